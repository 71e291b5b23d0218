package com.sylenia.android.jobs

import androidx.test.runner.lifecycle.ApplicationLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.ApplicationStage
import androidx.work.Configuration
import androidx.work.testing.WorkManagerTestInitHelper
import com.sylenia.android.AppHost
import io.reactivex.Flowable
import io.reactivex.Single

/**
 * The host's part of WorkManager for tests that create the App: Android would initialize WorkManager on demand from
 * the App's Configuration. Here, just before the App's onCreate (which schedules the app's jobs), WorkManager is
 * initialized for tests with that same Configuration, so the app's JobManager schedules on it and a TestDriver can
 * tell it when delays and constraints are met. Call before AppHost.start().
 */
object WorkHost {
    fun install() {
        ApplicationLifecycleMonitorRegistry.getInstance().addLifecycleCallback { app, stage ->
            if (stage == ApplicationStage.PRE_ON_CREATE) {
                WorkManagerTestInitHelper.initializeTestWorkManager(app, (app as Configuration.Provider).workManagerConfiguration)
            }
        }
    }
}

/** Waits (running the main looper) for the first value of a Single; fails on an error or after [seconds]. */
fun <T : Any> Single<T>.await(seconds: Int = 20): T = toFlowable().awaitFirst(seconds) { true }

/** Waits (running the main looper) for the first value that matches [predicate]. */
fun <T : Any> Flowable<T>.awaitFirst(seconds: Int = 20, predicate: (T) -> Boolean): T {
    val observer = filter(predicate).take(1).test()
    val end = System.currentTimeMillis() + seconds * 1000L
    while (observer.valueCount() == 0 && observer.errorCount() == 0 && System.currentTimeMillis() < end) AppHost.settle(20)
    observer.assertNoErrors()
    check(observer.valueCount() > 0) { "No matching value within $seconds s" }
    return observer.values().first()
}
