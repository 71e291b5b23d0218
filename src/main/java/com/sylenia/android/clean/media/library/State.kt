/*
 * Source-only int annotation that limits values to the four tree state constants.
 */
package com.sylenia.android.clean.media.library

import androidx.annotation.IntDef

@IntDef(STATE_CREATED, STATE_INITIALIZING, STATE_INITIALIZED, STATE_ERROR)
@Retention(AnnotationRetention.SOURCE)
annotation class State
