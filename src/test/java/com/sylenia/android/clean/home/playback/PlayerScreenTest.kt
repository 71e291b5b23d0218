/*
 * Drives the player screen under Robolectric, with media-service shadows from MediaHost and a stub
 * server started per test. Setup builds the app, takes its application component, and wraps both
 * in a Queue that sets the playlist, sends transport controls and waits on playback state. open()
 * starts playback and show() builds PlayerActivity from the media notification's content intent,
 * so every test needs one of them before touching player. The Compose helpers gather all Compose
 * roots under a view, read their merged semantics nodes, find nodes by text or content description
 * and invoke click actions. Waits go through MediaHost.run and runUntil between actions and
 * checks.
 */
package com.sylenia.android.clean.home.playback

import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.MotionEvent
import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.sylenia.android.App
import com.sylenia.android.AppHost
import com.sylenia.android.R
import com.sylenia.android.clean.Screens
import com.sylenia.android.clean.common.CountEvent
import com.sylenia.android.clean.image_preview.ImageActivity
import com.sylenia.android.clean.media.MediaHost
import com.sylenia.android.clean.media.PodcastPlaybackPreparer
import com.sylenia.android.clean.media.Queue
import com.sylenia.android.di.ApplicationComponent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer

/**
 * The player screen, opened from the notification of the media service playing "Inside the Compiler" (code-hour 3,
 * three chapters) with "Why Types Matter" (code-hour 1) next on the playlist.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = [MediaHost.SessionService::class, MediaHost.Controller::class, MediaHost.AudioOutput::class])
class PlayerScreenTest {
    private lateinit var server: StubServer
    private lateinit var app: App
    private lateinit var c: ApplicationComponent
    private lateinit var q: Queue
    /**
     * Set only by show(); reading it before open() or show() throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var player: PlayerActivity

    @Before
    fun setUp() {
        server = StubServer().start()
        app = AppHost.start()
        c = app.applicationComponent
        // The Queue is built from the component and the server of this test; each test gets a new
        // one.
        q = Queue(c, server)
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun `the player page shows the episode, and play-pause, forward and rewind drive the player`() {
        open()
        assertTrue(texts().contains("Inside the Compiler"))
        // open() left the episode playing, so the first press pauses it.
        click(node("Play or pause"))
        assertTrue(MediaHost.runUntil { q.state.state == PlaybackStateCompat.STATE_PAUSED })
        // The position is read while paused, so fast forward should land exactly 30000 ms later
        // and rewind exactly back here.
        val at = q.position()
        click(node("Fast forward"))
        q.awaitPosition(at + 30000)
        click(node("Rewind"))
        q.awaitPosition(at)
    }

    @Test
    fun `custom sleep minutes - an empty entry can't be confirmed, a number sets the timer`() {
        // commit() writes synchronously, so the night-sky style is stored before the player opens
        // and shows its Custom option.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString(app.getString(R.string.pref_playerStyle), app.getString(R.string.pref_theme_player_style_nightsky)).commit()
        open()
        click(node("Custom"))
        // The dialog has its own window, so its decor view is searched instead of the player's.
        val dialog = ShadowDialog.getLatestDialog().window!!.decorView
        val ok = node("OK", dialog)
        // OK is disabled while the entry is empty.
        assertTrue(ok.config.contains(SemanticsProperties.Disabled))
        // Types 7 by invoking the SetText action of the first editable node, without a keyboard.
        nodes(dialog).first { it.config.contains(SemanticsActions.SetText) }.config[SemanticsActions.SetText].action!!(AnnotatedString("7"))
        MediaHost.run(300)
        // OK is looked up again, since the node read earlier still carries the disabled state.
        click(node("OK", dialog))
        // Both the stored minutes and a running timer are required.
        assertTrue(MediaHost.runUntil { q.settings().initialSleepTimerMinutes == 7 && q.settings().sleepTimer != null })
    }

    @Test
    fun `the playlist page plays the row tapped`() {
        open()
        // Page 0 is the playlist.
        val list = page<PlayerPlaylistFragment>(0).requireView().findViewById<RecyclerView>(R.id.episodeList)
        // Only a row whose title view reads exactly Why Types Matter is tapped.
        Screens.rows(list).first { Screens.texts(it, R.id.title) == listOf("Why Types Matter") }.performClick()
        q.awaitPlaying("stub-code-hour-1")
    }

    @Test
    fun `the shownotes page shows the episode`() {
        open()
        // Page 2 holds the shownotes.
        val notes = page<ShownotesFragment>(2).requireView()
        assertEquals("Inside the Compiler", notes.findViewById<android.widget.TextView>(R.id.title).text.toString())
    }

    @Test
    fun `the chapters page - a tap seeks to a chapter or toggles the playing one, a link or art opens, no page without chapters`() {
        open()
        val tabs = player.findViewById<TabLayout>(R.id.slidingTabs)
        // Four tabs while the playing episode has chapters.
        assertEquals(4, tabs.tabCount)
        // A lambda rather than a list, so every call reads the rows afresh after each action.
        val rows = { Screens.rows(page<ChapterFragment>(3).requireView().findViewById(R.id.chapterList)) }
        assertEquals(listOf("Welcome", "Parsing", "Code generation"), rows().flatMap { Screens.texts(it, R.id.chapterTitle) })
        // The third chapter, Code generation, should seek to within 60000 to 62000 ms.
        rows()[2].performClick()
        assertTrue(MediaHost.runUntil { q.position() in 60000..62000 })
        // Tapping the chapter that is playing toggles playback, here to paused.
        rows()[2].performClick()
        assertTrue(MediaHost.runUntil { q.state.state == PlaybackStateCompat.STATE_PAUSED })
        // The chapter title opens its link, a page on the stub server.
        rows()[1].findViewById<View>(R.id.chapterTitle).performClick()
        assertEquals(server.baseUrl() + "pages/code-hour/3", shadowOf(player).nextStartedActivity.dataString)
        rows()[1].findViewById<View>(R.id.chapterArt).performClick()
        // The art tap is waited for with runUntil instead of being read at once.
        assertTrue(MediaHost.runUntil { shadowOf(player).nextStartedActivity?.component?.className == ImageActivity::class.java.name })

        // code-hour 1 has no chapters, so the chapters tab must disappear, leaving three.
        q.controls.playFromMediaId("stub-code-hour-1", null)
        q.awaitPlaying("stub-code-hour-1")
        assertTrue(MediaHost.runUntil { tabs.tabCount == 3 })
    }

    @Test
    fun `the top bar toggles the favorite, shares the episode and closes the player`() {
        open()
        player.findViewById<View>(R.id.favorite).performClick()
        assertTrue(MediaHost.runUntil { q.episode("stub-code-hour-3").isFavorite })
        player.findViewById<View>(R.id.share).performClick()
        // peek reads the share intent without taking it off Robolectric's queue of started
        // activities.
        assertTrue(MediaHost.runUntil {
            shadowOf(player).peekNextStartedActivity()?.getStringExtra(Intent.EXTRA_TEXT)?.contains("Inside the Compiler") == true
        })
        player.findViewById<View>(R.id.close).performClick()
        assertTrue(player.isFinishing)
    }

    @Test
    fun `a swipe down past half the height dismisses the player`() {
        open()
        // The gesture goes to the view pager's parent.
        val root = player.findViewById<View>(R.id.viewPager).parent as View
        val start = SystemClock.uptimeMillis()
        // Four events 100 ms apart drag from y 50 to y 400, 350 px downward at x 100;
        // MotionEvent.obtain takes down time, event time, action, x, y and meta state.
        listOf(MotionEvent.ACTION_DOWN to 50f, MotionEvent.ACTION_MOVE to 70f, MotionEvent.ACTION_MOVE to 400f, MotionEvent.ACTION_UP to 400f)
            .forEachIndexed { i, (action, y) -> root.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 100, action, 100f, y, 0)) }
        // The dismissal is waited for for up to 3000.
        assertTrue(MediaHost.runUntil(3000) { player.isFinishing })
    }

    @Test
    fun `the options sheet sets the speed and the sleep timer, and opening it changes nothing`() {
        open()
        click(node("Playback speed"))
        MediaHost.run(1000)
        val sheet = player.supportFragmentManager.findFragmentByTag("PlaybackOptionsSheet")!!.requireView()
        // Opening the sheet leaves the custom speed at 1.0.
        assertEquals(1.0f, q.settings().customPlaybackSpeed)
        val slider = sheet.findViewById<SeekBar>(R.id.playbackSpeedSlider)
        // Calls the listener as a user drag (fromUser true) with progress 7, which the test
        // expects to give speed 2.0.
        shadowOf(slider).onSeekBarChangeListener.onProgressChanged(slider, 7, true)
        assertTrue(MediaHost.runUntil { q.state.playbackSpeed == 2.0f })
        sheet.findViewById<View>(R.id.sleepTimer05).performClick()
        assertTrue(MediaHost.runUntil { q.settings().initialSleepTimerMinutes == 5 && q.settings().sleepTimer != null })
        sheet.findViewById<View>(R.id.sleepTimerAfterEpisode).performClick()
        assertTrue(MediaHost.runUntil { q.settings().sleepAfterEpisode })
        sheet.findViewById<View>(R.id.sleepTimerOff).performClick()
        // Off clears both the after-episode option and the timer.
        assertTrue(MediaHost.runUntil { !q.settings().sleepAfterEpisode && q.settings().sleepTimer == null })
    }

    @Test
    fun `pausing after the 30th completed episode asks for a rating once, and a failed review flow is reported`() {
        // The completion counter starts at 29 so the next completed episode is the 30th; the
        // preference file and key must match those the app counts with.
        app.getSharedPreferences("HowManyTimesPreferences", 0).edit().putInt(CountEvent.EpisodeComplete.toString(), 29).commit()
        q.playlist("code-hour" to 1, "code-hour" to 3)
        // Starting code-hour 1 at 28000 ms and then waiting for code-hour 3 means episode 1 ran to
        // its end, which is the completion under test.
        q.controls.playFromMediaId("stub-code-hour-1", Bundle().apply { putLong(PodcastPlaybackPreparer.EXTRA_PLAY_POS, 28000) })
        q.awaitPlaying("stub-code-hour-3")
        show()
        // This press pauses, and the pause is what brings up the pre-rating prompt.
        click(node("Play or pause"))
        MediaHost.run(1000)
        val prompt = player.supportFragmentManager.findFragmentByTag(PlayerFragment.dialogIdPreRating) as DialogFragment
        (prompt.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // After the positive answer, the test waits for a fragment tagged 2501 to appear.
        assertTrue(MediaHost.runUntil { player.supportFragmentManager.findFragmentByTag("2501") != null })

        // The second press resumes playback and the third pauses again; the prompt must not come
        // back.
        click(node("Play or pause"))
        q.awaitPlaying("stub-code-hour-3")
        click(node("Play or pause"))
        MediaHost.run(1000)
        assertTrue(player.supportFragmentManager.findFragmentByTag(PlayerFragment.dialogIdPreRating) == null)
    }

    /** Plays code-hour 3 with code-hour 1 next and opens the player. */
    private fun open() {
        // code-hour 3 plays first and code-hour 1 is next, as the class comment describes.
        q.playlist("code-hour" to 3, "code-hour" to 1)
        q.controls.play()
        q.awaitPlaying("stub-code-hour-3")
        show()
    }

    /** Opens the player as a tap on the media notification does. */
    private fun show() {
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // Waits until the media service has posted a notification with a content intent.
        assertTrue(MediaHost.runUntil { notifications.allNotifications.any { it.contentIntent != null } })
        // savedIntents.last() is the intent wrapped in the notification's PendingIntent, so the
        // player opens as a tap on the notification would open it.
        val intent = shadowOf(notifications.allNotifications.first { it.contentIntent != null }.contentIntent).savedIntents.last()
        // setup() takes the activity through create, start and resume before the run that lets it
        // bind.
        player = Robolectric.buildActivity(PlayerActivity::class.java, intent).setup().get()
        MediaHost.run(2000)
    }

    /** Turns the pager to [index] and returns the fragment shown there. */
    private inline fun <reified T : Fragment> page(index: Int): T {
        // false turns the page without a smooth scroll; single() fails unless exactly one fragment
        // of type T exists.
        player.findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(index, false)
        MediaHost.run(1500)
        return player.supportFragmentManager.fragments.filterIsInstance<T>().single()
    }

    /**
     * Walks the whole view tree depth-first and collects every Compose root, so dialogs and pager
     * pages are searched alike.
     */
    private fun roots(v: View): List<ViewRootForTest> = (if (v is ViewRootForTest) listOf(v) else emptyList()) +
        ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { roots(g.getChildAt(it)) } } ?: emptyList())

    private fun nodes(root: View = player.window.decorView): List<SemanticsNode> =
        roots(root).flatMap { it.semanticsOwner.getAllSemanticsNodes(true) }

    private fun texts(root: View = player.window.decorView) =
        nodes(root).flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    /** The node a user finds by its text or its content description. */
    private fun node(label: String, root: View = player.window.decorView) = nodes(root).first { n ->
        n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == label } ||
            n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().contains(label)
    }

    /** Taps a node: its own click action, else the clickable node it sits in. */
    private fun click(node: SemanticsNode) {
        // Climbs the parents up to the first node with an OnClick action; !! fails the test when
        // none has one, and the disabled check runs on that clickable node.
        var n: SemanticsNode? = node
        while (n != null && !n.config.contains(SemanticsActions.OnClick)) n = n.parent
        assertFalse(n!!.config.contains(SemanticsProperties.Disabled))
        n.config[SemanticsActions.OnClick].action!!()
        MediaHost.run(500)
    }
}
