/*
 * Counts started activities through lifecycle callbacks registered on the app at construction.
 * Listeners are notified when the count goes from 0 to 1 and from 1 to 0. The
 * changingConfigurations flag carries from the stop of a recreating activity to the next start, so
 * neither that stop nor the following start fires an event. Listeners sit in a copy-on-write list,
 * so one can be added while events are being dispatched without disturbing the loop.
 */
package com.sylenia.android.core.tools

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.sylenia.android.SyleniaApp
import java.util.concurrent.CopyOnWriteArrayList
import timber.log.Timber

/**
 * Tells its listeners when the app as a whole comes to the foreground (its first activity is
 * started) and when it goes to the background (its last started activity is stopped). An
 * activity that is stopped only to be recreated after a configuration change does not count.
 */
class BackgroundDetector(app: SyleniaApp) {

    interface Listener {
        fun onBecameForeground()
        fun onBecameBackground()
    }

    private val listeners = CopyOnWriteArrayList<Listener>()
    private var startedActivities = 0
    /**
     * Set from the activity being stopped and cleared on the next start, so it only affects the
     * start that immediately follows.
     */
    private var changingConfigurations = false

    init {
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityStarted(activity: Activity) {
                startedActivities++
                if (startedActivities == 1 && !changingConfigurations) {
                    Timber.d("App became foreground")
                    listeners.forEach { it.onBecameForeground() }
                }
                changingConfigurations = false
            }

            override fun onActivityStopped(activity: Activity) {
                startedActivities--
                changingConfigurations = activity.isChangingConfigurations
                if (startedActivities == 0 && !changingConfigurations) {
                    Timber.d("App became background")
                    listeners.forEach { it.onBecameBackground() }
                }
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
            override fun onActivityResumed(activity: Activity) = Unit
            override fun onActivityPaused(activity: Activity) = Unit
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
            override fun onActivityDestroyed(activity: Activity) = Unit
        })
    }

    /**
     * There is no way to remove a listener. A listener added while the app is already in the
     * foreground gets no catch-up call and only hears the next transition.
     */
    fun registerListener(listener: Listener) {
        listeners.add(listener)
    }
}
