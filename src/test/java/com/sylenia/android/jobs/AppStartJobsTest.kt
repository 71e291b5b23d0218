/*
 * Starts the App with a test WorkManager and a StubServer, then reaches the app's graph through
 * applicationComponent to subscribe, favorite and read episodes as the screens would.
 * runEpisodeUpdate releases the periodic update that JobManager scheduled and waits until the
 * worker records its check time. The tests then read the stored episodes, the notification and the
 * result broadcast. The foreground test swaps the media session, controller and audio output for
 * MediaHost's shadows and checks both sides of the 30-minute threshold. The cleanup test enqueues
 * its worker directly and waits for it to finish.
 */
package com.sylenia.android.jobs

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.Intent
import android.support.v4.media.MediaMetadataCompat
import android.util.TypedValue
import androidx.appcompat.app.AppCompatDelegate
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import com.sylenia.android.App
import com.sylenia.android.AppHost
import com.sylenia.android.WorkHost
import com.sylenia.android.R
import com.sylenia.android.clean.home.HomeActivity
import com.sylenia.android.clean.jobs.EpisodeCleanupWorker
import com.sylenia.android.clean.jobs.EpisodeUpdateWorker
import com.sylenia.android.clean.jobs.JobManager
import com.sylenia.android.clean.media.MediaHost
import com.sylenia.android.core.PlaylistAddMode
import com.sylenia.android.data.await
import com.sylenia.android.data.awaitFirst
import com.sylenia.android.data.common.Page
import com.sylenia.android.data.common.ValidPodcastId
import com.sylenia.android.util.CrashReportingTree
import com.sylenia.android.util.LogLibTree
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import stubserver.StubServer
import timber.log.Timber
import java.util.concurrent.TimeUnit

