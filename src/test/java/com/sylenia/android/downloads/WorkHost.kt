package com.sylenia.android.downloads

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
 * App's own configuration and executors; [run] then plays the scheduler's part for the work the app enqueued.
 */
object WorkHost {
    /** The monitor holds its callbacks weakly. */
    private val onCreate = ApplicationLifecycleCallback { app, stage ->
        if (stage == ApplicationStage.PRE_ON_CREATE) WorkManagerTestInitHelper.initializeTestWorkManager(app,
            (app as Configuration.Provider).workManagerConfiguration, WorkManagerTestInitHelper.ExecutorsMode.PRESERVE_EXECUTORS)
    }

    fun install() = ApplicationLifecycleMonitorRegistry.getInstance().addLifecycleCallback(onCreate)

    /** WorkManager's instance is static: a later test's App must not meet this test's. */
    fun uninstall() = WorkManagerImpl.setDelegate(null)

    /** The scheduler starts the enqueued work named [uniqueName] (or, without one, tagged [tag]). */
    fun run(uniqueName: String? = null, tag: String? = null) {
        val context = ApplicationProvider.getApplicationContext<Application>()
        val manager = WorkManager.getInstance(context)
        val driver = WorkManagerTestInitHelper.getTestDriver(context)!!
        val works = if (uniqueName != null) manager.getWorkInfosForUniqueWork(uniqueName).get() else manager.getWorkInfosByTag(tag!!).get()
        works.filter { !it.state.isFinished }.forEach {
            driver.setInitialDelayMet(it.id)
            driver.setAllConstraintsMet(it.id)
        }
    }
}
