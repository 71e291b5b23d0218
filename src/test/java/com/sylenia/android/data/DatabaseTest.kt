/*
 * Checks, under Robolectric and against a local stub feed server, that the app's repositories
 * persist podcasts, episodes, episode state, the playlist and the play log, and read them back.
 * Each test subscribes through the use case. It then blocks on the repositories' Flowables with
 * awaitFirst until a predicate holds, because writes land asynchronously and the lists re-emit
 * after them. The app starts lazily on first use, so the migration test can place an old database
 * file before anything opens it. Some checks read the SQLite tables directly through the
 * component's open helper.
 */
package com.sylenia.android.data

import android.database.sqlite.SQLiteDatabase
import android.support.v4.media.MediaMetadataCompat
import com.sylenia.android.App
import com.sylenia.android.AppHost
import com.sylenia.android.clean.media.extensions.from
import com.sylenia.android.clean.media.extensions.toMediaItem
import com.sylenia.android.core.PlaylistAddMode
import com.sylenia.android.data.common.LocalPodcastId
import com.sylenia.android.data.common.Page
import com.sylenia.android.data.common.UrlPodcastId
import com.sylenia.android.data.common.ValidEpisodeId
import com.sylenia.android.data.common.ValidPodcastId
import com.sylenia.android.feeds.EpisodeState
import com.sylenia.android.feeds.LocalEpisode
import com.sylenia.android.storage.PodcastContract.DownloadType
import com.sylenia.android.storage.PodcastContract.PodcastSubscriptionState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowLog
import stubserver.StubServer

