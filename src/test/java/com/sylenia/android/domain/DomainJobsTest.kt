package com.sylenia.android.domain

import android.net.Uri
import android.os.Bundle
import com.sylenia.android.App
import com.sylenia.android.AppHost
import com.sylenia.android.clean.media.MediaHost
import com.sylenia.android.core.PlaylistAddMode
import com.sylenia.android.data.await
import com.sylenia.android.data.awaitFirst
import com.sylenia.android.data.common.Page
import com.sylenia.android.data.common.ValidEpisodeId
import com.sylenia.android.data.common.ValidPodcastId
import com.sylenia.android.storage.PodcastContract.PodcastSubscriptionState
import com.sylenia.android.util.unwrap
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import stubserver.StubServer
import java.io.File

/**
 * The data and domain jobs as the app joins them: its component's use cases, editors and sources over the Room
 * database and the stubs/ server.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = [MediaHost.SessionService::class, MediaHost.Controller::class, MediaHost.AudioOutput::class])
class DomainJobsTest {
    private lateinit var server: StubServer
    private lateinit var app: App
    private val component get() = app.applicationComponent

    @Before
    fun start() {
        server = StubServer().start()
        app = AppHost.start()
    }

    @After
    fun stop() = server.stop()

    private fun subscribe(term: String): PodcastSubscriptionState {
        val found = component.podcastSource.searchPodcast(term).awaitFirst().getOrThrow().single()
        return component.podcastUseCase.toggleSubscription(found.podcastId as ValidPodcastId).await().getOrThrow()
    }

    private fun inbox() = component.episodeSource.getInboxEpisodes(Page.maxSize)

    @Test
    fun `the inbox shows the episodes of the last 30 days and hides a removed one until undo`() {
        subscribe("code hour")

        val shown = inbox().awaitFirst { it.items.size == 2 }.items
        assertEquals(listOf("Inside the Compiler", "Testing Without Tears"), shown.map { it.title })

        component.podcastUseCase.deleteEpisode(shown[0]).await().getOrThrow()
        assertEquals(listOf("Testing Without Tears"), inbox().awaitFirst { it.items.size == 1 }.items.map { it.title })

        component.podcastUseCase.undoDeleteFromInbox(shown[0].episodeId as ValidEpisodeId.Local).await().getOrThrow()
        assertEquals(shown.map { it.title }, inbox().awaitFirst { it.items.size == 2 }.items.map { it.title })
    }

    @Test
    fun `toggling unsubscribes, and toggling again subscribes without storing the latest episodes again`() {
        assertEquals(PodcastSubscriptionState.SUBSCRIBED, subscribe("dry wit"))
        assertEquals(PodcastSubscriptionState.UNSUBSCRIBED, subscribe("dry wit"))
        component.podcastSource.subscribedPodcasts.awaitFirst { it.isEmpty() }
        server.addEpisode("dry-wit", "Quietly Furious", "A new episode.", 20)

        assertEquals(PodcastSubscriptionState.SUBSCRIBED, subscribe("dry wit"))
        assertEquals("Dry Wit", component.podcastSource.subscribedPodcasts.awaitFirst { it.isNotEmpty() }.single().title)
        assertEquals(setOf("Mildly Inconvenienced", "Queueing Championship"), component.episodeSource.allLocalEpisodes().await().map { it.title }.toSet())
    }

    @Test
    fun `adding next or before goes by the episode playing, and the last played is next up before the playlist head`() {
        subscribe("code hour")
        val episodes = component.episodeSource.allLocalEpisodes().await().associateBy { it.episodeId.guid }
        val (types, testing, compiler) = (1..3).map { episodes.getValue("stub-code-hour-$it") }
        val useCase = component.podcastUseCase
        val playlist = component.playlistSource
        fun titles(size: Int) = playlist.playlistEpisodes.awaitFirst { it.items.size == size }.items.map { it.title }

        useCase.addToPlaylist(types, PlaylistAddMode.END).await().getOrThrow()
        component.mediaSessionConnection.transportControls!!.playFromMediaId(types.episodeId.guid, Bundle())
        val playing = useCase.playerState.filter { it.id.guid == types.episodeId.guid }.test()
        assertTrue(MediaHost.runUntil { playing.valueCount() > 0 })

        useCase.addToPlaylist(compiler, PlaylistAddMode.NEXT).await().getOrThrow()
        assertEquals(listOf(types.title, compiler.title), titles(2))
        useCase.addToPlaylist(testing, PlaylistAddMode.BEFORE).await().getOrThrow()
        assertEquals(listOf(testing.title, types.title, compiler.title), titles(3))
        assertEquals(3, playlist.playlistEntryCount.awaitFirst { it == 3 })
        assertEquals(types.episodeId.guid, playlist.nextUp.awaitFirst().unwrap()?.guid)
    }

    @Test
    fun `an OPML import subscribes its new feeds, also in folders, and stores their latest episodes`() {
        subscribe("code hour")
        val opml = File(app.cacheDir, "subscriptions.opml")
        opml.writeText("""<?xml version="1.0" encoding="UTF-8"?>
            <opml version="1.0"><head><title>Subscriptions</title></head><body>
            <outline type="rss" text="The Code Hour" xmlUrl="${server.feedUrl("code-hour")}"/>
            <outline text="feeds" title="feeds">
              <outline type="rss" text="Dry Wit" title="Dry Wit" xmlUrl="${server.feedUrl("dry-wit")}"/>
              <outline type="rss" text="Stage Door" xmlUrl="${server.feedUrl("stage-door")}"/>
            </outline></body></opml>""")

        assertEquals(2, component.podcastImportUseCase.importPodcastsFromOPML(Uri.fromFile(opml)).await(30_000))

        val subscribed = component.podcastSource.subscribedPodcasts.awaitFirst { it.size == 3 }
        assertEquals(setOf("The Code Hour", "Dry Wit", "Stage Door"), subscribed.map { it.title }.toSet())
        assertEquals(setOf("Mildly Inconvenienced", "Queueing Championship", "Opening Night Nerves", "Building the Set"),
            component.episodeSource.allLocalEpisodes().await().map { it.title }.toSet() - setOf("Why Types Matter", "Testing Without Tears", "Inside the Compiler"))
    }
}
