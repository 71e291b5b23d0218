/*
 * Robolectric tests of PodcastActivity against a StubServer that every test starts fresh, before
 * AppHost. Each test opens a podcast screen through Screens, by iTunes id, feed URL or deep link,
 * and acts on its views or menu items. AppHost.settle then runs pending work for the given
 * milliseconds, and the test asserts on views, started intents, popups, dialogs or the
 * DownloadManager shadow. The server can be stopped and replaced mid-test to make loads fail and
 * then succeed.
 */
package com.sylenia.android.clean.podcast

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.sylenia.android.AppHost
import com.sylenia.android.R
import com.sylenia.android.clean.Screens
import com.sylenia.android.clean.common.views.LollipopSafeWebView
import com.sylenia.android.clean.episode.EpisodeActivity
import com.sylenia.android.clean.home.common.episodes.episodeCount
import com.sylenia.android.data.common.ItunesPodcastId
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import stubserver.StubServer
import java.text.DateFormat
import java.util.Date

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class PodcastTest {
    /**
     * A var because the retry test replaces it with a new running server, and tearDown stops
     * whichever one is current.
     */
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = StubServer().start()
        AppHost.start()
    }

    @After
    fun tearDown() {
        server.stop()
    }

    /**
     * The id carries no feed URL (null), so the screen must resolve the podcast from the iTunes id
     * alone. descFirst is passed straight through to withId.
     */
    private fun codeHour(descFirst: Boolean = true): PodcastActivity =
        Screens.start(PodcastActivity.withId(Screens.home(), ItunesPodcastId("1500000101", null), descFirst))

    /**
     * Tab captions in tab order. getTabAt is non-null for every index below tabCount.
     */
    private fun tabs(podcast: PodcastActivity) = podcast.findViewById<TabLayout>(R.id.sliding_tabs)
        .let { tabs -> (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() } }

    /**
     * flatMap over the rows, so a row that yields no title texts adds nothing to the list.
     */
    private fun episodeTitles(podcast: PodcastActivity) = Screens.rows(podcast.findViewById(R.id.episodeList)).flatMap { Screens.texts(it, R.id.title) }

    @Test
    fun `a podcast from the top list shows its header, description and episodes`() {
        val podcast = codeHour()
        assertEquals("The Code Hour", podcast.findViewById<TextView>(R.id.podcastTitle).text.toString())
        assertTrue(podcast.findViewById<TextView>(R.id.subtitle).text.contains("Mara Lind"))
        assertEquals(listOf("Description", "Episodes"), tabs(podcast))

        assertEquals("Subscribe", podcast.findViewById<Button>(R.id.toggleSubscription).text.toString())
        assertEquals("Technology", podcast.findViewById<TextView>(R.id.genreName).text.toString())
        // the newest of its episodes came out two days ago
        assertEquals(DateFormat.getDateInstance().format(Date(System.currentTimeMillis() - 2 * 86_400_000L)),
            podcast.findViewById<TextView>(R.id.lastEpisodeDate).text.toString())
        assertTrue(podcast.findViewById<LollipopSafeWebView>(R.id.description).description.startsWith("Weekly conversations"))
        // The per-podcast switches stay hidden until the podcast is subscribed, as the subscribe
        // test shows.
        assertEquals(View.GONE, podcast.findViewById<View>(R.id.switchesContainer).visibility)

        // The episode list lives on pager page 1. Switching to it and settling lets the list load
        // before its rows are read.
        podcast.findViewById<ViewPager>(R.id.pager).currentItem = 1
        AppHost.settle(2000)
        assertEquals(listOf("Inside the Compiler", "Testing Without Tears", "Why Types Matter"), episodeTitles(podcast))
    }

    @Test
    fun `episodes load page by page as the list is scrolled`() {
        // Adds 22 episodes to open-circuits. The first page then shows 20, and scrolling to index
        // 19, the last row of that page, makes the list load more, so the count grows to 24.
        repeat(22) { server.addEpisode("open-circuits", "Bench Notes ${it + 1}", "Notes from the bench.", 5) }
        val podcast = Screens.start<PodcastActivity>(PodcastActivity.withUrl(Screens.home(), server.feedUrl("open-circuits")))
        assertEquals(listOf("Description", "Episodes"), tabs(podcast))
        podcast.findViewById<ViewPager>(R.id.pager).currentItem = 1
        AppHost.settle(2000)
        val list = podcast.findViewById<RecyclerView>(R.id.episodeList)
        assertEquals(20, (list.adapter as ConcatAdapter).episodeCount)

        list.scrollToPosition(19)
        AppHost.settle(3000)
        assertEquals(24, (list.adapter as ConcatAdapter).episodeCount)
    }

    @Test
    fun `subscribing shows the podcast's own settings, kept per podcast, with their tooltips`() {
        // A var because the screen is opened again below to read the switches back.
        var podcast = codeHour()
        podcast.findViewById<Button>(R.id.toggleSubscription).performClick()
        AppHost.settle(3000)
        assertEquals("Unsubscribe", podcast.findViewById<Button>(R.id.toggleSubscription).text.toString())
        assertEquals(View.VISIBLE, podcast.findViewById<View>(R.id.switchesContainer).visibility)
        assertEquals(listOf("Download new episodes automatically."), popupTexts())
        // a tapped tooltip goes away for good, and the next one follows
        fun tappable(view: View): View? = if (view.hasOnClickListeners()) view
            else (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { tappable(g.getChildAt(it)) } }
        // latestPopupWindow is the last popup the shadow application recorded, which is the
        // tooltip just checked.
        tappable(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView)!!.performClick()
        AppHost.settle(2000)
        assertEquals(listOf("Keep new episodes out of the inbox."), popupTexts())

        podcast.findViewById<CompoundButton>(R.id.switchSettingAutomaticDownload).performClick()
        AppHost.settle(1000)
        // A fresh screen must read the switch states back from storage. So auto download stays
        // checked, while the untouched silent switch stays off.
        podcast = codeHour()
        assertTrue(podcast.findViewById<CompoundButton>(R.id.switchSettingAutomaticDownload).isChecked)
        assertEquals(false, podcast.findViewById<CompoundButton>(R.id.switchSettingPodcastSilent).isChecked)

        // Unsubscribing hides the switches again, as before the first click.
        podcast.findViewById<Button>(R.id.toggleSubscription).performClick()
        AppHost.settle(3000)
        assertEquals("Subscribe", podcast.findViewById<Button>(R.id.toggleSubscription).text.toString())
        assertEquals(View.GONE, podcast.findViewById<View>(R.id.switchesContainer).visibility)
    }

    /**
     * Returns an empty list when no popup was ever shown or the latest one is no longer showing.
     * Otherwise it returns every TextView's text in the content tree, depth-first.
     */
    private fun popupTexts(): List<String> {
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow ?: return emptyList()
        fun texts(view: View): List<String> = when (view) {
            is TextView -> listOf(view.text.toString())
            is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }
        return if (popup.isShowing) texts(popup.contentView) else emptyList()
    }

    @Test
    fun `share sends the podcast through the link shortener`() {
        val podcast = codeHour()
        shadowOf(podcast).clickMenuItem(R.id.menu_share)
        AppHost.settle(2000)
        val share = shadowOf(podcast).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, share.action)
        // The shared text is the title, a space, and the short link the server hands out under its
        // own base URL.
        assertEquals("The Code Hour ${server.baseUrl()}s/1", share.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun `download latest downloads the newest episodes`() {
        val podcast = codeHour()
        shadowOf(podcast).clickMenuItem(R.id.menu_download_extra_episodes)
        AppHost.settle(500)
        // The choices are read through the dialog list's adapter, in adapter order.
        assertEquals(listOf("Latest 5", "Latest 10", "Latest 25", "Latest 100"), Screens.dialog().listView.let { l -> (0 until l.adapter.count).map { l.adapter.getItem(it).toString() } })
        Screens.choose("Latest 5")
        Screens.dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppHost.settle(3000)
        val downloads = shadowOf(podcast.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        // Three requests, as many as the episodes listed in the first test, even though Latest 5
        // was chosen.
        assertEquals(3, downloads.requestCount)
    }

    @Test
    fun `deep links open the podcast, or its episode, and one that names no episode only closes`() {
        // Resolves the link through the package manager, so the manifest's intent filters must
        // accept it. The resolved activity is then started explicitly by class name.
        fun open(link: String): PodcastActivity {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE)
            val target = RuntimeEnvironment.getApplication().packageManager.resolveActivity(intent, 0)!!.activityInfo
            intent.setClassName(target.packageName, target.name)
            return Screens.start(intent)
        }
        assertEquals("Dry Wit", open("procast://subscribe/${server.feedUrl("dry-wit")}").findViewById<TextView>(R.id.podcastTitle).text.toString())
        // Both link schemes open the podcast they name.
        assertEquals("Star Gazers", open("pcast://subscribe/1500000111").findViewById<TextView>(R.id.podcastTitle).text.toString())

        // An episode link opens PodcastActivity only to hand off: it finishes and starts
        // EpisodeActivity for the guid in the link.
        val forEpisode = open("procast://se/1500000101/stub-code-hour-2")
        assertTrue(forEpisode.isFinishing)
        val episode = shadowOf(forEpisode).nextStartedActivity
        assertEquals(EpisodeActivity::class.java.name, episode.component!!.className)
        assertEquals("Testing Without Tears", Screens.start<EpisodeActivity>(episode).findViewById<TextView>(R.id.episodeTitle)!!.text.toString())
        // a podcast without an iTunes id is named by its feed URL
        val byFeed = shadowOf(open("procast://se/${Uri.encode(server.feedUrl("open-circuits"))}/stub-open-circuits-2")).nextStartedActivity
        assertEquals("Microcontrollers 101", Screens.start<EpisodeActivity>(byFeed).findViewById<TextView>(R.id.episodeTitle)!!.text.toString())

        // A se link with no episode segment finishes without starting anything.
        val broken = open("procast://se/1500000101")
        assertTrue(broken.isFinishing)
        assertNull(shadowOf(broken).nextStartedActivity)
    }

    @Test
    fun `a podcast that fails to load offers a retry, which loads its pages once the server is back, or a cancel`() {
        // With the server down, the first load fails. Screens.unreachable wraps starting the
        // screen for that case.
        server.stop()
        val unreachable = Screens.unreachable { codeHour() }
        assertEquals("The podcast could not be loaded.", Screens.dialog().findViewById<TextView>(android.R.id.message)!!.text.toString())
        // A new server answers the retry. The field is reassigned so tearDown stops this one.
        server = StubServer().start()
        Screens.dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppHost.settle(3000)
        assertEquals("The Code Hour", unreachable.findViewById<TextView>(R.id.podcastTitle).text.toString())
        assertEquals("Technology", unreachable.findViewById<TextView>(R.id.genreName).text.toString())
        unreachable.findViewById<ViewPager>(R.id.pager).currentItem = 1
        AppHost.settle(2000)
        assertEquals(listOf("Inside the Compiler", "Testing Without Tears", "Why Types Matter"), episodeTitles(unreachable))

        // A feed path that keeps failing: each retry shows a new dialog, and its cancel button
        // finishes the activity.
        val podcast = Screens.start<PodcastActivity>(PodcastActivity.withUrl(Screens.home(), server.baseUrl() + "feeds/gone.xml"))
        val failed = Screens.dialog()
        assertEquals("The podcast could not be loaded.", failed.findViewById<TextView>(android.R.id.message)!!.text.toString())
        failed.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppHost.settle(3000)
        val again = Screens.dialog()
        // !== checks identity, so passing requires a newly shown dialog and not the first one left
        // open.
        assertTrue(again !== failed && again.isShowing)
        again.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        AppHost.settle(500)
        assertTrue(podcast.isFinishing)
    }
}