/**
 * The app's database (DatabaseModule.provideAppDatabase, reached through the app's component) with the reads and
 * writes the repositories make, for podcasts of the stubs/ server.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class DatabaseTest {
    /**
     * A new server is started before each test and stopped after it, so episodes one test adds to
     * a feed don't carry over to the next.
     */
    private lateinit var server: StubServer
    /**
     * Lazy, and with LazyApplication ON, the app isn't created until a test first touches it. The
     * version 10 migration test relies on this to write its database file first.
     */
    private val app by lazy { AppHost.start() as App }

    @Before
    fun setUp() {
        // Sends Android log output to stdout, so the app's logs appear alongside the test output.
        ShadowLog.stream = System.out
        server = StubServer().start()
    }

    @After
    fun tearDown() = server.stop()

    /**
     * A getter and not a stored value, so the first read of it is what starts the app.
     */
    private val component get() = app.applicationComponent

    /**
     * Asserts that the toggle ended in SUBSCRIBED. Because it toggles, calling it twice for one
     * feed would unsubscribe and fail the assert.
     */
    private fun subscribe(slug: String, itunesId: String?): ValidPodcastId {
        val id = UrlPodcastId(server.feedUrl(slug), itunesId)
        assertEquals(PodcastSubscriptionState.SUBSCRIBED, component.podcastUseCase.toggleSubscription(id).await().getOrThrow())
        return id
    }

    /** The podcast screen's first page, once [stored] of its episodes are in the database. */
    private fun episodesOf(id: ValidPodcastId, stored: Int = 3): List<LocalEpisode> =
        component.episodeSource.episodesForPodcast(id, Page.first)
            .awaitFirst { r -> r.getOrThrow().items.count { it.episodeId is ValidEpisodeId.Local } == stored }
            .getOrThrow().items

    /**
     * The cast throws for a Remote id, so only episodes that episodesOf waited to see stored can
     * be passed here.
     */
    private fun stored(episode: LocalEpisode) =
        component.episodeSource.localEpisodeById(episode.episodeId as ValidEpisodeId.Local)

    /**
     * Starts from an empty subscribed list, so the later wait for size 2 can only be met by the
     * two subscriptions made here.
     */
    @Test
    fun `subscribing stores the podcast with its meta and its latest three episodes, and the subscribed list follows`() {
        // One Flowable awaited twice: each awaitFirst subscribes afresh and filters with its own
        // predicate.
        val subscribed = component.podcastSource.subscribedPodcasts
        assertEquals(emptyList<Any>(), subscribed.awaitFirst())

        subscribe("code-hour", "1500000101")
        subscribe("history-lessons", "1500000107")

        // Two podcasts inserted with storage id 0 get ids of their own; the Flowable re-emits after the writes.
        val podcasts = subscribed.awaitFirst { it.size == 2 }.sortedBy { it.title }
        // Sorted by title, so History Lessons comes first whatever the insert order was.
        assertEquals(listOf("History Lessons", "The Code Hour"), podcasts.map { it.title })
        assertNotEquals(podcasts[0].storageId, podcasts[1].storageId)
        // Each podcast's meta refers back to its own row, so the meta's podcastId equals that
        // podcast's storageId.
        podcasts.forEach { assertEquals(it.storageId, it.meta.podcastId) }

        // The app's update API is told of each podcast subscribed.
        AppHost.settle(500)
        // The settle above gives the calls time to reach the server. The comparison is between
        // sets, so order and repeated calls don't matter.
        assertEquals(setOf("1500000101" to server.feedUrl("code-hour"), "1500000107" to server.feedUrl("history-lessons")),
            server.ensuredPodcasts().map { it["PodcastId"] to it["FeedUrl"] }.toSet())

        // Three latest episodes for each of the two podcasts, so the wait is for six.
        val episodes = component.episodeRepository.allEpisodes().awaitFirst { it.size == 6 }
        assertEquals(
            setOf("Why Types Matter", "Testing Without Tears", "Inside the Compiler", "The Bronze Age Collapse", "Roads of Rome", "The Silk Road"),
            episodes.map { it.episode!!.title }.toSet()
        )
    }

    @Test
    fun `an episode's played, favorite and download states are stored and the lists that show them follow`() {
        // Destructures the first page once all three of its episodes are stored. The order is
        // whatever the page returns.
        val (first, second, third) = episodesOf(subscribe("code-hour", "1500000101"))

        component.podcastUseCase.setEpisodeCompleted(first).await().getOrThrow()
        // Completion and play position are separate writes. The wait below holds until the stored
        // row shows both, with 42_000 ms as the position.
        component.episodeEditor.storePlayPosition(first.episodeId.guid, 42_000, true).await().getOrThrow()
        val played = stored(first).awaitFirst { it.isCompleted && it.meta.playPosition == 42_000L }
        // Marking the episode completed is expected to also stamp playedAt.
        assertNotNull(played.meta.playedAt)

        // The true result means the episode is now a favorite, not that it was one before.
        assertTrue(component.podcastUseCase.toggleFavorite(second).await().getOrThrow())
        // Only the second episode is a favorite, so the list, once non-empty, holds just its
        // title.
        assertEquals(listOf(second.title), component.episodeSource.favoriteEpisodes.awaitFirst { it.items.isNotEmpty() }.items.map { it.title })

        component.podcastUseCase.downloadEpisode(third.episodeId as ValidEpisodeId.Local, DownloadType.USER).await().getOrThrow()
        // The row with downloadId set is kept, because removeDownload is given the stored episode.
        val downloading = stored(third).awaitFirst { it.meta.downloadId != null }
        component.podcastUseCase.removeDownload(downloading).await().getOrThrow()
        // The cleared id is awaited and not read at once, since the removal's write lands
        // asynchronously.
        assertNull(stored(third).awaitFirst { it.meta.downloadId == null }.meta.downloadId)
    }

    @Test
    fun `the playlist keeps the order episodes are added in and the order it is given`() {
        val (first, second, third) = episodesOf(subscribe("code-hour", "1500000101"))
        val playlist = component.playlistSource.playlistEpisodes

        // END appends first, then second. BEGINNING then puts third in front, which gives the
        // order third, first, second.
        component.podcastUseCase.addToPlaylist(first, PlaylistAddMode.END).await().getOrThrow()
        component.podcastUseCase.addToPlaylist(second, PlaylistAddMode.END).await().getOrThrow()
        component.podcastUseCase.addToPlaylist(third, PlaylistAddMode.BEGINNING).await().getOrThrow()
        // An added entry is stored first and numbered after, so the playlist is awaited in the order expected.
        val added = playlist.awaitFirst { it.items.map { e -> e.title } == listOf(third, first, second).map { e -> e.title } }.items
        assertTrue(added.all { it.isOnPlaylist })

        // The new order is given as a whole list. The wait keys on second becoming the head before
        // the full list is compared.
        component.podcastUseCase.updatePlaylistOrder(listOf(second, third, first)).await().getOrThrow()
        assertEquals(listOf(second, third, first).map { it.title },
            playlist.awaitFirst { it.items.first().title == second.title }.items.map { it.title })

        // added.first() is third, so removing it leaves second, first.
        component.podcastUseCase.removeFromPlaylist(added.first(), false).await().getOrThrow()
        assertEquals(listOf(second, first).map { it.title }, playlist.awaitFirst { it.items.size == 2 }.items.map { it.title })
    }

    @Test
    fun `playing an episode writes a play log entry that stopping closes`() {
        // As the player's preparer builds its items: from the stored episode.
        val episode = stored(episodesOf(subscribe("code-hour", "1500000101")).first()).awaitFirst()
        val item = MediaMetadataCompat.Builder().from(episode).build().toMediaItem()

        // The play log is checked through its table directly, not through a repository.
        val db = component.supportSQLiteOpenHelper.readableDatabase
        // The log is written on background threads. A stop comes at least a tap after its start, so
        // the start is awaited before it, then the stop.
        fun await(sql: String) {
            // Polls for up to five seconds, settling 100 ms each round. The do-while settles once
            // before the first query.
            val end = System.currentTimeMillis() + 5_000
            do AppHost.settle(100) while (System.currentTimeMillis() < end && db.query(sql).use { it.count } == 0)
        }
        // 1_000 and 9_000 are the positions in ms; they should come back as startMillis and
        // endMillis of a single row.
        component.playerUseCase.logPlayPosition(true, item, 1_000, null)
        await("SELECT 1 FROM play_log")
        component.playerUseCase.logPlayPosition(false, item, 9_000, null)
        await("SELECT 1 FROM play_log WHERE endMillis IS NOT NULL")

        // Exactly one row, because the stop closes the row its start wrote instead of adding a row
        // of its own.
        db.query("SELECT episodeGuid, itunesId, url, startMillis, endMillis FROM play_log").use {
                assertEquals(1, it.count)
                it.moveToFirst()
                // getString reads the integer columns as text, which is why the positions are
                // compared as "1000" and "9000".
                assertEquals(listOf(episode.episodeId.guid, "1500000101", server.feedUrl("code-hour"), "1000", "9000"),
                    (0..4).map { i -> it.getString(i) })
            }
    }

    @Test
    fun `a stored podcast without a meta row reads with meta id 0 and gets its meta when subscribed`() {
        val url = server.feedUrl("star-gazers")
        // Inserted with raw SQL, so the podcast has a row but no podcast_meta row.
        component.supportSQLiteOpenHelper.writableDatabase.execSQL("INSERT INTO podcasts (title, feedUrl) VALUES (?, ?)", arrayOf("Star Gazers", url))
        // Read by URL with no iTunes id. With no meta row, the meta id comes back as 0.
        val stored = component.podcastRepository.podcastByIdOnce(UrlPodcastId(url, null)).await()
        assertEquals(0L, stored.meta.id)

        subscribe("star-gazers", null)

        val podcast = component.podcastSource.subscribedPodcasts.awaitFirst { it.isNotEmpty() }.single()
        assertEquals(stored.storageId, podcast.storageId)
        // Subscribing gives the existing podcast row a meta whose id equals the podcast's storage
        // id; no second podcast row is made.
        assertEquals(stored.storageId, podcast.meta.id)
    }

    @Test
    fun `a favorite marked before its episode is stored stays when subscribing stores the episode`() {
        val id = UrlPodcastId(server.feedUrl("code-hour"), "1500000101")
        // With stored = 0, the page is awaited while none of its items has a Local id, so latest
        // comes from the feed and not from the database.
        val latest = episodesOf(id, stored = 0).first()
        assertTrue(component.podcastUseCase.toggleFavorite(latest).await().getOrThrow())

        // Subscribing stores the latest episodes, including the one already marked as a favorite.
        subscribe("code-hour", "1500000101")

        // Waits until some favorite has a title. single() then requires exactly one favorite, so
        // the early mark and the stored episode are the same entry.
        val favorite = component.episodeSource.favoriteEpisodes.awaitFirst { it.items.any { e -> e.title != null } }.items.single()
        assertEquals(latest.title, favorite.title)
        assertTrue(favorite.episodeId is ValidEpisodeId.Local)
        // The episode now has a Local id and still carries INTERACTED.
        assertTrue(favorite.meta.state.contains(EpisodeState.INTERACTED))
    }

    @Test
    fun `a database of version 10 is migrated when the app opens it`() {
        // Before the app starts: the file where the app's data directory keeps podcasts.db, made with plain SQLite
        // in the tables the migrations up to version 10 leave.
        val file = RuntimeEnvironment.getTempDirectory().createIfNotExists("com.sylenia.android-dataDir")
            .resolve("databases/podcasts.db").toFile().apply { parentFile!!.mkdirs() }
        // Written with plain SQLite and closed by use before the app starts, so the app finds a
        // closed file.
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            listOf(
                "CREATE TABLE podcasts (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, title TEXT, itunes_id TEXT, feedUrl TEXT UNIQUE, last_episode_at INTEGER, author TEXT, author_email TEXT, copyright TEXT, created_at INTEGER, description TEXT, extension TEXT, image_url TEXT, language TEXT, link TEXT, modified_at INTEGER, pub_date INTEGER, subtitle TEXT, payment_url TEXT, item_count INTEGER, category TEXT)",
                "CREATE TABLE podcast_meta (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, podcast_id INTEGER UNIQUE NOT NULL, sync TEXT, sub_state TEXT, created_at INTEGER, modified_at INTEGER, payed TEXT, extension TEXT, FOREIGN KEY(podcast_id) REFERENCES podcasts (_id) ON DELETE CASCADE)",
                "CREATE TABLE episodes (guid TEXT PRIMARY KEY NOT NULL, podcast_id INTEGER, created_at INTEGER, ep_description TEXT, extension TEXT, media_url TEXT, media_type TEXT, media_size INTEGER, ep_link TEXT, modified_at INTEGER, ep_pub_date INTEGER, duration INTEGER, ep_title TEXT, ep_payment_url TEXT, ep_image_url TEXT, FOREIGN KEY(podcast_id) REFERENCES podcasts (_id) ON DELETE CASCADE)",
                "CREATE TABLE episode_meta (guid TEXT PRIMARY KEY NOT NULL, play_pos INTEGER, created_at INTEGER, modified_at INTEGER, payed INTEGER, ep_played_at INTEGER, extension TEXT, ep_state TEXT, ep_dl_type TEXT, ep_favorite INTEGER, ep_dl_id INTEGER, FOREIGN KEY(guid) REFERENCES episodes (guid) ON DELETE CASCADE)",
                "CREATE TABLE playlist (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, playlist_id INTEGER, podcast_id INTEGER, created_at INTEGER, modified_at INTEGER, extension TEXT, episode_guid TEXT, urgency INTEGER, FOREIGN KEY(episode_guid) REFERENCES episodes(guid) ON DELETE CASCADE)",
                "CREATE INDEX index_episodes_podcast_id ON episodes(podcast_id)",
                "CREATE UNIQUE INDEX index_episodes_guid ON episodes(guid)",
                "CREATE INDEX index_episode_meta_episode_id ON episode_meta(guid)",
                "CREATE INDEX index_playlist_episode_id ON playlist(episode_guid)",
                "CREATE INDEX index_podcast_meta_podcast_id ON podcast_meta(podcast_id)",
                "CREATE UNIQUE INDEX index_podcasts_feedUrl ON podcasts(feedUrl)",
                "CREATE INDEX index_podcasts_itunes_id ON podcasts(itunes_id)",
            ).forEach(db::execSQL)
            // The fixed id 7 for both podcast and meta lets the migrated favorite's
            // LocalPodcastId(7) show that row ids survive.
            db.execSQL("INSERT INTO podcasts (_id, title, itunes_id, feedUrl) VALUES (7, ?, ?, ?)", arrayOf("The Code Hour", "1500000101", server.feedUrl("code-hour")))
            // The subscription state is stored as the enum's text.
            db.execSQL("INSERT INTO podcast_meta (_id, podcast_id, sub_state) VALUES (7, 7, ?)", arrayOf(PodcastSubscriptionState.SUBSCRIBED.toString()))
            db.execSQL("INSERT INTO episodes (guid, podcast_id, ep_title, ep_pub_date, media_url) VALUES ('stub-code-hour-3', 7, 'Inside the Compiler', 1700000000000, ?)", arrayOf("${server.baseUrl()}audio/code-hour/3.wav"))
            // A favorite flag, a 30000 ms play position and INTERACTED, each of which is read back
            // after migration.
            db.execSQL("INSERT INTO episode_meta (guid, play_pos, ep_favorite, ep_state) VALUES ('stub-code-hour-3', 30000, 1, 'INTERACTED')")
            db.execSQL("INSERT INTO playlist (playlist_id, episode_guid, urgency) VALUES (1, 'stub-code-hour-3', 1)")
            // Sets the file's user_version to 10, which the app compares with its own schema
            // version when it opens the database.
            db.version = 10
        }

        // This first read of app starts it. The matching path shows the migration ran on the file
        // written above and not on a new database.
        assertEquals(file.canonicalFile, app.getDatabasePath("podcasts.db").canonicalFile)
        assertEquals(listOf("The Code Hour"), component.podcastSource.subscribedPodcasts.awaitFirst { it.isNotEmpty() }.map { it.title })
        val favorite = component.episodeSource.favoriteEpisodes.awaitFirst { it.items.isNotEmpty() }.items.single()
        assertEquals("Inside the Compiler", favorite.title)
        // The podcast id 7 inserted above is kept through the migration.
        assertEquals(LocalPodcastId(7), favorite.podcastId)
        assertEquals(30_000L, favorite.meta.playPosition)
        // The playlist row inserted with urgency 1 still lists the episode.
        assertEquals(listOf("Inside the Compiler"), component.playlistSource.playlistEpisodes.awaitFirst { it.items.isNotEmpty() }.items.map { it.title })
    }
}
