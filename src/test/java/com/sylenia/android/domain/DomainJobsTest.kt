package com.sylenia.android.domain

import android.net.Uri
import com.sylenia.android.App
import com.sylenia.android.AppHost
import com.sylenia.android.core.DatabaseUseCase
import com.sylenia.android.core.PlaylistAddMode
import com.sylenia.android.data.common.Page
import com.sylenia.android.data.common.ValidEpisodeId
import com.sylenia.android.data.common.ValidPodcastId
import com.sylenia.android.util.unwrap
import com.sylenia.android.jobs.WorkHost
import com.sylenia.android.jobs.await
import com.sylenia.android.jobs.awaitFirst
import com.sylenia.android.feeds.LocalEpisode
import com.sylenia.android.storage.PodcastContract.PodcastSubscriptionState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import stubserver.StubServer
import java.io.File

/**
 * The data and domain jobs as the app joins them: its component's use cases, editors and sources over the Room
 * database and the stubs/ server.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class DomainJobsTest {
    private lateinit var server: StubServer
    private lateinit var app: App
    private val component get() = app.applicationComponent

    @Before
    fun start() {
        server = StubServer().start()
        if (System.getProperty("dbg") != null) { org.robolectric.shadows.ShadowLog.stream = System.out; timber.log.Timber.plant(timber.log.Timber.DebugTree()) } // DEBUG
        WorkHost.install()
        app = AppHost.start()
    }

    @After
    fun stop() = server.stop()

    @Test
    fun `subscribing from a search stores the podcast and its latest 3 episodes and tells the update API`() {
        val found = component.podcastSource.searchPodcast("code hour").awaitFirst { true }.getOrThrow().single()

        val state = component.podcastUseCase.toggleSubscription(found.podcastId as ValidPodcastId).await()

        assertEquals(PodcastSubscriptionState.SUBSCRIBED, state.getOrThrow())
        val stored = component.podcastSource.subscribedPodcasts.awaitFirst { it.isNotEmpty() }.single()
        assertEquals("The Code Hour", stored.title)
        val episodes = component.episodeSource.allLocalEpisodes().await()
        assertEquals(listOf("Why Types Matter", "Testing Without Tears", "Inside the Compiler"), episodes.sortedBy { it.pubDate }.map { it.title })
        AppHost.settle(500)
        assertEquals(listOf(mapOf("PodcastId" to "1500000101", "FeedUrl" to server.feedUrl("code-hour"))), server.ensuredPodcasts())
    }

    private fun subscribe(term: String) {
        val found = component.podcastSource.searchPodcast(term).awaitFirst { true }.getOrThrow().single()
        component.podcastUseCase.toggleSubscription(found.podcastId as ValidPodcastId).await().getOrThrow()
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
    fun `the playlist adds at the beginning and end, keeps a new order, removes, counts and names the next up`() {
        subscribe("history lessons")
        val episodes = component.episodeSource.allLocalEpisodes().await().associateBy { it.title!! }
        val (bronze, rome, silk) = listOf("The Bronze Age Collapse", "Roads of Rome", "The Silk Road").map { episodes.getValue(it) }
        val useCase = component.podcastUseCase
        val playlist = component.playlistSource
        fun titles(size: Int) = playlist.playlistEpisodes.awaitFirst { it.items.size == size }.items.map { it.title }

        useCase.addToPlaylist(rome, PlaylistAddMode.END).await().getOrThrow()
        // The first entry is what the player takes up: it stays next up whatever the order.
        playlist.nextUp.awaitFirst { it.unwrap()?.guid == rome.episodeId.guid }
        useCase.addToPlaylist(silk, PlaylistAddMode.END).await().getOrThrow()
        useCase.addToPlaylist(bronze, PlaylistAddMode.BEGINNING).await().getOrThrow()
        assertEquals(listOf(bronze.title, rome.title, silk.title), titles(3))
        assertEquals(3, playlist.playlistEntryCount.awaitFirst { it == 3 })

        useCase.updatePlaylistOrder(playlist.playlistEpisodes.awaitFirst { it.items.size == 3 }.items.reversed()).await().getOrThrow()
        assertEquals(listOf(silk.title, rome.title, bronze.title), playlist.playlistEpisodes.awaitFirst { it.items.first().title == silk.title }.items.map { it.title })

        useCase.removeFromPlaylist(silk, false).await().getOrThrow()
        assertEquals(listOf(rome.title, bronze.title), titles(2))
        assertEquals(2, playlist.playlistEntryCount.awaitFirst { it == 2 })
        assertEquals(rome.episodeId.guid, playlist.nextUp.awaitFirst { true }.unwrap()?.guid)
    }

    @Test
    fun `an OPML import subscribes its feeds and stores their latest episodes`() {
        val opml = File(app.cacheDir, "subscriptions.opml")
        opml.writeText("""<?xml version="1.0" encoding="UTF-8"?>
            <opml version="1.0"><head><title>Subscriptions</title></head><body>
            <outline text="feeds" title="feeds">
              <outline type="rss" text="Dry Wit" title="Dry Wit" xmlUrl="${server.feedUrl("dry-wit")}"/>
              <outline type="rss" text="Stage Door" xmlUrl="${server.feedUrl("stage-door")}"/>
            </outline></body></opml>""")

        assertEquals(2, component.podcastImportUseCase.importPodcastsFromOPML(Uri.fromFile(opml)).await(30))

        val subscribed = component.podcastSource.subscribedPodcasts.awaitFirst { it.size == 2 }
        assertEquals(setOf("Dry Wit", "Stage Door"), subscribed.map { it.title }.toSet())
        assertEquals(setOf("Mildly Inconvenienced", "Queueing Championship", "Opening Night Nerves", "Building the Set"),
            component.episodeSource.allLocalEpisodes().await().map { it.title }.toSet())
    }

    @Test
    fun `favorites, play position and completion are stored and shown where the app reads them`() {
        subscribe("code hour")
        val (compiler, testing) = inbox().awaitFirst { it.items.size == 2 }.items
        val useCase = component.podcastUseCase
        val source = component.episodeSource
        fun episode(id: ValidEpisodeId, predicate: (LocalEpisode) -> Boolean) = source.localEpisodeById(id as ValidEpisodeId.Local).awaitFirst(predicate = predicate)

        assertEquals(true, useCase.toggleFavorite(compiler).await().getOrThrow())
        source.favoriteEpisodes.awaitFirst { it.items.map { e -> e.title } == listOf(compiler.title) }
        assertEquals(false, useCase.toggleFavorite(episode(compiler.episodeId) { it.isFavorite }).await().getOrThrow())
        source.favoriteEpisodes.awaitFirst { it.items.isEmpty() }

        // The player's live position shows before it is stored, and stays once committed.
        val player = component.playerUseCase
        player.storePlayPosition(testing.episodeId.guid, 65_000)
        episode(testing.episodeId) { it.meta.playPosition == 65_000L }
        player.commitPlayPosition()
        assertEquals(65_000L, component.episodeRepository.episodeMetaById(testing.episodeId.guid).await().playPosition)

        useCase.setEpisodeCompleted(episode(testing.episodeId) { true }).await().getOrThrow()
        assertTrue(episode(testing.episodeId) { it.isCompleted }.isCompleted)
        assertEquals(listOf(compiler.title), inbox().awaitFirst { it.items.size == 1 }.items.map { it.title })
    }

    @Test
    fun `a database export can be imported back in place of later changes`() {
        subscribe("dry wit")
        // As the preferences screen's graph builds it.
        val database = DatabaseUseCase(component.context, component.supportSQLiteOpenHelper, component.databaseName, component.iOScheduler)
        val exported = database.exportDatabase().await()
        assertEquals("content", exported.scheme)

        subscribe("star gazers")
        assertEquals(2, component.podcastSource.subscribedPodcastsSnapshot.await().size)

        assertEquals(true, database.importDatabase(exported).await())
        assertEquals(listOf("Dry Wit"), component.podcastSource.subscribedPodcastsSnapshot.await().map { it.title })
    }
}
