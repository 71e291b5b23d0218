/*
 * Dagger qualifier for one binding; binary retention keeps it out of reflection.
 */
package com.sylenia.android.di

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class GsonChapter
