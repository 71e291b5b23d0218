/*
 * Drives the app's use cases, sources and repositories together against the stub server's feeds.
 * It covers search and subscription toggling, the inbox, playlist insertion relative to the
 * playing episode, chapter fetching and OPML import. Playback goes through the app's media session
 * connection, with MediaHost's shadows standing in for the session service, controller and audio
 * output. Results are read by blocking on the sources' Flowables with awaitFirst, or with an Rx
 * test observer for the player state.
 */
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
import com.sylenia.android.feeds.LocalEpisode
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
    /**
     * Set in start, so the app is created before every test and not lazily.
     */
    private lateinit var app: App
    private val component get() = app.applicationComponent

    @Before
    fun start() {
        server = StubServer().start()
        app = AppHost.start()
    }

    @After
    fun stop() = server.stop()

    /**
     * The search must find exactly one podcast for the term, or single() throws. Its id is
     * toggled, so a second call for the same term unsubscribes.
     */
    private fun subscribe(term: String): PodcastSubscriptionState {
        val found = component.podcastSource.searchPodcast(term).awaitFirst().getOrThrow().single()
        return component.podcastUseCase.toggleSubscription(found.podcastId as ValidPodcastId).await().getOrThrow()
    }

    /** Puts [episode] on the playlist and plays it through the app's media session connection. */
    private fun play(episode: LocalEpisode) {
        // The episode goes on the playlist before play is requested by its guid.
        component.podcastUseCase.addToPlaylist(episode, PlaylistAddMode.END).await().getOrThrow()
        component.mediaSessionConnection.transportControls!!.playFromMediaId(episode.episodeId.guid, Bundle())
        // A test observer on the player state, filtered to this episode. runUntil keeps running
        // until it has seen a value, and the assert fails if none comes.
        val playing = component.podcastUseCase.playerState.filter { it.id.guid == episode.episodeId.guid }.test()
        assertTrue(MediaHost.runUntil { playing.valueCount() > 0 })
    }

    /**
     * Page.maxSize, so a single page holds the whole inbox.
     */
    private fun inbox() = component.episodeSource.getInboxEpisodes(Page.maxSize)

    @Test
    fun `the inbox shows the episodes of the last 30 days and hides a removed one until undo`() {
        subscribe("code hour")

        // Of Code Hour's stored episodes, only these two are expected inside the 30-day window;
        // newest first.
        val shown = inbox().awaitFirst { it.items.size == 2 }.items
        assertEquals(listOf("Inside the Compiler", "Testing Without Tears"), shown.map { it.title })

        // The deleted episode is hidden from the inbox; undo, given its Local id, brings it back
        // in its former place.
        component.podcastUseCase.deleteEpisode(shown[0]).await().getOrThrow()
        assertEquals(listOf("Testing Without Tears"), inbox().awaitFirst { it.items.size == 1 }.items.map { it.title })

        component.podcastUseCase.undoDeleteFromInbox(shown[0].episodeId as ValidEpisodeId.Local).await().getOrThrow()
        assertEquals(shown.map { it.title }, inbox().awaitFirst { it.items.size == 2 }.items.map { it.title })
    }

    @Test
    fun `toggling unsubscribes, and toggling again subscribes without storing the latest episodes again`() {
        assertEquals(PodcastSubscriptionState.SUBSCRIBED, subscribe("dry wit"))
        // The same toggle twice: first subscribed, then unsubscribed.
        assertEquals(PodcastSubscriptionState.UNSUBSCRIBED, subscribe("dry wit"))
        // Waits until the unsubscribe shows before the feed changes.
        component.podcastSource.subscribedPodcasts.awaitFirst { it.isEmpty() }
        // A new episode is added to the feed while the podcast is unsubscribed.
        server.addEpisode("dry-wit", "Quietly Furious", "A new episode.", 20)

        assertEquals(PodcastSubscriptionState.SUBSCRIBED, subscribe("dry wit"))
        assertEquals("Dry Wit", component.podcastSource.subscribedPodcasts.awaitFirst { it.isNotEmpty() }.single().title)
        // Only the two episodes stored on the first subscribe are local; subscribing again did not
        // store the new one.
        assertEquals(setOf("Mildly Inconvenienced", "Queueing Championship"), component.episodeSource.allLocalEpisodes().await().map { it.title }.toSet())
    }

    @Test
    fun `adding next or before goes by the episode playing, and the last played is next up before the playlist head`() {
        subscribe("code hour")
        // Keyed by guid, so the three episodes can be taken by their stub-code-hour-N ids.
        val episodes = component.episodeSource.allLocalEpisodes().await().associateBy { it.episodeId.guid }
        val (types, testing, compiler) = (1..3).map { episodes.getValue("stub-code-hour-$it") }
        val useCase = component.podcastUseCase
        val playlist = component.playlistSource
        // An added entry is stored first and numbered after, so the playlist is awaited in the order expected.
        fun awaitTitles(vararg expected: LocalEpisode) =
            playlist.playlistEpisodes.awaitFirst { it.items.map { e -> e.title } == expected.map { e -> e.title } }

        // types is playing and is alone on the playlist.
        play(types)

        // NEXT puts compiler right after the playing types.
        useCase.addToPlaylist(compiler, PlaylistAddMode.NEXT).await().getOrThrow()
        awaitTitles(types, compiler)
        // BEFORE puts testing ahead of the playing types, at the head.
        useCase.addToPlaylist(testing, PlaylistAddMode.BEFORE).await().getOrThrow()
        awaitTitles(testing, types, compiler)
        assertEquals(3, playlist.playlistEntryCount.awaitFirst { it == 3 })
        // Next up is types, the last played, and not testing at the playlist head.
        assertEquals(types.episodeId.guid, playlist.nextUp.awaitFirst().unwrap()?.guid)
    }

    @Test
    fun `playing an episode fetches the chapters of its feed and keeps them in the snapshot file`() {
        subscribe("code hour")
        val compiler = ValidEpisodeId.Local("stub-code-hour-3")
        play(component.episodeSource.allLocalEpisodes().await().single { it.episodeId == compiler })

        // Waits until the chapter map has an entry for compiler, then takes that entry's chapters.
        val chapters = component.chapterRepository.chapters.awaitFirst { compiler in it }.getValue(compiler).chapters
        assertEquals(listOf("Welcome" to 0L, "Parsing" to 30_000L, "Code generation" to 60_000L), chapters.map { it.text to it.startMs })
        // Settles so the snapshot file write has landed before the file is read.
        AppHost.settle(500)
        assertTrue(File(app.filesDir, "chapter_snapshot.json").readText().contains("Code generation"))
    }

    @Test
    fun `an OPML import subscribes its new feeds, also in folders, and stores their latest episodes`() {
        // Code Hour is subscribed beforehand, so the import's count of 2 covers only the new
        // feeds.
        subscribe("code hour")
        val opml = File(app.cacheDir, "subscriptions.opml")
        // Code Hour is at top level; Dry Wit and Stage Door are nested in a folder outline, which
        // the import must also walk.
        opml.writeText("""<?xml version="1.0" encoding="UTF-8"?>
            <opml version="1.0"><head><title>Subscriptions</title></head><body>
            <outline type="rss" text="The Code Hour" xmlUrl="${server.feedUrl("code-hour")}"/>
            <outline text="feeds" title="feeds">
              <outline type="rss" text="Dry Wit" title="Dry Wit" xmlUrl="${server.feedUrl("dry-wit")}"/>
              <outline type="rss" text="Stage Door" xmlUrl="${server.feedUrl("stage-door")}"/>
            </outline></body></opml>""")

        // A 30 s timeout instead of the 15 s default, since the import fetches every new feed.
        assertEquals(2, component.podcastImportUseCase.importPodcastsFromOPML(Uri.fromFile(opml)).await(30_000))

        val subscribed = component.podcastSource.subscribedPodcasts.awaitFirst { it.size == 3 }
        assertEquals(setOf("The Code Hour", "Dry Wit", "Stage Door"), subscribed.map { it.title }.toSet())
        // Code Hour's three episodes are subtracted, leaving two each from the imported feeds.
        assertEquals(setOf("Mildly Inconvenienced", "Queueing Championship", "Opening Night Nerves", "Building the Set"),
            component.episodeSource.allLocalEpisodes().await().map { it.title }.toSet() - setOf("Why Types Matter", "Testing Without Tears", "Inside the Compiler"))
    }
}
