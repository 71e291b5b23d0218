/*
 * Drives the Personal tab under Robolectric against a stub server that each test starts fresh.
 * Tests reach the tab by clicking its menu entry and fetching PersonalFragment by the tab's name
 * tag. Inside the tab, page() finds the fragment the ViewPager is showing, and rows() reads that
 * page's list. The rows come back as holder and visible-text pairs from TabHost.rows. The
 * downloads test also builds the home activity from a tab-switch intent and changes Robolectric's
 * download manager state directly.
 */
package com.sylenia.android.clean.home.personal

import android.app.DownloadManager
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.sylenia.android.AppHost
import com.sylenia.android.R
import com.sylenia.android.clean.Screens
import com.sylenia.android.clean.home.HomeActivity
import com.sylenia.android.clean.home.HomeTab
import com.sylenia.android.clean.home.TabHost
import com.sylenia.android.clean.podcast.PodcastActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDownloadManager
import org.robolectric.util.ReflectionHelpers
import stubserver.StubServer
import java.text.DateFormat
import java.util.Date

/** The Personal tab (podcasts, downloads, favorites) from the app's start, with podcasts of the stubs/ server. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w400dp-h1400dp")
class PersonalTabTest {
    /**
     * A new StubServer is started before each test and stopped after it, so no test sees another's
     * server.
     */
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = StubServer().start()
    }

    @After
    fun tearDown() = server.stop()

    private fun HomeActivity.personal(): PersonalFragment {
        // The click only switches tabs; the settle that follows is needed before the fragment can
        // be found by its tag.
        findViewById<View>(HomeTab.PERSONAL.tabMenuId).performClick()
        AppHost.settle(1500)
        return supportFragmentManager.findFragmentByTag(HomeTab.PERSONAL.name) as PersonalFragment
    }

    private fun PersonalFragment.page(): Fragment {
        val pager = requireView().findViewById<ViewPager>(R.id.pager)
        // A ViewPager keeps fragments of neighbouring pages alive, so the shown page is the one
        // that is resumed and whose view sits directly in the pager; single() fails when none or
        // more than one matches.
        return childFragmentManager.fragments.single { it.isResumed && it.view?.parent === pager }
    }

    /** The rows of the page's list, each as its visible texts. */
    private fun PersonalFragment.rows(listId: Int) = TabHost.rows(page().requireView().findViewById<RecyclerView>(listId))

    /**
     * The first visible text of a podcast row is its title; first() throws on a row with no text.
     */
    private fun PersonalFragment.titles() = rows(R.id.podcastList).map { it.second.first() }

    @Test
    fun `podcasts are listed with their last episode in the sort order chosen, kept after a restart`() {
        val app = TabHost.startApp(server, "code-hour", "open-circuits", "byte-sized")
        val personal = TabHost.launchHome(app).personal()
        // With no sort chosen, the three podcasts come out in A to Z title order.
        assertEquals(listOf("Byte Sized News", "Open Circuits", "The Code Hour"), personal.titles())
        // Each row tells the date of the podcast's last episode (Byte Sized News: a day before the server started).
        val yesterday = DateFormat.getDateInstance(DateFormat.MEDIUM).format(Date(System.currentTimeMillis() - 86_400_000L))
        // A row's texts run in order: title, date of the last episode, a separator dot, then the
        // category.
        assertEquals(listOf("Byte Sized News", yesterday, "·", "Technology"), personal.rows(R.id.podcastList)[0].second)

        shadowOf(personal.requireActivity()).clickMenuItem(R.id.menu_sort)
        AppHost.settle(500)
        // Screens.choose picks the option by its visible label in the sort dialog that the menu
        // item opened.
        Screens.choose("Newest episode first")
        AppHost.settle(1000)
        // Byte Sized News has the newest episode (yesterday); Open Circuits has the oldest.
        val newestFirst = listOf("Byte Sized News", "The Code Hour", "Open Circuits")
        assertEquals(newestFirst, personal.titles())

        // A fresh home activity on the same app must show the chosen order, so the choice is
        // stored rather than held in the fragment.
        assertEquals(newestFirst, TabHost.launchHome(app).personal().titles())
    }

    @Test
    fun `a podcast row opens its podcast, and unsubscribing asks first`() {
        val app = TabHost.startApp(server, "code-hour", "byte-sized")
        val home = TabHost.launchHome(app)
        val personal = home.personal()
        // Index 1 is The Code Hour under the default A to Z order.
        personal.rows(R.id.podcastList)[1].first.itemView.performClick()
        AppHost.settle(500)
        val open = shadowOf(home).nextStartedActivity
        assertEquals(PodcastActivity::class.java.name, open.component!!.className)

        // The local function is reused for both answers; each call expects exactly one
        // DialogFragment among the tab's children and checks its message before pressing the given
        // button.
        fun unsubscribe(button: Int) {
            personal.rows(R.id.podcastList)[1].first.itemView.findViewById<View>(R.id.action_image).performClick()
            AppHost.settle(500)
            val confirm = personal.childFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
            assertEquals("Unsubscribe from The Code Hour?", Screens.dialog().findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString())
            (confirm.dialog as AlertDialog).getButton(button).performClick()
            AppHost.settle(2000)
        }
        // The negative answer keeps the subscription, so both podcasts stay listed.
        unsubscribe(DialogInterface.BUTTON_NEGATIVE)
        assertEquals(listOf("Byte Sized News", "The Code Hour"), personal.titles())
        unsubscribe(DialogInterface.BUTTON_POSITIVE)
        assertEquals(listOf("Byte Sized News"), personal.titles())
    }

    /**
     * Installs TabHost.PendingDownloads as a Robolectric shadow for this test only.
     */
    @Test
    @Config(shadows = [TabHost.PendingDownloads::class])
    fun `downloads and favorites list their episodes, and the page extra opens a page`() {
        val app = TabHost.startApp(server, "code-hour", "byte-sized")
        // From the inbox: download one episode, favorite another, through their rows' actions.
        val inbox = TabHost.launchHome(app)
        // The row is tapped open first, because its action buttons are hidden until then.
        fun action(title: String, action: Int) {
            val list = inbox.findViewById<RecyclerView>(R.id.episodeList)
            val row = TabHost.rows(list).first { it.second.firstOrNull() == title }.first.itemView
            row.performClick()
            AppHost.settle(500)
            row.findViewById<View>(action).performClick()
            AppHost.settle(1500)
        }
        action("Inside the Compiler", R.id.action_3)
        // The system's download manager reports the new, pending download as running.
        val request = ReflectionHelpers.getStaticField<Map<Long, DownloadManager.Request>>(ShadowDownloadManager::class.java, "requestMap").values.single()
        Shadow.extract<ShadowDownloadManager.ShadowRequest>(request).status = DownloadManager.STATUS_RUNNING
        // Settles after the status change and before the favorite action, so the running status is
        // in place first.
        AppHost.settle(3000)
        action("Monday Briefing", R.id.action_4)

        // As the download manager's notification opens the downloads.
        val intent = HomeActivity.switchTabIntent(app, HomeTab.PERSONAL, PersonalFragmentPage.Downloads.toString())
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // A new HomeActivity is built from the intent, separate from the inbox one, so its tab and
        // page come only from the extras.
        val home = Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
        AppHost.settle(1500)
        val personal = home.supportFragmentManager.findFragmentByTag(HomeTab.PERSONAL.name) as PersonalFragment
        assertEquals(DownloadsListFragment::class.java, personal.page().javaClass)
        // The running download is listed under a Downloading header.
        assertEquals(listOf("Downloading", "Inside the Compiler"), personal.rows(R.id.episodeList).mapNotNull { it.second.firstOrNull() })

        // The page is switched by index; rows() calls page() again, so it reads the Favorites
        // list.
        personal.requireView().findViewById<ViewPager>(R.id.pager).currentItem = PersonalFragmentPage.Favorites.index
        AppHost.settle(1500)
        assertEquals(listOf("Monday Briefing"), personal.rows(R.id.episodeList).mapNotNull { it.second.firstOrNull() })
    }
}
