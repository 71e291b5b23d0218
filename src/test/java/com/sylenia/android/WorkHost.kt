/*
 * Lets tests play Android's job scheduler for WorkManager. A lifecycle callback swaps in
 * work-testing's WorkManager just before the App's onCreate, built from the App's own
 * configuration. After that, run marks unfinished work's delay and constraints as met through the
 * test driver. uninstall tears everything down so the next App starts without WorkManager state.
 * The calls go in the order install, start the app, run as often as needed, then uninstall.
 */
package com.sylenia.android

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import androidx.test.runner.lifecycle.ApplicationLifecycleCallback
import androidx.test.runner.lifecycle.ApplicationLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.ApplicationStage
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.testing.WorkManagerTestInitHelper

/**
 * The host's part of WorkManager: Android's job scheduler decides when a worker's delay has passed and its constraints
 * hold. [install] (before `AppHost.start()`) sets WorkManager up, when the App is created, as work-testing's, with the
 * App's own configuration and executors; [run] then plays the scheduler's part for the work the app enqueued;
 * [uninstall] after the test.
 */
object WorkHost {
    /** The monitor holds its callbacks weakly. */
    private val onCreate = ApplicationLifecycleCallback { app, stage ->
        if (stage == ApplicationStage.PRE_ON_CREATE) WorkManagerTestInitHelper.initializeTestWorkManager(app,
            (app as Configuration.Provider).workManagerConfiguration, WorkManagerTestInitHelper.ExecutorsMode.PRESERVE_EXECUTORS)
    }

    /**
     * Must come before the App is created: the callback acts only at PRE_ON_CREATE, so an App
     * already created keeps the WorkManager it had.
     */
    fun install() = ApplicationLifecycleMonitorRegistry.getInstance().addLifecycleCallback(onCreate)

    /**
     * WorkManager's instances and the monitor are static: a later test's App, as a new process's, must meet neither
     * this test's; the work of an earlier app would run with that app.
     */
    fun uninstall() {
        ApplicationLifecycleMonitorRegistry.getInstance().removeLifecycleCallback(onCreate)
        // Waits on the cancel's result, so no work is still running when the database is closed
        // next. A null instance skips the cancel.
        WorkManagerImpl.getInstance()?.cancelAllWork()?.result?.get()
        WorkManagerTestInitHelper.closeWorkDatabase()
        // With both static fields cleared, the next WorkManager lookup finds no instance left from
        // this test.
        for (field in listOf("sDefaultInstance", "sDelegatedInstance")) {
            WorkManagerImpl::class.java.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        }
    }

    /** The scheduler starts the enqueued work named [uniqueName] (or, without one, tagged [tag]). */
    fun run(uniqueName: String? = null, tag: String? = null) {
        val context = ApplicationProvider.getApplicationContext<Application>()
        val manager = WorkManager.getInstance(context)
        // Non-null only when WorkManager was initialized through WorkManagerTestInitHelper, as
        // install arranges.
        val driver = WorkManagerTestInitHelper.getTestDriver(context)!!
        // uniqueName wins when both are given. With neither, tag!! throws.
        val works = if (uniqueName != null) manager.getWorkInfosForUniqueWork(uniqueName).get() else manager.getWorkInfosByTag(tag!!).get()
        // Finished work (succeeded, failed or cancelled) is skipped; everything else is released
        // at once.
        works.filter { !it.state.isFinished }.forEach {
            driver.setInitialDelayMet(it.id)
            driver.setAllConstraintsMet(it.id)
        }
    }
}
