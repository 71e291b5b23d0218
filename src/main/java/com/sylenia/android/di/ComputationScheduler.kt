/*
 * Qualifier selecting RxJava's computation Scheduler binding from ApplicationModule.
 */
package com.sylenia.android.di

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class ComputationScheduler
