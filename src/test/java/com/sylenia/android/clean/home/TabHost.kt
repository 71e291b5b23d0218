/*
 * Holds the shared steps of the home-tab tests. startApp can seed preferences as an earlier
 * install would, resets WorkManager, starts the App and subscribes podcasts through the app's own
 * use case. launchHome then opens the main screen. The other helpers do what Robolectric leaves
 * undone: frames steps the main looper's clock, networkAvailable feeds the network's state to
 * callbacks, and pullToRefresh plays the gesture. touchCallback, rows and texts read the lists.
 * PendingDownloads is a shadow for tests that list it in their configuration.
 */
package com.sylenia.android.clean.home

import android.app.DownloadManager
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.background.greedy.GreedyScheduler
import com.sylenia.android.App
import com.sylenia.android.AppHost
import com.sylenia.android.BuildConfig
import com.sylenia.android.WorkHost
import com.sylenia.android.util.Settings
import org.robolectric.RuntimeEnvironment
import java.io.File
import com.sylenia.android.data.common.ItunesPodcastId
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDownloadManager
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubserver.StubServer
import java.time.Duration

/**
 * The host's parts the tab tests need beyond [AppHost], and the steps every tab test shares:
 * - Each start gets its own WorkManager, as a new process would. WorkManager runs work in the app's default
 *   process; Robolectric leaves `ApplicationInfo.processName` unset (Android sets it to the package name), so
 *   WorkManager took the app for a secondary process. The connectivity
 *   service reports the network to WorkManager's network callbacks.
 * - Robolectric draws no frames: the clock is advanced for delayed posts and property animations, and the
 *   refresh spinner's view animation, which only a drawn frame would end, is ended as the frame would.
 */
object TabHost {
    /**
     * Slugs the stub server serves feeds under, mapped to the iTunes ids they are subscribed with.
     * An unknown slug fails in getValue.
     */
    private val itunesIds = mapOf("code-hour" to "1500000101", "open-circuits" to "1500000102",
        "byte-sized" to "1500000103", "laugh-track" to "1500000105", "star-gazers" to "1500000111")

    /**
     * Starts the app with onboarding done (as the onboarding stores it) and subscribes the podcasts through the app.
     * [upgradedFrom]: the version code an earlier install left, whose release notes were already shown.
     */
    fun startApp(server: StubServer, vararg slugs: String, upgradedFrom: Int? = null): App {
        if (upgradedFrom != null) {
            // Robolectric's data directory for the package, where the app's default shared
            // preferences file lives. Writing the file before the App starts makes the app find an
            // existing install's settings.
            val prefs = File(RuntimeEnvironment.getTempDirectory().createIfNotExists("com.sylenia.android-dataDir").toFile(),
                "shared_prefs/com.sylenia.android_preferences.xml")
            prefs.parentFile!!.mkdirs()
            // The version code stored is upgradedFrom, while the release-notes version is the
            // current build's, so the app sees an upgrade whose notes were already shown.
            prefs.writeText("""<?xml version='1.0' encoding='utf-8' standalone='yes' ?><map>
                <boolean name="${Settings.KEY_SHOW_ONBOARDING}" value="false" />
                <int name="${Settings.KEY_VERSION_CODE}" value="$upgradedFrom" />
                <int name="${Settings.KEY_LAST_RELEASE_NOTES_VERSION}" value="${BuildConfig.VERSION_CODE}" /></map>""")
        }
        // A new process has no WorkManager yet: the one of an earlier test's app would run this app's work.
        WorkHost.uninstall()
        val app = AppHost.start()
        // Set to the package name, as Android sets it.
        app.applicationInfo.processName = app.packageName
        // first throws if WorkManager has no greedy scheduler.
        val greedy = WorkManagerImpl.getInstance(app).schedulers.first { it is GreedyScheduler }
        // Clears the scheduler's stored answer about the default process, so it is worked out
        // again with the process name now set.
        GreedyScheduler::class.java.getDeclaredField("mInDefaultProcess").apply { isAccessible = true }.set(greedy, null)
        // Set through the app's settings as well, whether or not preferences were seeded.
        app.applicationComponent.settings.showOnboarding = false
        for (slug in slugs) {
            val result = app.applicationComponent.podcastUseCase
                .toggleSubscription(ItunesPodcastId(itunesIds.getValue(slug), server.feedUrl(slug))).blockingGet()
            check(result.isSuccess) { "subscribing $slug: $result" }
        }
        AppHost.settle(500)
        return app
    }

