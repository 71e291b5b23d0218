/*
 * Qualifier selecting RxJava's io Scheduler, as bound in ApplicationModule.
 */
package com.sylenia.android.di

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class IOScheduler
