/*
 * Dagger qualifier tagging one binding; retained in class files, not reflection.
 */
package com.sylenia.android.di

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class RoomScheduler
