/*
 * Drives the home screen's inbox list under Robolectric against a stub server that each test
 * starts fresh. Each test starts the app subscribed to the podcast ids it names and launches the
 * home activity. It then acts on the episode list through extension helpers that read rows from
 * TabHost.rows as pairs of a view holder and the row's visible texts. Swipes are delivered by
 * calling the list's SwipeForActionCallback directly, not by dispatching touch gestures. Every
 * user action is followed by AppHost.settle before its outcome is asserted.
 */
package com.sylenia.android.clean.home.inbox

import android.content.DialogInterface
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.allViews
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.sylenia.android.App
import com.sylenia.android.AppHost
import com.sylenia.android.R
import com.sylenia.android.clean.episode.EpisodeActivity
import com.sylenia.android.clean.home.HomeActivity
import com.sylenia.android.clean.home.TabHost
import com.sylenia.android.clean.home.common.episodes.SwipeForActionCallback
import com.sylenia.android.clean.home.common.episodes.adapters.EpisodeAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import stubserver.StubServer

/** The Inbox tab from the app's start, with podcasts subscribed on the stubs/ server. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w400dp-h1400dp")
class InboxTabTest {
    /**
     * A new StubServer is started before each test and stopped after it, so episodes a test adds
     * with addEpisode go to that test's own instance.
     */
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = StubServer().start()
    }

    @After
    fun tearDown() = server.stop()

    private fun HomeActivity.list() = findViewById<RecyclerView>(R.id.episodeList)

    /** The rows shown, each as its first text: section titles and episode titles. */
    private fun HomeActivity.shown() = TabHost.rows(list()).mapNotNull { it.second.firstOrNull() }

    /**
     * Matches only EpisodeViewHolder rows, so a section header that happens to share the text is
     * never picked. It returns the holder itself, which callers pass to onSwiped or read itemView
     * from, and it throws NoSuchElementException when no episode row has that title.
     */
    private fun HomeActivity.row(title: String) =
        TabHost.rows(list()).first { it.first is EpisodeAdapter.EpisodeViewHolder && it.second.firstOrNull() == title }.first

    private fun HomeActivity.swipe(title: String, direction: Int) {
        // Skips the drag gesture and hands the callback the row's holder with
        // ItemTouchHelper.START or END, the direction values the tests use.
        TabHost.touchCallback<SwipeForActionCallback>(list()).onSwiped(row(title), direction)
        AppHost.settle(1500)
    }

    /**
     * Null when no dialog with this tag is in the activity's fragment manager; the tests use that
     * null to prove no removal choice was asked.
     */
    private fun HomeActivity.choiceDialog() =
        supportFragmentManager.findFragmentByTag("dialogIdRemoveChoice") as DialogFragment?

    private fun playlist(app: App) = app.applicationComponent.playlistSource.playlistEpisodes.blockingFirst().items.map { it.title }

    /**
     * Returns the first Button under this view whose label equals text; it is used on the
     * snackbar's parent view to reach its Undo action.
     */
    private fun View.button(text: String) = allViews.filterIsInstance<Button>().first { it.text.toString() == text }

    @Test
    fun `the inbox groups the last 30 days of episodes by age, newest first`() {
        // With both podcasts subscribed, shown() interleaves section titles with episode titles,
        // which is why headers and episodes alternate in the expected list.
        val home = TabHost.launchHome(TabHost.startApp(server, "code-hour", "byte-sized"))
        // Why Types Matter (40 days old) is past the inbox; Today has no episodes and no title.
        assertEquals(listOf("Yesterday", "Wednesday Briefing", "This week", "Inside the Compiler", "Older",
            "Tuesday Briefing", "Monday Briefing", "Testing Without Tears"), home.shown())
    }

    @Test
    fun `pull to refresh fetches new episodes, and the spinner stops when the update reports`() {
        val app = TabHost.startApp(server, "code-hour", "byte-sized")
        val home = TabHost.launchHome(app)
        // Added only after the home screen is up, so the refresh is the only thing that can bring
        // this episode into the list.
        server.addEpisode("code-hour", "Fresh Episode", "Just out", 10)
        val swipe = home.findViewById<SwipeRefreshLayout>(R.id.swipeContainer)
        TabHost.pullToRefresh(swipe)
        // The spinner must be on right after the pull, before any network work has been reported.
        assertTrue(swipe.isRefreshing)
        // The spinner is expected to stop only after this report and the settle that follows, so
        // isRefreshing turning false shows that the update reported back.
        TabHost.networkAvailable(app)
        AppHost.settle(4000)
        assertFalse(swipe.isRefreshing)
        // The new episode opens a Today section ahead of Yesterday; in the first test that section
        // is absent.
        assertEquals(listOf("Today", "Fresh Episode", "Yesterday"), home.shown().take(3))
    }

    @Test
    fun `swiping toward start deletes with an undo, toward end adds to the playlist and leaves the inbox`() {
        val app = TabHost.startApp(server, "code-hour", "byte-sized")
        val home = TabHost.launchHome(app)
        home.swipe("Inside the Compiler", ItemTouchHelper.START)
        // The row leaves the list at once, before the undo is offered.
        assertFalse("Inside the Compiler" in home.shown())
        // The snackbar is found through its message text; the parent of that text view holds the
        // Undo button.
        val snackbar = home.window.decorView.allViews.filterIsInstance<TextView>()
            .first { it.text.toString() == "Removed: Inside the Compiler" }.parent as View
        snackbar.button("Undo").performClick()
        AppHost.settle(1500)
        assertTrue("Inside the Compiler" in home.shown())

        // A swipe toward the end puts the episode on the playlist, which playlist(app) reads
        // straight from the app's playlist source.
        home.swipe("Wednesday Briefing", ItemTouchHelper.END)
        assertEquals(listOf("Wednesday Briefing"), playlist(app))
        // A new install removes episodes acted on from the inbox, without asking.
        assertFalse("Wednesday Briefing" in home.shown())
        assertNull(home.choiceDialog())
    }

    @Test
    fun `after an update the first swipe asks once whether acted-on episodes leave the inbox`() {
        // Starting the app as an update from an earlier install is what makes the first swipe ask
        // instead of acting.
        val app = TabHost.startApp(server, "code-hour", "byte-sized", upgradedFrom = 15020)
        val home = TabHost.launchHome(app)
        home.swipe("Wednesday Briefing", ItemTouchHelper.END)
        // The swipe waits for the answer.
        assertEquals(emptyList<String>(), playlist(app))
        // The !! fails the test if the choice dialog was not shown; its negative button is the
        // keep-in-inbox answer.
        val choice = home.choiceDialog()!!
        (choice.dialog as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick() // Keep in inbox
        AppHost.settle(1500)
        assertEquals(listOf("Wednesday Briefing"), playlist(app))
        // The kept episode is still listed, and its row's in-playlist marker is visible.
        assertEquals(View.VISIBLE, home.row("Wednesday Briefing").itemView.findViewById<View>(R.id.imageInPlaylist).visibility)

        // The answer is remembered: this second swipe shows no dialog, appends to the playlist
        // after Wednesday Briefing, and leaves the episode in the inbox.
        home.swipe("Inside the Compiler", ItemTouchHelper.END)
        assertNull(home.choiceDialog())
        assertEquals(listOf("Wednesday Briefing", "Inside the Compiler"), playlist(app))
        assertTrue("Inside the Compiler" in home.shown())
    }

    @Test
    fun `a tapped row shows its actions, and its info button opens the episode screen`() {
        val home = TabHost.launchHome(TabHost.startApp(server, "code-hour"))
        val row = home.row("Inside the Compiler").itemView
        val actions = row.findViewById<View>(R.id.actionsContainer)
        // A row's actions start hidden until it is tapped.
        assertEquals(View.GONE, actions.visibility)
        row.performClick()
        AppHost.settle(500)
        // The row is looked up again after the tap rather than reusing row, because the list may
        // have rebound it to a different holder.
        assertEquals(View.VISIBLE, home.row("Inside the Compiler").itemView.findViewById<View>(R.id.actionsContainer).visibility)
        // Only the tapped row expands; the other rows keep their actions hidden.
        assertEquals(View.GONE, home.row("Testing Without Tears").itemView.findViewById<View>(R.id.actionsContainer).visibility)

        home.row("Inside the Compiler").itemView.findViewById<View>(R.id.rightActionPrimary).performClick()
        AppHost.settle(500)
        // nextStartedActivity reads the intent that Robolectric recorded for the activity start.
        assertEquals(EpisodeActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    fun `a podcast button narrows the list to its podcast, and all shows every podcast again`() {
        val home = TabHost.launchHome(TabHost.startApp(server, "code-hour", "byte-sized"))
        val buttons = home.findViewById<RecyclerView>(R.id.podcastList)
        val all = home.findViewById<View>(R.id.allButton)
        // All stays hidden while no podcast filter is set.
        assertEquals(View.GONE, all.visibility)
        (0 until buttons.childCount).map { buttons.getChildAt(it) as PodcastButtonCell }
            .first { it.podcast!!.title == "Byte Sized News" }.performClick()
        AppHost.settle(1000)
        // Byte Sized News has no episode this week, so the This week section drops out together
        // with Inside the Compiler and Testing Without Tears.
        assertEquals(listOf("Yesterday", "Wednesday Briefing", "Older", "Tuesday Briefing", "Monday Briefing"), home.shown())
        assertEquals(View.VISIBLE, all.visibility)

        all.performClick()
        AppHost.settle(1000)
        // Back to all podcasts: after the three section titles are filtered out, the five episodes
        // of the first test remain (Wednesday Briefing, Inside the Compiler, Tuesday Briefing,
        // Monday Briefing, Testing Without Tears).
        assertEquals(5, home.shown().count { !it.matches(Regex("Yesterday|This week|Older")) })
        assertEquals(View.GONE, all.visibility)
    }

    @Test
    fun `an inbox without episodes shows the empty overlay`() {
        // No podcast ids are given, so the inbox has nothing to list.
        val home = TabHost.launchHome(TabHost.startApp(server))
        assertTrue(home.findViewById<View>(R.id.emptyOverlay).isShown)
        // The title is compared with the string resource, so the check holds in any locale.
        assertEquals(home.getString(R.string.empty_inbox_title), home.findViewById<TextView>(R.id.emptyTitle).text.toString())
    }
}
