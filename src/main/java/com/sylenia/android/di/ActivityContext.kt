package com.sylenia.android.di

import javax.inject.Qualifier

/**
 * Qualifier for a Context that belongs to an activity.
 */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class ActivityContext
