/*
 * Dagger qualifier tagging one binding; stored in class files, not reflection-visible.
 */
package com.sylenia.android.di

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class FileCacheDirHttp
