/*
 * Drives HomeActivity under Robolectric, with a StubServer that each test starts and stops.
 * installed writes the shared preferences file before AppHost.start, so the app sees an onboarded
 * install with a chosen version and release-notes mark. launch then takes HomeActivity through its
 * lifecycle and lets it settle, while shownTab and click read and drive the bottom navigation. The
 * tests assert on the visible fragment, the selected menu item, the started activities and the
 * dialogs. The SessionTransport shadow replaces the media controller's transport controls so a
 * play-from-search query can be read back.
 */
package com.sylenia.android.home

import android.app.SearchManager
import android.content.Intent
import android.media.session.MediaController
import android.os.Bundle
import android.util.Base64
import android.webkit.WebView
import android.provider.MediaStore
import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.sylenia.android.AppHost
import com.sylenia.android.R
import com.sylenia.android.clean.home.HomeActivity
import com.sylenia.android.clean.home.discover.DiscoverFragment
import com.sylenia.android.clean.home.inbox.InboxFragment
import com.sylenia.android.clean.home.personal.PersonalFragment
import com.sylenia.android.clean.home.playback.PlayerActivity
import com.sylenia.android.clean.home.playlist.PlaylistFragment
import com.sylenia.android.clean.whatsnew.WhatsNewDialogFragment
import com.sylenia.android.util.Settings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import stubserver.StubServer
import java.io.File

