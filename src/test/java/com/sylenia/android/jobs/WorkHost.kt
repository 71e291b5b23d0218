package com.sylenia.android.jobs

import androidx.test.runner.lifecycle.ApplicationLifecycleCallback
import androidx.test.runner.lifecycle.ApplicationLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.ApplicationStage
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import androidx.work.testing.WorkManagerTestInitHelper

/**
 * The host's part of WorkManager for tests that create the App: Android would initialize WorkManager on demand from
 * the App's Configuration. Here, just before the App's onCreate (which schedules the app's jobs), WorkManager is
 * initialized for tests with that same Configuration, so the app's JobManager schedules on it and a TestDriver can
 * tell it when delays and constraints are met. [install] before AppHost.start(), [uninstall] after the test.
 */
object WorkHost {
    /** The monitor holds its callbacks weakly. */
    private val onCreate = ApplicationLifecycleCallback { app, stage ->
        if (stage == ApplicationStage.PRE_ON_CREATE) {
            WorkManagerTestInitHelper.initializeTestWorkManager(app, (app as Configuration.Provider).workManagerConfiguration)
        }
    }

    fun install() = ApplicationLifecycleMonitorRegistry.getInstance().addLifecycleCallback(onCreate)

    /** WorkManager's instance and the monitor are static: a later test's App must meet neither this test's. */
    fun uninstall() {
        ApplicationLifecycleMonitorRegistry.getInstance().removeLifecycleCallback(onCreate)
        WorkManagerTestInitHelper.closeWorkDatabase()
        WorkManagerImpl.setDelegate(null)
    }
}
