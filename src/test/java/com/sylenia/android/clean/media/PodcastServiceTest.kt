/*
 * Tests the media service's jobs as the app drives them, with the MediaHost shadows registered so
 * session commands, audio pacing and the clock all work. Each test starts the server and app,
 * fills the playlist with pairs of podcast name and number, issues commands through controls or
 * the player use case, and waits on the results. Playback only moves while MediaHost.run or
 * runUntil drives real time, so every check after a command is wrapped in one of them. Expected
 * media ids take the form "stub-<podcast>-<number>". browse and finishDownload act as an outside
 * media browser client and as the system's download service.
 */
package com.sylenia.android.clean.media

import android.app.DownloadManager
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.KeyEvent
import androidx.media.MediaBrowserServiceCompat.BrowserRoot
import androidx.preference.PreferenceManager
import com.sylenia.android.App
import com.sylenia.android.AppHost
import com.sylenia.android.R
import com.sylenia.android.di.ApplicationComponent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import stubserver.StubServer
import java.io.File
import java.net.URI
import java.net.URL

/**
 * The media service's jobs, as the app drives them: through its MediaBrowserCompat connection
 * (MediaSessionConnection) and PlayerUseCase, on the stubs/ server's PCM episodes.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = [MediaHost.SessionService::class, MediaHost.Controller::class, MediaHost.AudioOutput::class])
class PodcastServiceTest {
    private lateinit var server: StubServer
    private lateinit var app: App
    private lateinit var c: ApplicationComponent
    private lateinit var q: Queue
    /**
     * Read through on each access rather than captured once.
     */
    private val controls get() = q.controls
    private val state get() = q.state

    @Before
    fun setUp() {
        server = StubServer().start()
        app = AppHost.start()
        c = app.applicationComponent
        q = Queue(c, server)
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun `plays the next playlist item`() {
        q.playlist("code-hour" to 1, "code-hour" to 2)
        controls.play()
        q.awaitPlaying("stub-code-hour-1")
        // Playback runs for 1500 ms of real time once playing, so the position is expected near
        // that, within 1000..3000 ms.
        MediaHost.run(1500)
        assertTrue(q.position() in 1000..3000)
    }

    @Test
    fun `plays by media id from a start position`() {
        q.playlist("code-hour" to 1, "code-hour" to 3)
        // EXTRA_PLAY_POS asks to start 60000 ms into the episode, and the position must then reach
        // it.
        controls.playFromMediaId("stub-code-hour-3", Bundle().apply { putLong(PodcastPlaybackPreparer.EXTRA_PLAY_POS, 60000) })
        q.awaitPlaying("stub-code-hour-3")
        assertTrue(MediaHost.runUntil { q.position() >= 60000 })
    }

    @Test
    fun `plays from search by episode title, then podcast title, then the first playlist item`() {
        q.playlist("code-hour" to 1, "open-circuits" to 2, "code-hour" to 3)
        // Per the test name, "compiler" matches an episode title, "open circuits" a podcast title,
        // and an unmatched query falls back to the first playlist item.
        controls.playFromSearch("compiler", null)
        q.awaitPlaying("stub-code-hour-3")
        controls.playFromSearch("open circuits", null)
        q.awaitPlaying("stub-open-circuits-2")
        controls.playFromSearch("no such thing", null)
        q.awaitPlaying("stub-code-hour-1")
    }

    @Test
    fun `pauses, seeks, forwards and rewinds 30 s, also from media buttons`() {
        q.playlist("code-hour" to 3)
        controls.play()
        q.awaitPlaying("stub-code-hour-3")
        controls.pause()
        assertTrue(MediaHost.runUntil { state.state == PlaybackStateCompat.STATE_PAUSED })
        // Worked steps: seek to 20000, forward +30 s gives 50000, rewind −30 s gives 20000. The
        // media buttons repeat the same: NEXT forwards to 50000 and REWIND rewinds to 20000.
        controls.seekTo(20000)
        q.awaitPosition(20000)
        controls.fastForward()
        q.awaitPosition(50000)
        controls.rewind()
        q.awaitPosition(20000)
        mediaButton(KeyEvent.KEYCODE_MEDIA_NEXT)
        q.awaitPosition(50000)
        mediaButton(KeyEvent.KEYCODE_MEDIA_REWIND)
        q.awaitPosition(20000)
    }

    @Test
    fun `plays at the podcast's speed, else at the custom speed`() {
        q.playlist("code-hour" to 3)
        // Per the test name, the speed passed with true outranks one passed with false. So 2.0
        // applies alone, 1.5 with true replaces it, and 1.2 with false afterwards leaves 1.5 in
        // place.
        c.playerUseCase.updatePlaybackSpeed(2.0f, false)
        controls.play()
        q.awaitPlaying("stub-code-hour-3")
        assertTrue(MediaHost.runUntil { state.playbackSpeed == 2.0f })
        c.playerUseCase.updatePlaybackSpeed(1.5f, true)
        assertTrue(MediaHost.runUntil { state.playbackSpeed == 1.5f })
        c.playerUseCase.updatePlaybackSpeed(1.2f, false)
        MediaHost.run(1000)
        assertEquals(1.5f, state.playbackSpeed)
    }

    @Test
    fun `the sleep timer pauses when its time is up, or after the episode`() {
        q.playlist("code-hour" to 1, "code-hour" to 2)
        controls.play()
        q.awaitPlaying("stub-code-hour-1")
        // Zero minutes makes the timer's time up at once; up to 8 s are allowed for the pause to
        // show.
        c.playerUseCase.setSleepTimerMinutes(0)
        assertTrue(MediaHost.runUntil(8000) { state.state == PlaybackStateCompat.STATE_PAUSED })

        c.playerUseCase.setSleepAfterEpisode()
        // Starting 28000 ms in lets the episode end within runUntil's default ten seconds.
        // Playback then moves on to episode 2, which must be paused a second later, with the
        // sleep-after-episode setting cleared.
        controls.playFromMediaId("stub-code-hour-1", Bundle().apply { putLong(PodcastPlaybackPreparer.EXTRA_PLAY_POS, 28000) })
        q.awaitPlaying("stub-code-hour-1")
        assertTrue(MediaHost.runUntil { q.playingId == "stub-code-hour-2" })
        MediaHost.run(1000)
        assertEquals(PlaybackStateCompat.STATE_PAUSED, state.state)
        assertFalse(c.playerUseCase.playbackSettings.blockingFirst().sleepAfterEpisode)
    }

    @Test
    fun `stores the position while playing and on pause, and plays on from it`() {
        q.playlist("code-hour" to 3, "code-hour" to 1)
        controls.play()
        q.awaitPlaying("stub-code-hour-3")
        MediaHost.run(6000)
        // While playing, a position of at least 4000 ms after 6 s must already be stored for this
        // episode.
        val stored = c.playerUseCase.peekPlayPosition()!!
        assertEquals("stub-code-hour-3", stored.guid)
        assertTrue(stored.positionInMillis >= 4000)
        controls.pause()
        // Pausing must store a position on the episode at least as far as the one stored while
        // playing.
        assertTrue(MediaHost.runUntil { q.episode("stub-code-hour-3").meta.playPosition >= stored.positionInMillis })
        val paused = q.episode("stub-code-hour-3").meta.playPosition

        // Switching away and back without a start position must resume the paused episode from its
        // stored position.
        controls.playFromMediaId("stub-code-hour-1", null)
        q.awaitPlaying("stub-code-hour-1")
        controls.playFromMediaId("stub-code-hour-3", null)
        q.awaitPlaying("stub-code-hour-3")
        assertTrue(MediaHost.runUntil { q.position() >= paused })
    }

    @Test
    fun `at its end an episode is completed, leaves the playlist with its download, and the next one plays`() {
        // commit writes the delete-on-completion setting synchronously, before playback starts.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putBoolean(app.getString(R.string.pref_download_delete_on_completion), true).commit()
        q.playlist("code-hour" to 1, "code-hour" to 2)
        // The download must be finished so there is a local file for completion to delete.
        val file = finishDownload("stub-code-hour-1")
        controls.playFromMediaId("stub-code-hour-1", Bundle().apply { putLong(PodcastPlaybackPreparer.EXTRA_PLAY_POS, 28000) })
        q.awaitPlaying("stub-code-hour-1")
        // Starting 28000 ms in, the episode ends and the next one starts; both waits must hold in
        // turn.
        q.awaitPlaying("stub-code-hour-2")
        val done = q.episode("stub-code-hour-1")
        assertTrue(done.isCompleted)
        assertFalse(done.isOnPlaylist)
        assertEquals(listOf("stub-code-hour-2"), c.playerUseCase.playlist.blockingFirst().items.map { it.episodeId.guid })
        // The file may be deleted only some time after the switch, so its removal is waited on.
        assertTrue(MediaHost.runUntil { !file.exists() })
    }

    @Test
    fun `a finished download switches the stream to the local file`() {
        q.playlist("code-hour" to 3)
        controls.play()
        q.awaitPlaying("stub-code-hour-3")
        // Two seconds are streamed before the download finishes; the now-playing URI must then
        // become the file's URI. A position of at least 1500 afterwards shows playback went on
        // rather than starting over.
        MediaHost.run(2000)
        val file = finishDownload("stub-code-hour-3")
        assertTrue(MediaHost.runUntil {
            c.mediaSessionConnection.nowPlaying.value!!.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI) == Uri.fromFile(file).toString()
        })
        q.awaitPlaying("stub-code-hour-3")
        assertTrue(q.position() >= 1500)
    }

    @Test
    fun `the notification shows the episode while playing`() {
        q.playlist("code-hour" to 1)
        controls.play()
        q.awaitPlaying("stub-code-hour-1")
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        assertTrue(MediaHost.runUntil {
            // "android.title" is the notification extras key for the title.
            notifications.allNotifications.any { it.extras.getCharSequence("android.title") == "Why Types Matter" }
        })
    }

    @Test
    fun `browsing gives the playlist under the root and the last played episode under the recent root`() {
        q.playlist("code-hour" to 1, "code-hour" to 2)
        // With no hints the root lists the playlist in order; the EXTRA_RECENT hint gives the
        // recent root, holding only the last played episode.
        assertEquals(listOf("stub-code-hour-1", "stub-code-hour-2"), browse(null))
        controls.playFromMediaId("stub-code-hour-2", null)
        q.awaitPlaying("stub-code-hour-2")
        assertEquals(listOf("stub-code-hour-2"), browse(Bundle().apply { putBoolean(BrowserRoot.EXTRA_RECENT, true) }))
    }

    @Test
    fun `the play log records each play`() {
        q.playlist("code-hour" to 1)
        controls.play()
        q.awaitPlaying("stub-code-hour-1")
        MediaHost.run(2000)
        controls.pause()
        assertTrue(MediaHost.runUntil {
            // Exactly one play_log row must exist for the episode with an endMillis of at least
            // 1500 after 2 s of play and a pause.
            c.supportSQLiteOpenHelper.readableDatabase.query(
                "SELECT startMillis, endMillis FROM play_log WHERE episodeGuid = ? AND endMillis >= 1500",
                arrayOf("stub-code-hour-1")
            ).use { it.count == 1 }
        })
    }

    /** A media button as Android sends it to the app's MediaButtonReceiver. */
    private fun mediaButton(keyCode: Int) = app.sendBroadcast(Intent(Intent.ACTION_MEDIA_BUTTON).setPackage(app.packageName)
        .putExtra(Intent.EXTRA_KEY_EVENT, KeyEvent(KeyEvent.ACTION_DOWN, keyCode)))

    /** Connects as a media browser client and lists the children of the root it is given. */
    private fun browse(hints: Bundle?): List<String> {
        // Stays null until the subscription delivers, which runUntil waits on.
        var children: List<String>? = null
        // lateinit lets the connection callback refer to the browser being built in the same
        // statement.
        lateinit var browser: MediaBrowserCompat
        browser = MediaBrowserCompat(app, ComponentName(app, PodcastService::class.java), object : MediaBrowserCompat.ConnectionCallback() {
            // Subscribes to whichever root the service gave for these hints.
            override fun onConnected() = browser.subscribe(browser.root, object : MediaBrowserCompat.SubscriptionCallback() {
                override fun onChildrenLoaded(parentId: String, items: List<MediaBrowserCompat.MediaItem>) {
                    children = items.map { it.mediaId!! }
                }
            })
        }, hints)
        browser.connect()
        assertTrue(MediaHost.runUntil { children != null })
        // Each call disconnects, so the next browse connects afresh with its own hints.
        browser.disconnect()
        return children!!
    }

    /**
     * Android's download service finishes the episode's download (Robolectric's only records the request):
     * fetches it to its destination, marks it successful and tells the app. Returns the episode's local file.
     */
    private fun finishDownload(guid: String): File {
        val manager = app.getSystemService(DownloadManager::class.java)
        val episode = q.episode(guid)
        // Fails when the episode has no download id, i.e. no download was requested for it.
        val request = shadowOf(manager).getRequest(episode.downloadId!!)
        // The request's destination is a file URI, turned into a File.
        val file = File(URI(shadowOf(request).destination.toString()))
        file.parentFile!!.mkdirs()
        // copyTo returns the bytes copied, used below as both total and done sizes.
        val size = URL(shadowOf(request).uri.toString()).openStream().use { input -> file.outputStream().use { input.copyTo(it) } }
        // The request is marked successful before the broadcast, so the app sees it done when it
        // reads the request on receipt.
        shadowOf(request).run { totalSize = size; bytesSoFar = size; status = DownloadManager.STATUS_SUCCESSFUL }
        app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).setPackage(app.packageName)
            .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, episode.downloadId!!))
        // Waits until the app has stored the episode's local path, which is the file returned.
        assertTrue(MediaHost.runUntil { q.episode(guid).localFilePath != null })
        return File(q.episode(guid).localFilePath!!)
    }
}
