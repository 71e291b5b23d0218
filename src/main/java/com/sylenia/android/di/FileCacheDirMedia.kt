/*
 * Qualifier selecting the "media" subdirectory where SimpleCache keeps cached media.
 */
package com.sylenia.android.di

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class FileCacheDirMedia
