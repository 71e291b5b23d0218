/*
 * Qualifier selecting the app cache directory, parent of the media cache.
 */
package com.sylenia.android.di

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class FileCacheDir
