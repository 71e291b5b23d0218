/*
 * Checks the Discover tab against the stub server. The top list follows the chosen country and
 * category. A failed load shows a retry overlay, which clears once the server is back. Covers
 * still show on a very wide screen. Search orders its matches, subscribes, and opens podcasts or a
 * typed feed URL. openDiscover starts the App, opens the home screen and switches to the Discover
 * tab. covers reads the top list's titles from the cover images' content descriptions.
 */
package com.sylenia.android.clean.home.discover

import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.sylenia.android.AppHost
import com.sylenia.android.R
import com.sylenia.android.clean.Screens
import com.sylenia.android.clean.home.HomeActivity
import com.sylenia.android.clean.home.HomeTab
import com.sylenia.android.clean.home.common.views.PodcastRowView
import com.sylenia.android.clean.podcast.PodcastActivity
import com.sylenia.android.data.common.ItunesPodcastId
import com.sylenia.android.storage.PodcastContract.PodcastSubscriptionState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class DiscoverTest {

    private fun openDiscover(): HomeActivity {
        // The App is started first; the home screen is built on it.
        AppHost.start()
        val home = Screens.home()
        home.findViewById<View>(HomeTab.DISCOVERY.tabMenuId).performClick()
        // Three seconds for the tab's top list to load from the server.
        AppHost.settle(3000)
        return home
    }

    /**
     * Only the rows Screens.rows lays out on its phone-sized screen are read.
     */
    private fun covers(home: HomeActivity) = Screens.rows(home.findViewById(R.id.podcasts))
        .map { it.findViewById<View>(R.id.coverImage).contentDescription.toString() }

    @Test
    fun `top podcasts follow the chosen country and category, and a cover opens the podcast screen`() {
        // Each test starts its own server before the App, so its loads reach it. The finally block
        // stops the server even when an assertion fails.
        val server = StubServer().start()
        try {
            val home = openDiscover()
            // the device's country (US), ranked
            assertEquals(listOf("Laugh Track", "The Code Hour", "History Lessons", "The Morning Ledger", "Star Gazers",
                "Open Circuits", "Canvas Talks", "Dry Wit", "Byte Sized News", "Language Lab"), covers(home))

            // The country button opens a list dialog; choose picks the entry by its label.
            home.findViewById<Button>(R.id.buttonSelectCountry).performClick()
            AppHost.settle(500)
            Screens.choose("United Kingdom")
            AppHost.settle(2000)
            assertEquals("United Kingdom", home.findViewById<Button>(R.id.buttonSelectCountry).text.toString())
            // The UK list has six podcasts, among them Stage Door, which the US list lacks.
            assertEquals(listOf("Laugh Track", "The Code Hour", "History Lessons", "The Morning Ledger", "Dry Wit", "Stage Door"), covers(home))

            // categories without a name of their own ("Games & Hobbies", "Health", ...) show the server's name
            for ((category, podcasts) in listOf("News & Politics" to listOf("The Morning Ledger"), "Technology" to listOf("The Code Hour"))) {
                home.findViewById<Button>(R.id.buttonSelectCategory).performClick()
                AppHost.settle(500)
                Screens.choose(category)
                AppHost.settle(2000)
                // The button takes the chosen category's label.
                assertEquals(category, home.findViewById<Button>(R.id.buttonSelectCategory).text.toString())
                assertEquals(podcasts, covers(home))
            }

            // Under Technology the only cover is The Code Hour; tapping it records an intent that
            // carries its iTunes id as a parcelable.
            Screens.rows(home.findViewById(R.id.podcasts))[0].findViewById<View>(R.id.coverImage).performClick()
            val next = shadowOf(home).nextStartedActivity
            assertEquals(PodcastActivity::class.java.name, next.component!!.className)
            assertEquals("1500000101", (next.getParcelableExtra<ItunesPodcastId>("podcast_id"))!!.id)
        } finally {
            server.stop()
        }
    }

    @Test
    fun `a failed load shows the retry overlay, also after a retry that fails again`() {
        // No server runs: the port is held and every connection dropped, so the first load and the
        // retry both fail. The block hands the screen and overlay out for use after it.
        val (home, overlay) = Screens.unreachable {
            val home = openDiscover()
            val overlay = home.findViewById<View>(R.id.errorRetryOverlay)
            assertEquals(View.VISIBLE, overlay.visibility)
            home.findViewById<View>(R.id.retryButton).performClick()
            AppHost.settle(2000)
            assertEquals(View.VISIBLE, overlay.visibility)
            home to overlay
        }
        // Started only after unreachable has closed its socket and freed the port.
        val server = StubServer().start()
        try {
            // With the server back, a retry hides the overlay and shows the full top list of ten.
            home.findViewById<View>(R.id.retryButton).performClick()
            AppHost.settle(3000)
            assertEquals(View.GONE, overlay.visibility)
            assertEquals(10, covers(home).size)
        } finally {
            server.stop()
        }
    }

    @Test
    @Config(qualifiers = "w1600dp-h1000dp-xxxhdpi")
    fun `a screen whose cover columns are wider than the largest artwork still shows the covers`() {
        val server = StubServer().start()
        try {
            assertEquals(10, covers(openDiscover()).size)
        } finally {
            server.stop()
        }
    }

    @Test
    fun `search lists title matches before description matches, subscribes and opens a podcast`() {
        val server = StubServer().start()
        try {
            val home = openDiscover()
            // The pager's second page holds the search.
            home.findViewById<ViewPager>(R.id.pager).currentItem = 1
            AppHost.settle(500)
            search(home, "news")
            val list = home.findViewById<RecyclerView>(R.id.recyclerview)
            // "Byte Sized News" by title; "The Morning Ledger" only by its description, though ranked higher
            assertEquals(listOf("Byte Sized News", "The Morning Ledger"), Screens.rows(list).flatMap { Screens.texts(it, R.id.title) })

            // The second row, The Morning Ledger, is subscribed through its action image.
            Screens.rows(list)[1].findViewById<View>(R.id.action_image).performClick()
            AppHost.settle(3000)
            // The row's data reads back as subscribed once the subscription has settled.
            assertEquals(PodcastSubscriptionState.SUBSCRIBED, (Screens.rows(list)[1] as PodcastRowView).data!!.subscriptionState)
            // the top list badges it as subscribed
            val badged = Screens.rows(home.findViewById(R.id.podcasts))
                .filter { it.findViewById<View>(R.id.subscriptionIndicatorImage).visibility == View.VISIBLE }
            assertEquals(listOf("The Morning Ledger"), badged.map { it.findViewById<View>(R.id.coverImage).contentDescription.toString() })

            // Tapping the first row opens the podcast screen by feed URL and iTunes id as string
            // extras, unlike a cover tap.
            Screens.rows(list)[0].performClick()
            val next = shadowOf(home).nextStartedActivity
            assertEquals(PodcastActivity::class.java.name, next.component!!.className)
            assertEquals(server.feedUrl("byte-sized"), next.getStringExtra("podcast_url"))
            assertEquals("1500000103", next.getStringExtra("podcast_itunes_id"))
        } finally {
            server.stop()
        }
    }

    @Test
    fun `a feed URL typed in the search box opens its podcast screen, an empty term does nothing`() {
        val server = StubServer().start()
        try {
            val home = openDiscover()
            home.findViewById<ViewPager>(R.id.pager).currentItem = 1
            AppHost.settle(500)
            // An empty term starts nothing and shows the empty text.
            search(home, "")
            assertNull(shadowOf(home).nextStartedActivity)
            assertEquals(View.VISIBLE, home.findViewById<View>(R.id.result_container).findViewById<View>(R.id.empty_text).visibility)

            // A feed URL as the term opens the podcast screen for that URL instead of listing
            // matches.
            search(home, server.feedUrl("star-gazers"))
            val next = shadowOf(home).nextStartedActivity
            assertEquals(PodcastActivity::class.java.name, next.component!!.className)
            assertEquals(server.feedUrl("star-gazers"), next.getStringExtra("podcast_url"))
        } finally {
            server.stop()
        }
    }

    /**
     * Types the term, presses the search button and gives the results three seconds to arrive.
     */
    private fun search(home: HomeActivity, term: String) {
        home.findViewById<EditText>(R.id.query).setText(term)
        home.findViewById<View>(R.id.btn_query_start).performClick()
        AppHost.settle(3000)
    }
}
