/*
 * Boots the app under Robolectric for tests that need the real Application and media service wired
 * together. start first clears static state that outlives a test in the shared JVM. It then
 * registers a forwarding binder for PodcastService, obtains the Application, creates the service
 * and settles the main looper. settle is the polling wait tests use for work posted back to the
 * main thread. ServiceBinder is registered before the service exists and resolves its target only
 * on the first transaction.
 */
package com.sylenia.android

import android.content.ComponentName
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import android.os.Looper
import android.os.Parcel
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.FileProvider
import androidx.media.MediaBrowserServiceCompat
import androidx.test.platform.app.InstrumentationRegistry
import com.sylenia.android.clean.media.PodcastService
import de.pellevio.loglib.L
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import timber.log.Timber

/**
 * The host's part that Robolectric leaves out, for tests annotated `@LazyApplication(LazyLoad.ON)`: when the app
 * binds its media service, Android creates PodcastService and hands over its binder. The binder is registered before
 * the Application (which binds in onCreate) is created, and the service is created right after it.
 * Each start is a new process: the host runs all tests in one JVM, where process-wide state would outlive a test.
 */
object AppHost {
    fun start(): App {
        // FileProvider's static cache keeps path entries from an earlier test's application unless
        // it is emptied.
        ReflectionHelpers.getStaticField<MutableMap<*, *>>(FileProvider::class.java, "sCache").clear()
        ReflectionHelpers.getStaticField<MutableCollection<*>>(AppCompatDelegate::class.java, "sActivityDelegates").clear()
        // The night mode is static, so a previous test's choice would otherwise carry over.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        L.clearLoggers()
        // Loggers and trees added by the app's onCreate would pile up across starts.
        Timber.uprootAll()
        val service = ServiceBinder()
        // This tells the shadow instrumentation which binder a bindService call for PodcastService
        // receives.
        ReflectionHelpers.callInstanceMethod<Any>(
            Shadow.extract(InstrumentationRegistry.getInstrumentation()), "setComponentNameAndServiceForBindService",
            ClassParameter.from(ComponentName::class.java, ComponentName(BuildConfig.APPLICATION_ID, PodcastService::class.java.name)),
            ClassParameter.from(IBinder::class.java, service))
        // The first getApplication call creates the lazily loaded App, whose onCreate binds, so
        // the binder must already be registered.
        val app = RuntimeEnvironment.getApplication() as App
        // No Play Store on the host: binding its review service fails, as on a device without it.
        shadowOf(app).declareActionUnbindable("com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE")
        val controller = Robolectric.buildService(PodcastService::class.java)
        // This is assigned before create and before settle runs the looper, so the first forwarded
        // call finds the service set.
        service.service = controller.get()
        controller.create()
        settle()
        return app
    }

    /** Runs the main looper while background threads (database, network) post back to it. */
    fun settle(millis: Long = 1000) {
        val end = System.currentTimeMillis() + millis
        // This idles the main looper every 20 ms until the time is up. millis 0 still runs one
        // pass, and a final idle follows either way.
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        } while (System.currentTimeMillis() < end)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private class ServiceBinder : Binder() {
        lateinit var service: PodcastService
        /**
         * onBind runs once, on the first transaction, with the media browser action. A null binder
         * fails here with a NullPointerException.
         */
        private val target: IBinder by lazy { service.onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE))!! }

        /**
         * Every transaction is passed on, so the app talks to the service's real binder.
         */
        override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int) = target.transact(code, data, reply, flags)
    }
}