    /** Launches the main screen as the launcher does. */
    fun launchHome(app: App): HomeActivity {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, HomeActivity::class.java)
        // setup runs the full lifecycle; the settle gives the first tab a second and a half to
        // load.
        return Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get().also { AppHost.settle(1500) }
    }

    /** Lets [millis] of the app's clock pass, running what falls due, then settles. */
    fun frames(millis: Long) {
        // Steps in 16 ms slices, about one frame each, and drops the remainder: frames(100) runs 6
        // steps, 96 ms, then settles.
        for (i in 0 until millis / 16) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        AppHost.settle(300)
    }

    /** Reports the network, unblocked, connected and validated, to the callbacks registered with the connectivity service. */
    fun networkAvailable(app: App) {
        val cm = app.getSystemService(ConnectivityManager::class.java)
        // Fails if the service reports no active network.
        val network = cm.activeNetwork!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        listOf(NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.NET_CAPABILITY_VALIDATED,
            NetworkCapabilities.NET_CAPABILITY_NOT_ROAMING, NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED,
            NetworkCapabilities.NET_CAPABILITY_TRUSTED, NetworkCapabilities.NET_CAPABILITY_NOT_VPN,
            NetworkCapabilities.NET_CAPABILITY_NOT_VCN_MANAGED, NetworkCapabilities.NET_CAPABILITY_NOT_SUSPENDED,
            NetworkCapabilities.NET_CAPABILITY_NOT_CONGESTED, NetworkCapabilities.NET_CAPABILITY_FOREGROUND).forEach { shadowOf(capabilities).addCapability(it) }
        // WorkManager's network callback is process-wide: it may still be registered where an earlier test's app put it.
        val workManagers = Class.forName("androidx.work.impl.constraints.SharedNetworkCallback").getField("INSTANCE").apply { isAccessible = true }.get(null)
        (shadowOf(cm).networkCallbacks + workManagers as ConnectivityManager.NetworkCallback).toSet().forEach {
            // Each callback is told the network is unblocked, then given its capabilities.
            it.onBlockedStatusChanged(network, false)
            it.onCapabilitiesChanged(network, capabilities)
        }
    }

    /** Pulls the list down by touch; the spinner's start animation then ends as a drawn frame would end it. */
    fun pullToRefresh(swipe: SwipeRefreshLayout) {
        // One down time for every event makes them a single gesture.
        val down = SystemClock.uptimeMillis()
        fun event(action: Int, y: Float) = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, swipe.width / 2f, y, 0)
        swipe.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 10f))
        // Moves in 30-pixel steps down to twice the view's height: a 600-pixel view gets 40 moves.
        for (y in 30..swipe.height * 2 step 30) swipe.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, y.toFloat()))
        swipe.dispatchTouchEvent(event(MotionEvent.ACTION_UP, swipe.height * 2f))
        (SwipeRefreshLayout::class.java.getDeclaredField("mRefreshListener").apply { isAccessible = true }
            .get(swipe) as Animation.AnimationListener).onAnimationEnd(null)
    }

    /** The callback of the touch helper of type [T] attached to the list, which a row's touch gestures drive. */
    inline fun <reified T : ItemTouchHelper.Callback> touchCallback(list: RecyclerView): T {
        // The callback is a private field of ItemTouchHelper, so it is read by reflection.
        val field = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }
        // Touch helpers attach as item decorations; single throws unless exactly one of them has a
        // callback of type T.
        return (0 until list.itemDecorationCount).map { list.getItemDecorationAt(it) }.filterIsInstance<ItemTouchHelper>()
            .map { field.get(it) }.filterIsInstance<T>().single()
    }

    /** The list's rows as laid out (the tests run on a tall screen), each with the visible texts in it. */
    fun rows(list: RecyclerView): List<Pair<RecyclerView.ViewHolder, List<String>>> =
        (0 until list.childCount).map { list.getChildAt(it) }.map { list.getChildViewHolder(it) to texts(it) }

    fun texts(view: View): List<String> = when {
        // A hidden view, and everything under it, contributes no text.
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The system's download manager reports a new download as pending, as Android does (Robolectric's leaves its status at 0). */
    @Implements(DownloadManager::class)
    class PendingDownloads : ShadowDownloadManager() {
        @Implementation
        override fun enqueue(request: DownloadManager.Request): Long =
            super.enqueue(request).also { Shadow.extract<ShadowRequest>(request).status = DownloadManager.STATUS_PENDING }
    }
}