/**
 * What starts the program and what it runs in the background: the App from the manifest with its graph, the foreground
 * hooks, and the app's workers as its JobManager schedules them and WorkManager runs them.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class AppStartJobsTest {
    private lateinit var server: StubServer
    private lateinit var app: App
    /**
     * These are getters, not fields, so they resolve against the app created in start.
     */
    private val component get() = app.applicationComponent
    private val workManager get() = WorkManager.getInstance(app)

    @Before
    fun start() {
        server = StubServer().start()
        // WorkHost is installed before the app starts, so the jobs the App schedules while
        // starting land in the test WorkManager the tests inspect.
        WorkHost.install()
        app = AppHost.start()
    }

    @After
    fun stop() {
        server.stop()
        WorkHost.uninstall()
    }

    /** Tells WorkManager that the periodic update's delay and constraints are met; it runs the worker. */
    private fun runEpisodeUpdate() {
        // single requires the unique name to hold exactly one request.
        val update = workManager.getWorkInfosForUniqueWork(JobManager.UNIQUE_WORKER_EPISODE_UPDATE).get().single()
        WorkManagerTestInitHelper.getTestDriver(app)!!.run {
            // The test driver lets the work run only once both the constraints and the initial
            // delay are marked as met.
            setAllConstraintsMet(update.id)
            setInitialDelayMet(update.id)
        }
        val end = System.currentTimeMillis() + 20000
        // The run counts as done when lastEpisodeCheckMillis leaves 0, so this works only if the
        // check time is still 0 beforehand. The loop gives up after 20 seconds without failing.
        while (component.settings.lastEpisodeCheckMillis == 0L && System.currentTimeMillis() < end) AppHost.settle(50)
        // A further settle lets what follows the stored check time, such as the broadcast, arrive.
        AppHost.settle(200)
    }

    /**
     * WorkManager tags each request with its worker's class name, which the tests pass in as the
     * tag.
     */
    private fun works(tag: String) = workManager.getWorkInfosByTag(tag).get()

    private fun subscribe(term: String): ValidPodcastId {
        // single requires the term to match exactly one podcast.
        val found = component.podcastSource.searchPodcast(term).awaitFirst().getOrThrow().single()
        // toggleSubscription flips the state, so calling subscribe on a podcast that is already
        // subscribed unsubscribes it.
        component.podcastUseCase.toggleSubscription(found.podcastId as ValidPodcastId).await().getOrThrow()
        return found.podcastId as ValidPodcastId
    }

    @Test
    fun `the app starts from the manifest with its theme, night mode, logging, graph and scheduled jobs`() {
        // Resolving colorPrimary through the theme checks that the manifest's theme was applied to
        // the application.
        val colorPrimary = TypedValue().also { app.theme.resolveAttribute(androidx.appcompat.R.attr.colorPrimary, it, true) }
        assertEquals(app.getColor(R.color.colorPrimary), colorPrimary.data)
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode())
        // Only the crash reporting tree is planted; the other logging tree is absent.
        assertTrue(Timber.forest().any { it is CrashReportingTree } && Timber.forest().none { it is LogLibTree })

        // JobManager, built for the injected foreground check, scheduled the periodic jobs and ran the one-time cleanup.
        assertEquals(WorkInfo.State.ENQUEUED, workManager.getWorkInfosForUniqueWork(JobManager.UNIQUE_WORKER_EPISODE_UPDATE).get().single().state)
        assertEquals(WorkInfo.State.ENQUEUED, workManager.getWorkInfosForUniqueWork(JobManager.UNIQUE_WORKER_DOWNLOAD_CLEANUP).get().single().state)
        AppHost.settle(500)
        // The one-time cleanup is found by its class-name tag and has already succeeded.
        assertEquals(WorkInfo.State.SUCCEEDED, works(EpisodeCleanupWorker::class.java.name).single().state)
    }

    @Test
    @Config(shadows = [MediaHost.SessionService::class, MediaHost.Controller::class, MediaHost.AudioOutput::class])
    fun `coming to the foreground prepares the playlist's first episode and schedules an episode update when the last check is over 30 minutes old`() {
        val settings = component.settings
        // Without this, the launcher activity would hand over to onboarding.
        settings.showOnboarding = false
        // Periodic requests carry periodicityInfo; the one-time requests started on coming to the
        // foreground have none.
        fun immediateUpdates() = works(EpisodeUpdateWorker::class.java.name).filter { it.periodicityInfo == null }
        subscribe("code hour")
        val first = component.episodeSource.allLocalEpisodes().await().first()
        component.podcastUseCase.addToPlaylist(first, PlaylistAddMode.END).await().getOrThrow()

        // 29 minutes is under the threshold, so the first start must enqueue no immediate update.
        settings.lastEpisodeCheckMillis = System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(29)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val connection = component.mediaSessionConnection
        // Waits until the session reports the playlist's first episode as now playing, matched by
        // its guid.
        assertTrue(MediaHost.runUntil { connection.nowPlaying.value?.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) == first.episodeId.guid })
        assertEquals(0, immediateUpdates().size)

        home.pause().stop()
        // 31 minutes is over the threshold and is set while the activity is stopped; the next
        // start and resume must enqueue exactly one immediate update.
        settings.lastEpisodeCheckMillis = System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(31)
        home.start().resume()
        AppHost.settle(500)
        assertEquals(WorkInfo.State.ENQUEUED, immediateUpdates().single().state)
    }

    @Test
    fun `an episode update run by WorkManager stores a new episode, posts the notification and sends its broadcast`() {
        subscribe("code hour")
        // The stub feed gains an episode that the stored data does not have yet.
        server.addEpisode("code-hour", "Compilers in Practice", "A new episode.", 20)
        val results = mutableListOf<Boolean>()
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Each broadcast appends its result, so the list shows how many arrived as well as
                // their values.
                results += intent.getBooleanExtra(EpisodeUpdateWorker.EXTRA_UPDATE_RESULT, false)
            }
        }, EpisodeUpdateWorker.resultIntentFilter(app))

        runEpisodeUpdate()

        // Exactly one broadcast arrived, and it reports success.
        assertEquals(listOf(true), results)
        assertTrue(component.episodeSource.allLocalEpisodes().await().any { it.title == "Compilers in Practice" })
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(EpisodeUpdateWorker.notificationId)
        // The notification text joins the podcast title and the episode title with a colon.
        assertEquals("The Code Hour: Compilers in Practice", shadowOf(notification).contentText)
    }

    @Test
    fun `a new episode marked a favorite while unsubscribed stays one when the update after subscribing again stores it`() {
        val podcast = subscribe("code hour")
        // The second toggle unsubscribes, so the episode below is added and favorited while
        // unsubscribed; the later subscribe restores the subscription.
        subscribe("code hour")
        val guid = server.addEpisode("code-hour", "Compilers in Practice", "A new episode.", 20)
        // Memory trimming empties the feed cache, so the podcast screen reads the feed again.
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL)
        // awaitFirst with a predicate waits for the emission whose first page includes the new
        // guid, then takes that episode.
        val remote = component.episodeSource.episodesForPodcast(podcast, Page.first)
            .awaitFirst { r -> r.getOrThrow().items.any { it.episodeId.guid == guid } }.getOrThrow().items.single { it.episodeId.guid == guid }
        // true means the episode is now a favorite.
        assertTrue(component.podcastUseCase.toggleFavorite(remote).await().getOrThrow())
        subscribe("code hour")

        runEpisodeUpdate()

        val stored = component.episodeSource.allLocalEpisodes().await().single { it.episodeId.guid == guid }
        assertEquals("Compilers in Practice", stored.title)
        // The stored copy keeps the favorite mark that was set before it was stored.
        assertTrue(stored.isFavorite)
    }

    @Test
    fun `the episode update leaves out a silent podcast`() {
        subscribe("code hour")
        subscribe("dry wit")
        // Waits until both subscriptions are emitted before looking up the one to silence.
        val dryWit = component.podcastSource.subscribedPodcasts.awaitFirst { it.size == 2 }.single { it.title == "Dry Wit" }
        component.podcastUseCase.setPodcastSilent(dryWit.podcastId, true)
        // Waits until the silent flag shows in the emitted list, so the update cannot run on the
        // old state.
        component.podcastSource.subscribedPodcasts.awaitFirst { list -> list.any { it.meta.extension.silent } }
        server.addEpisode("code-hour", "Compilers in Practice", "A new episode.", 20)
        server.addEpisode("dry-wit", "Quietly Furious", "A new episode.", 20)

        runEpisodeUpdate()

        val titles = component.episodeSource.allLocalEpisodes().await().map { it.title }
        // Only the podcast that is not silent gets its new episode stored.
        assertTrue("Compilers in Practice" in titles && "Quietly Furious" !in titles)
    }

    @Test
    fun `the episode cleanup removes an old untouched episode and keeps a favorite`() {
        subscribe("laugh track")
        subscribe("history lessons")
        val episodes = component.episodeSource.allLocalEpisodes().await().associateBy { it.title }
        // The favorite is set before the cleanup runs, so it has to survive it.
        component.podcastUseCase.toggleFavorite(episodes.getValue("The Bronze Age Collapse")).await().getOrThrow()

        val cleanup = OneTimeWorkRequestBuilder<EpisodeCleanupWorker>().build()
        workManager.enqueue(cleanup)
        val end = System.currentTimeMillis() + 20000
        // Waits up to 20 seconds for any finished state; the next line then requires that state to
        // be success.
        while (!workManager.getWorkInfoById(cleanup.id).get()!!.state.isFinished && System.currentTimeMillis() < end) AppHost.settle(50)

        assertEquals(WorkInfo.State.SUCCEEDED, workManager.getWorkInfoById(cleanup.id).get()!!.state)
        // Every episode but one remains, the favorite among them.
        assertEquals(episodes.keys - "The Haunted Elevator", component.episodeSource.allLocalEpisodes().await().map { it.title }.toSet())
    }
}
