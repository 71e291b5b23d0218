package com.sylenia.android.di

import javax.inject.Qualifier

/**
 * Qualifier for the application-level Context.
 */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class AppContext
