/*
 * Robolectric tests of the Playlist tab, each against a StubServer started before and stopped
 * after it. A test first puts episodes on the playlist through the application component's podcast
 * use case, then opens the home screen and the tab. It then drives the tab's RecyclerView by
 * clicks or by calling its item-touch callback directly, with AppHost.settle or TabHost.frames
 * letting pending work run between steps. Rows are read back through TabHost.rows as pairs of
 * holder and texts: episode rows are picked by holder type, and the last row carries the count and
 * the time left.
 */
package com.sylenia.android.clean.home.playlist

import android.app.DownloadManager
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.sylenia.android.App
import com.sylenia.android.AppHost
import com.sylenia.android.R
import com.sylenia.android.clean.Screens
import com.sylenia.android.clean.home.HomeActivity
import com.sylenia.android.clean.home.HomeTab
import com.sylenia.android.clean.home.TabHost
import com.sylenia.android.clean.home.common.episodes.adapters.EpisodeAdapter
import com.sylenia.android.data.common.Page
import com.sylenia.android.storage.DownloadState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDownloadManager
import org.robolectric.util.ReflectionHelpers
import stubserver.StubServer

/** The Playlist tab from the app's start, with episodes of podcasts on the stubs/ server added to the playlist. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w400dp-h1400dp")
class PlaylistTabTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        // The server must be running before startWithPlaylist, because TabHost.startApp is handed
        // it.
        server = StubServer().start()
    }

    @After
    fun tearDown() = server.stop()

    /** Starts the app and adds the inbox episodes of these titles to the playlist, in this order. */
    private fun startWithPlaylist(vararg titles: String): App {
        val app = TabHost.startApp(server, "code-hour", "byte-sized")
        val component = app.applicationComponent
        // Page.maxSize asks for the largest page, so every inbox episode can be matched by title;
        // blockingFirst waits for the first emission only.
        val inbox = component.episodeSource.getInboxEpisodes(Page.maxSize).blockingFirst().items
        for (title in titles) {
            // Adds run in argument order, and the first test's expected order depends on it. first
            // throws when no inbox episode has the title, and check fails the setup at once if an
            // add does not succeed, so a bad seed never shows up as a wrong list later.
            check(component.podcastUseCase.addToPlaylist(inbox.first { it.title == title }).blockingGet().isSuccess)
        }
        // Lets the adds' pending work run before the caller launches the home screen.
        AppHost.settle(500)
        return app
    }

    private fun HomeActivity.playlist(): RecyclerView {
        // Clicking the tab's menu item is what brings the fragment in; the settle then gives it
        // time to load its list.
        findViewById<View>(HomeTab.PLAYLIST.tabMenuId).performClick()
        AppHost.settle(1500)
        // The fragment is found by the tab's enum name as its tag; the !! fails the test if the
        // tab was never shown.
        return supportFragmentManager.findFragmentByTag(HomeTab.PLAYLIST.name)!!.requireView().findViewById(R.id.episodeList)
    }

    /**
     * Drops the stats row and any other row that is not an episode row, so indices count episodes
     * only.
     */
    private fun episodes(list: RecyclerView) = TabHost.rows(list).filter { it.first is EpisodeAdapter.EpisodeViewHolder }

    /**
     * An episode row's first text is taken as its title.
     */
    private fun titles(list: RecyclerView) = episodes(list).map { it.second.first() }

    /**
     * The stats row must be the list's last row; its texts are the count, then the time left, e.g.
     * "3 episodes", "2 minutes left".
     */
    private fun stats(list: RecyclerView) = TabHost.rows(list).last().second

    @Test
    fun `the playlist shows its order with count and time left, a drag is saved on drop and holds after a restart`() {
        val app = startWithPlaylist("Inside the Compiler", "Wednesday Briefing", "Testing Without Tears")
        val list = TabHost.launchHome(app).playlist()
        assertEquals(listOf("Inside the Compiler", "Wednesday Briefing", "Testing Without Tears"), titles(list))
        assertEquals(listOf("3 episodes", "2 minutes left"), stats(list))

        // A long press lifts the first row; it is dragged down two rows and dropped.
        val drag = TabHost.touchCallback<SimpleItemTouchHelperCallback>(list)
        // The lifted holder is kept through the whole drag while the target is re-read after each
        // move. From [Compiler, Briefing, Tears], moving onto index 1 gives [Briefing, Compiler,
        // Tears], and moving onto the new index 2 gives [Briefing, Tears, Compiler].
        val lifted = episodes(list)[0].first
        // The callback is called the way ItemTouchHelper would call it: select with drag state,
        // one onMove per row passed, then idle and clearView.
        drag.onSelectedChanged(lifted, ItemTouchHelper.ACTION_STATE_DRAG)
        drag.onMove(list, lifted, episodes(list)[1].first)
        AppHost.settle(300)
        drag.onMove(list, lifted, episodes(list)[2].first)
        AppHost.settle(300)
        // Releasing ends the drag; the titles below are read only after this drop.
        drag.onSelectedChanged(null, ItemTouchHelper.ACTION_STATE_IDLE)
        drag.clearView(list, lifted)
        // Gives the list time to redraw after the drop before its titles are read.
        TabHost.frames(1000)
        val reordered = listOf("Wednesday Briefing", "Testing Without Tears", "Inside the Compiler")
        assertEquals(reordered, titles(list))

        // A second launchHome builds a new activity and tab, so the order seen there is read again
        // rather than taken from the first list's holders.
        assertEquals(reordered, titles(TabHost.launchHome(app).playlist()))
    }

    @Test
    fun `removing an episode through its actions takes it off the playlist`() {
        val app = startWithPlaylist("Inside the Compiler", "Wednesday Briefing")
        val list = TabHost.launchHome(app).playlist()
        // The row is clicked first and the settle lets its actions appear; only then is action_2
        // looked up on the same row.
        episodes(list)[0].first.itemView.performClick()
        AppHost.settle(500)
        episodes(list)[0].first.itemView.findViewById<View>(R.id.action_2).performClick()
        AppHost.settle(1500)
        assertEquals(listOf("Wednesday Briefing"), titles(list))
        // After the removal the count drops to the singular form.
        assertEquals("1 episode", stats(list).first())
    }

    @Test
    @Config(shadows = [TabHost.PendingDownloads::class])
    fun `a failed download offers a retry or removing the download`() {
        // Adding to the playlist downloads the episode.
        val list = TabHost.launchHome(startWithPlaylist("Inside the Compiler")).playlist()
        // ShadowDownloadManager keeps its requests by download id in this static map, read by
        // reflection. A retry is seen as the map's single key changing.
        val requests = ReflectionHelpers.getStaticField<Map<Long, DownloadManager.Request>>(ShadowDownloadManager::class.java, "requestMap")
        // Re-reads the first episode row on every call, since the holder there can be rebound
        // after each update.
        fun row() = episodes(list)[0].first as EpisodeAdapter.EpisodeViewHolder
        // The system's download manager reports the download failed.
        fun fail() {
            // single() requires exactly one pending request at each failure. Setting that
            // request's status to failed is how the download is reported as failed, and the settle
            // gives the app time to take it up.
            Shadow.extract<ShadowDownloadManager.ShadowRequest>(requests.values.single()).status = DownloadManager.STATUS_FAILED
            AppHost.settle(3000)
            assertEquals(DownloadState.FAILED, row().rowView.episode.downloadState)
        }
        fun answer(button: Int) {
            // action_3 opens the dialog that offers a retry on its positive button and removal of
            // the download on its negative one.
            row().itemView.findViewById<View>(R.id.action_3).performClick()
            AppHost.settle(500)
            Screens.dialog().getButton(button).performClick()
            AppHost.settle(1500)
        }
        row().itemView.performClick()
        AppHost.settle(500)
        fail()
        // Kept from before the retry: afterwards the map must hold exactly one request under a
        // different id.
        val failed = requests.keys.single()
        answer(AlertDialog.BUTTON_POSITIVE)
        assertNotEquals(failed, requests.keys.single())

        // The retried download now fails in turn, so the dialog is offered again.
        fail()
        answer(AlertDialog.BUTTON_NEGATIVE)
        // After the negative answer the row's episode has no download state at all.
        assertEquals(DownloadState.NOTHING, row().rowView.episode.downloadState)
    }
}
