/*
 * Robolectric tests for the episode screen, each run against a fresh StubServer and a started
 * AppHost. Every test first reaches the screen the way a user would, through
 * newestCodeHourEpisode: it opens a podcast, subscribes, switches to its second pager page and
 * taps the first row's action. The tests then read views, press the footer's EpisodeActionsView
 * buttons or menu items, and wait with AppHost.settle after each step. Started activities are read
 * from the activity shadow's queue, and downloads are checked through the shadowed system
 * DownloadManager, whose request statuses the tests set themselves.
 */
package com.sylenia.android.clean.episode

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.sylenia.android.AppHost
import com.sylenia.android.R
import com.sylenia.android.clean.Screens
import com.sylenia.android.clean.home.HomeActivity
import com.sylenia.android.clean.home.common.views.EpisodeActionsView
import com.sylenia.android.clean.podcast.PodcastActivity
import com.sylenia.android.data.common.ItunesPodcastId
import com.sylenia.android.storage.DownloadState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDownloadManager
import org.robolectric.shadow.api.Shadow
import stubserver.StubServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class EpisodeTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        // The server is started before AppHost so it is already listening when the app starts.
        server = StubServer().start()
        AppHost.start()
    }

    @After
    fun tearDown() {
        server.stop()
    }

    /** The episode screen as the info button of a subscribed podcast's newest episode opens it. */
    private fun newestCodeHourEpisode(): EpisodeActivity {
        val podcast = Screens.start<PodcastActivity>(PodcastActivity.withId(Screens.home(), ItunesPodcastId("1500000101", null), true))
        podcast.findViewById<View>(R.id.toggleSubscription).performClick()
        // Index 1 is the second page of the pager; the first row read below comes from the list on
        // that page.
        podcast.findViewById<ViewPager>(R.id.pager).currentItem = 1
        AppHost.settle(3000)
        Screens.rows(podcast.findViewById(R.id.episodeList))[0].findViewById<View>(R.id.rightActionPrimary).performClick()
        // nextStartedActivity takes the intent off the shadow's queue, so each started activity
        // can be read only once.
        return Screens.start(shadowOf(podcast).nextStartedActivity)
    }

    private fun text(activity: EpisodeActivity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /**
     * Assumes the footer container is a ViewGroup whose first child is the actions view; any other
     * layout fails with a ClassCastException.
     */
    private fun actions(activity: EpisodeActivity) = activity.findViewById<View>(R.id.stickyFooterContainer)
        .let { (it as android.view.ViewGroup).getChildAt(0) as EpisodeActionsView }

    @Test
    fun `the episode screen shows the episode, and its podcast logo opens the podcast`() {
        val episode = newestCodeHourEpisode()
        assertEquals("Inside the Compiler", text(episode, R.id.episodeTitle))
        assertEquals("The Code Hour", text(episode, R.id.subtitle))
        assertEquals("2 min", text(episode, R.id.duration))
        assertTrue(text(episode, R.id.pubDate).startsWith("Published on "))
        assertEquals("1.4 MB", text(episode, R.id.downloadSize))
        assertTrue(episode.findViewById<com.sylenia.android.clean.common.views.LollipopSafeWebView>(R.id.description)
            .description.contains("From source text to machine code"))

        // Tapping the logo must start a PodcastActivity; its title and tab order are then checked
        // on a freshly started instance.
        episode.findViewById<View>(R.id.logoContainer).performClick()
        AppHost.settle(500)
        val next = shadowOf(episode).nextStartedActivity
        val podcast = Screens.start<PodcastActivity>(next)
        assertEquals("The Code Hour", podcast.findViewById<TextView>(R.id.podcastTitle)!!.text.toString())
        // opened by its stored id, episodes first
        val tabs = podcast.findViewById<TabLayout>(R.id.sliding_tabs)
        assertEquals(listOf("Episodes", "Description"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
    }

    @Test
    fun `the actions bar acts on this episode, and play goes on to the player tab`() {
        val episode = newestCodeHourEpisode()
        val actions = actions(episode)
        // After each button the test waits and reads the updated state from actions.episode, not
        // from the views.
        actions.findViewById<View>(R.id.action_2).performClick()
        AppHost.settle(1500)
        assertTrue(actions.episode!!.isOnPlaylist)
        actions.findViewById<View>(R.id.action_4).performClick()
        AppHost.settle(1500)
        assertTrue(actions.episode!!.meta.isFavorite)
        actions.findViewById<View>(R.id.action_3).performClick()
        AppHost.settle(1500)
        // The download action must add exactly one request to the shadowed DownloadManager.
        assertEquals(1, shadowOf(episode.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).requestCount)

        actions.findViewById<View>(R.id.action_1).performClick()
        AppHost.settle(1500)
        // the player opens a moment after playback starts
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        val player = shadowOf(episode).nextStartedActivity
        // The player is not an activity of its own but HomeActivity, with "PLAYER" in its
        // extra_tab string.
        assertEquals(HomeActivity::class.java.name, player.component!!.className)
        assertEquals("PLAYER", player.getStringExtra("extra_tab"))

        actions.findViewById<View>(R.id.action_5).performClick()
        AppHost.settle(1500)
        assertTrue(actions.episode!!.isDeleted)
    }

    @Test
    fun `the menu marks the episode played and not played, and shares it`() {
        val episode = newestCodeHourEpisode()
        val markItem = { episode.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.menu_mark_completed) }
        shadowOf(episode).clickMenuItem(R.id.menu_mark_completed)
        AppHost.settle(1500)
        assertEquals(View.VISIBLE, episode.findViewById<View>(R.id.imageCheck).visibility)
        assertEquals("Mark as not played", markItem().title.toString())
        shadowOf(episode).clickMenuItem(R.id.menu_mark_completed)
        AppHost.settle(1500)
        assertEquals(View.GONE, episode.findViewById<View>(R.id.imageCheck).visibility)
        assertEquals("Mark as played", markItem().title.toString())

        shadowOf(episode).clickMenuItem(R.id.menu_share)
        AppHost.settle(2000)
        val share = shadowOf(episode).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, share.action)
        // The shared text is the title, the podcast title in parentheses, then a short link served
        // by the stub server under its base URL at "s/1".
        assertEquals("Inside the Compiler (The Code Hour) ${server.baseUrl()}s/1", share.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun `sharing while the link shortener is unreachable tells so, every time`() {
        val episode = newestCodeHourEpisode()
        // Stopping the server makes the link request fail, so that the error dialog appears.
        server.stop()
        Screens.unreachable {
            shadowOf(episode).clickMenuItem(R.id.menu_share)
            AppHost.settle(2000)
            val failed = Screens.dialog()
            assertTrue(failed.findViewById<TextView>(android.R.id.message)!!.text.startsWith("The link to share could not be created."))
            failed.dismiss()
            shadowOf(episode).clickMenuItem(R.id.menu_share)
            AppHost.settle(2000)
            // The second attempt must bring up a new dialog that is showing, not the one dismissed
            // above.
            assertTrue(Screens.dialog() !== failed && Screens.dialog().isShowing)
        }
        // A new server is started so that tearDown stops one this test started.
        server = StubServer().start()
    }

    @Test
    fun `a paused download tells why, a failed one offers a retry or removing it`() {
        val episode = newestCodeHourEpisode()
        val actions = actions(episode)
        val downloads = shadowOf(episode.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        // the system's download manager reports on the download
        fun await(state: DownloadState) {
            // Waits at most 40 rounds of settle(500); once the state matches, the remaining rounds
            // do nothing, and the assertion then checks the final state.
            repeat(40) { if (actions.episode!!.downloadState != state) AppHost.settle(500) }
            assertEquals(state, actions.episode!!.downloadState)
        }
        fun report(status: Int, state: DownloadState) {
            // Sets the status on the shadow request of the episode's current download id, which
            // must be non-null by then.
            Shadow.extract<ShadowDownloadManager.ShadowRequest>(downloads.getRequest(actions.episode!!.downloadId!!)).status = status
            await(state)
        }
        // as the system's download manager does, a new download starts out pending
        var last = -1L
        fun pending() {
            // Polls for a request with an id above last, up to 9, idling the main looper and
            // sleeping 5 ms per round, at most 400 rounds. For example, with last at 1 after the
            // first download, the retry must show up at an id from 2 to 9.
            repeat(400) { if ((last + 1..9L).none { downloads.getRequest(it) != null }) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(5) } }
            // Takes the highest id from 9 down to 0 that has a request. If none exists, first
            // throws and the test fails.
            last = (9L downTo 0L).first { downloads.getRequest(it) != null }
            Shadow.extract<ShadowDownloadManager.ShadowRequest>(downloads.getRequest(last)).status = DownloadManager.STATUS_PENDING
            await(DownloadState.REQUESTED)
        }
        actions.findViewById<View>(R.id.action_3).performClick()
        pending()

        report(DownloadManager.STATUS_PAUSED, DownloadState.PAUSED)
        actions.findViewById<View>(R.id.action_3).performClick()
        AppHost.settle(500)
        // The paused dialog's title is read from appcompat's alertTitle view.
        assertEquals("Download paused", Screens.dialog().findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        Screens.dialog().dismiss()

        report(DownloadManager.STATUS_FAILED, DownloadState.FAILED)
        assertEquals(DownloadState.FAILED, actions.episode!!.downloadState)
        val failed = actions.episode!!.downloadId
        actions.findViewById<View>(R.id.action_3).performClick()
        AppHost.settle(500)
        // The positive button is the retry: it must create a new request with a new id.
        Screens.dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        pending()
        // the failed download gives way to a new one
        assertNotEquals(failed, actions.episode!!.downloadId)
        // requestCount is one, so the failed request is not counted alongside the new one.
        assertEquals(1, downloads.requestCount)

        report(DownloadManager.STATUS_FAILED, DownloadState.FAILED)
        actions.findViewById<View>(R.id.action_3).performClick()
        AppHost.settle(500)
        // The negative button removes the download, and the episode's state must fall back to
        // NOTHING.
        Screens.dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        await(DownloadState.NOTHING)
        assertEquals(DownloadState.NOTHING, actions.episode!!.downloadState)
    }
}