/**
 * The main screen from the launcher, after onboarding: tabs, the player tab, the release notes and the assistant's
 * play-from-search intent.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class HomeActivityTest {
    private lateinit var server: StubServer
    /**
     * A getter, so each use returns the application Robolectric holds at that moment, which exists
     * once AppHost.start has run.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server = StubServer().start()
    }

    @After
    fun tearDown() = server.stop()

    /** Before the app is created: an install that went through onboarding, in the version given (-1: none). */
    private fun installed(versionCode: Int = 16014, releaseNotesShown: Int = versionCode) {
        // The file is the package's default shared preferences, placed in Robolectric's data
        // directory so the app reads it as already stored.
        val prefs = File(RuntimeEnvironment.getTempDirectory().createIfNotExists("com.sylenia.android-dataDir").toFile(),
            "shared_prefs/com.sylenia.android_preferences.xml")
        // The shared_prefs folder does not exist in a fresh temp directory, and writeText would
        // fail without it.
        prefs.parentFile!!.mkdirs()
        // Onboarding is marked done, so launch opens the tabs instead of handing over; the two
        // version numbers decide whether release notes appear.
        prefs.writeText("""<?xml version='1.0' encoding='utf-8' standalone='yes' ?><map>
            <boolean name="${Settings.KEY_SHOW_ONBOARDING}" value="false" />
            <int name="${Settings.KEY_VERSION_CODE}" value="$versionCode" />
            <int name="${Settings.KEY_LAST_RELEASE_NOTES_VERSION}" value="$releaseNotesShown" /></map>""")
        // This must follow the write: an app started earlier would read the preferences before
        // they exist.
        AppHost.start()
    }

    /**
     * setup takes the activity through create, start and resume; setClass points whatever intent
     * is passed at HomeActivity.
     */
    private fun launch(intent: Intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)):
        ActivityController<HomeActivity> =
        Robolectric.buildActivity(HomeActivity::class.java, intent.setClass(app, HomeActivity::class.java))
            .setup().also { AppHost.settle(1000) }

    /**
     * single throws unless exactly one visible fragment sits in the content container, so every
     * call also checks that only one tab is on screen.
     */
    private fun HomeActivity.shownTab(): Fragment =
        supportFragmentManager.fragments.single { it.isVisible && it.id == R.id.contentContainer }

    private fun HomeActivity.click(menuId: Int) {
        // Clicking the item's own view goes through the navigation's listener, as a user's tap
        // would, instead of setting the selection directly.
        findViewById<BottomNavigationView>(R.id.navigation).findViewById<android.view.View>(menuId).performClick()
        AppHost.settle(500)
    }

    @Test
    fun `the tabs switch among inbox, playlist, personal and discover, each showing its page`() {
        installed()
        val home = launch().get()
        assertTrue(home.shownTab() is InboxFragment)
        val inbox = home.shownTab()
        // The list ends on the inbox again, so the loop visits every tab and returns to the first.
        for ((menuId, type, title) in listOf(
            Triple(R.id.navigation_playlist, PlaylistFragment::class.java, R.string.title_playlist),
            Triple(R.id.navigation_me, PersonalFragment::class.java, R.string.title_me),
            Triple(R.id.navigation_discover, DiscoverFragment::class.java, R.string.title_discover),
            Triple(R.id.navigation_home, InboxFragment::class.java, R.string.title_inbox))) {
            home.click(menuId)
            assertEquals(type, home.shownTab().javaClass)
            assertEquals(home.getString(title), home.title)
            assertEquals(menuId, home.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId)
        }
        // Pages are added once and kept.
        assertSame(inbox, home.shownTab())
        // Four fragments in the container means each tab was added once and later hidden, not
        // replaced.
        assertEquals(4, home.supportFragmentManager.fragments.count { it.id == R.id.contentContainer })
    }

    @Test
    fun `the app opens on the tab used last`() {
        installed()
        val first = launch()
        first.get().click(R.id.navigation_me)
        // The first activity is fully destroyed and the second launch carries no saved state, so
        // the last tab has to come from storage that outlives the activity.
        first.pause().stop().destroy()

        val home = launch().get()
        assertTrue(home.shownTab() is PersonalFragment)
        assertEquals(R.id.navigation_me, home.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId)
    }

    @Test
    fun `the player tab opens the player over the tab shown`() {
        installed()
        val home = launch().get()
        home.click(R.id.navigation_playlist)
        home.click(R.id.navigation_playback)

        // The player opens as a separate activity while the playlist stays shown and selected; the
        // player item never becomes the selection.
        assertEquals(PlayerActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        assertTrue(home.shownTab() is PlaylistFragment)
        assertEquals(R.id.navigation_playlist, home.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId)
    }

    @Test
    fun `after an update the release notes show once`() {
        // Both marks record an older version than the default install, so the running build counts
        // as an update whose notes were not yet shown.
        installed(versionCode = 15020, releaseNotesShown = 15020)
        val first = launch()
        val notes = first.get().supportFragmentManager.fragments.single { it is WhatsNewDialogFragment } as WhatsNewDialogFragment
        val page = shadowOf(notes.dialog!!.findViewById<WebView>(R.id.webView)).lastLoadData
        val notesText = app.resources.openRawResource(R.raw.release_notes).reader().readText()
        // The WebView's data is Base64, so it is decoded before the raw release notes text is
        // looked for in it.
        assertTrue(String(Base64.decode(page.data, Base64.DEFAULT)).contains(notesText))
        // Cancelling stands for Back: the notes must count as seen without any button being
        // pressed.
        notes.dialog!!.cancel() // Back
        AppHost.settle(300)
        first.pause().stop().destroy()

        val second = launch().get()
        // The second launch under the same install shows no notes, so the first showing was
        // stored.
        assertTrue(second.supportFragmentManager.fragments.none { it is WhatsNewDialogFragment })
    }

    @Test
    fun `a new install shows no release notes`() {
        // -1 records no earlier version, the new-install case.
        installed(versionCode = -1, releaseNotesShown = 0)
        val home = launch().get()
        assertTrue(home.supportFragmentManager.fragments.none { it is WhatsNewDialogFragment })
    }

    @Test
    @Config(shadows = [SessionTransport::class])
    fun `play from search hands the query to the media session`() {
        installed()
        launch(Intent(MediaStore.INTENT_ACTION_MEDIA_PLAY_FROM_SEARCH).putExtra(SearchManager.QUERY, "laugh track"))
        assertEquals("laugh track", SessionTransport.query)
    }

    /**
     * The session's end of the app's media controller: Robolectric's media session service drops a controller's
     * commands, so this records the search that reaches it.
     */
    @Implements(MediaController.TransportControls::class)
    class SessionTransport {
        @Implementation
        fun playFromSearch(query: String?, extras: Bundle?) {
            // The companion holds the query so the test can read it after the activity has
            // delivered the intent.
            Companion.query = query
        }

        companion object {
            var query: String? = null
        }
    }
}
