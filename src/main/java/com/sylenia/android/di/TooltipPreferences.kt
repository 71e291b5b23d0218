/*
 * Qualifier selecting the "TooltipPreferences" SharedPreferences file from ApplicationModule.
 */
package com.sylenia.android.di

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class TooltipPreferences
