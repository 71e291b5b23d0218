/*
 * Qualifier selecting RxJava's single-thread Scheduler, which runs tasks in order.
 */
package com.sylenia.android.di

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class SingleScheduler
