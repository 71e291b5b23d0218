/*
 * Robolectric tests that go through onboarding by tapping its pages, each against a fresh
 * StubServer and a started AppHost. firstStart launches HomeActivity with a launcher intent,
 * asserts that it finishes, and builds the OnboardingActivity it started. next polls the
 * application shadow's started-activity queue and builds whatever comes next. click, back and tap
 * act on the activity or its current page and then settle. Tests that check the tours move the
 * main looper's clock with runClock, because the tours appear through delayed posts. Because next
 * takes intents off a shared queue, each started activity has to be read in the order it was
 * started.
 */
package com.sylenia.android.home

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.core.view.allViews
import androidx.core.view.children
import androidx.fragment.app.DialogFragment
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView
import java.time.Duration
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.sylenia.android.AppHost
import com.sylenia.android.R
import com.sylenia.android.clean.Screens
import com.sylenia.android.clean.home.HomeActivity
import com.sylenia.android.clean.home.discover.DiscoverFragment
import com.sylenia.android.clean.home.inbox.InboxFragment
import com.sylenia.android.clean.home.onboarding.OnboardingActivity
import com.sylenia.android.clean.home.onboarding.OnboardingInterestSelection
import com.sylenia.android.clean.home.onboarding.OnboardingSelectExperience
import com.sylenia.android.clean.podcast.PodcastActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import stubserver.StubServer

/**
 * Onboarding from the app's first start, against the stubs/ server: the launcher's HomeActivity hands over to
 * OnboardingActivity, whose pages lead back to HomeActivity on the tab they choose.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class OnboardingTest {
    private lateinit var server: StubServer
    /**
     * A getter, so every use reads the application current at that moment.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server = StubServer().start()
        AppHost.start()
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun `a new user reads three intro pages, picks interests and lands in the inbox with their top podcasts`() {
        val onboarding = firstStart()
        // On the first page, button1 leads into the three numbered intro pages. The loop checks "1
        // / 3", "2 / 3" and "3 / 3" in turn, pressing button1 on each.
        onboarding.click(R.id.button1)
        for (step in 1..3) {
            assertEquals("$step / 3", onboarding.page().text(R.id.pageNumber))
            onboarding.click(R.id.button1)
        }
        assertTrue(onboarding.pageFragment() is OnboardingInterestSelection)
        onboarding.click(R.id.interestButton32) // technology
        onboarding.click(R.id.button1)
        val home = next(HomeActivity::class.java)
        // OnboardingActivity must finish once it hands over to HomeActivity.
        assertTrue(onboarding.isFinishing)
        assertTrue(home.shownTab() is InboxFragment)
        home.click(R.id.navigation_me)
        AppHost.settle(2000)
        // The top 3 technology podcasts of the device's country (us): the German one is not among them.
        assertEquals(listOf("Byte Sized News", "Open Circuits", "The Code Hour"),
            home.shownTab().requireView().findViewById<RecyclerView>(R.id.podcastList).texts(R.id.title).sorted())
    }

    @Test
    fun `a podcast subscribed from a link before onboarding stays subscribed when its interest is picked`() {
        // An explicit VIEW intent with the browsable category, sent straight to PodcastActivity.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("procast://subscribe/1500000101")).addCategory(Intent.CATEGORY_BROWSABLE)
            .setClass(app, PodcastActivity::class.java)
        val podcast = Screens.start<PodcastActivity>(link)
        podcast.findViewById<View>(R.id.toggleSubscription).performClick()
        AppHost.settle(2000)

        val onboarding = firstStart()
        // On the first page, button2 skips the intro pages and opens the interest selection, as
        // the next test asserts.
        onboarding.click(R.id.button2)
        onboarding.click(R.id.interestButton32) // technology, with The Code Hour among its top podcasts
        onboarding.click(R.id.button1)
        val home = next(HomeActivity::class.java)
        home.click(R.id.navigation_me)
        AppHost.settle(2000)
        assertEquals(listOf("Byte Sized News", "Open Circuits", "The Code Hour"),
            home.shownTab().requireView().findViewById<RecyclerView>(R.id.podcastList).texts(R.id.title).sorted())
    }

    @Test
    fun `an experienced user goes straight to the interests, where continue needs a choice and skipping opens discover`() {
        val onboarding = firstStart()
        onboarding.click(R.id.button2)
        assertTrue(onboarding.pageFragment() is OnboardingInterestSelection)
        // tap is used instead of click so that a disabled continue button stays untapped; nothing
        // may start, and the page must stay the same.
        onboarding.page().findViewById<View>(R.id.button1).tap()
        assertNull(shadowOf(app).nextStartedActivity)
        assertTrue(onboarding.pageFragment() is OnboardingInterestSelection)

        onboarding.click(R.id.buttonSkip)
        assertTrue(next(HomeActivity::class.java).shownTab() is DiscoverFragment)
    }

    @Test
    fun `a pro gets the import hint, then discover, and onboarding does not show again`() {
        val onboarding = firstStart()
        onboarding.click(R.id.button3)
        // The import hint is a fragment tagged "import_dialog", which must be added to the
        // onboarding's fragment manager.
        onboarding.click(R.id.buttonImport)
        val hint = onboarding.supportFragmentManager.findFragmentByTag("import_dialog")!!
        assertTrue(hint.isAdded)
        onboarding.click(R.id.button1)
        assertTrue(next(HomeActivity::class.java).shownTab() is DiscoverFragment)

        // On a second launch, HomeActivity stays open and starts nothing, so onboarding is not
        // shown again.
        val again = launch()
        assertFalse(again.isFinishing)
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun `back steps through the pages and closes onboarding from its first page instead of emptying it`() {
        val onboarding = firstStart()
        onboarding.click(R.id.button1)
        onboarding.click(R.id.button1)
        assertEquals("2 / 3", onboarding.page().text(R.id.pageNumber))
        // Trace: from 2/3, back goes to 1/3, forward returns to 2/3, then two backs lead through
        // 1/3 to the experience page, and a third back finishes the activity.
        onboarding.back()
        assertEquals("1 / 3", onboarding.page().text(R.id.pageNumber))
        onboarding.click(R.id.button1)
        assertEquals("2 / 3", onboarding.page().text(R.id.pageNumber))
        onboarding.back()
        onboarding.back()
        assertTrue(onboarding.pageFragment() is OnboardingSelectExperience)
        onboarding.back()
        assertTrue(onboarding.isFinishing)
    }

    @Test
    fun `after onboarding the inbox tour and the podcast-row tour show once each`() {
        val onboarding = firstStart()
        onboarding.click(R.id.button2)
        onboarding.click(R.id.interestButton32)
        onboarding.click(R.id.button1)
        val home = next(HomeActivity::class.java)
        // 2000 ms of looper time in 20 steps, enough for the tour dialog's delayed post to run.
        runClock(2000)
        // The inbox tour: an intro dialog, then showcases over an episode row and its actions.
        val intro = home.supportFragmentManager.findFragmentByTag("inbox_tour_dialog") as DialogFragment
        (intro.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        runClock(2000)
        val inbox = home.shownTab().requireView() as ViewGroup
        assertEquals(home.getString(R.string.inboxtour_coach1), inbox.showcaseText())
        inbox.showcase()!!.clickButton(home.getString(R.string.skip))
        assertNull(inbox.showcase())

        home.click(R.id.navigation_me)
        runClock(2000)
        // The showcases sit in the resumed child fragment of the "me" tab, not in the tab's own
        // view.
        val podcasts = home.shownTab().childFragmentManager.fragments.first { it.isResumed }.requireView() as ViewGroup
        // The three coach marks come in order; each one is dismissed with its continue button
        // before the clock is moved for the next.
        for (coach in listOf(R.string.podstour_coach1, R.string.podstour_coach2, R.string.podstour_coach3)) {
            assertEquals(home.getString(coach), podcasts.showcaseText())
            podcasts.showcase()!!.clickButton(home.getString(R.string.txt_continue))
            runClock(1000)
        }
        assertNull(podcasts.showcase())

        // Another start shows neither tour.
        val again = launch()
        runClock(2000)
        assertNull(again.supportFragmentManager.findFragmentByTag("inbox_tour_dialog"))
        again.click(R.id.navigation_me)
        runClock(2000)
        // After tours were seen once, the resumed child fragment of the "me" tab shows no
        // showcase.
        assertNull((again.shownTab().childFragmentManager.fragments.first { it.isResumed }.requireView() as ViewGroup).showcase())
    }

    /** Runs the main looper with the clock moving, for the delayed posts of the tours. */
    private fun runClock(millis: Long) {
        // Runs millis / 100 steps. For 2000 ms that is 20 steps, each moving the looper 100 ms and
        // then sleeping 20 ms of real time, so other threads get to run between steps.
        repeat((millis / 100).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    /**
     * A showcase is looked for only among the view group's direct children; returns null if there
     * is none.
     */
    private fun ViewGroup.showcase() = children.firstOrNull { it is MaterialShowcaseView } as ViewGroup?

    private fun ViewGroup.showcaseText() = showcase()?.allViews?.filterIsInstance<TextView>()?.first()?.text?.toString()

    private fun ViewGroup.clickButton(label: String) {
        // single fails when no button or more than one button has this label.
        allViews.filterIsInstance<Button>().single { it.text == label }.performClick()
        AppHost.settle(300)
    }

    /**
     * setup() takes the activity through create, start and resume before the settle.
     */
    private fun launch(): HomeActivity = Robolectric.buildActivity(HomeActivity::class.java,
        Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, HomeActivity::class.java))
        .setup().get().also { AppHost.settle(500) }

    private fun firstStart(): OnboardingActivity {
        // On a first start, HomeActivity finishes itself and starts onboarding instead.
        assertTrue(launch().isFinishing)
        return next(OnboardingActivity::class.java)
    }

    /** The activity started next, once started (subscribing goes to the stubs/ server first). */
    private fun <T : Activity> next(type: Class<T>): T {
        // A 20-second wall-clock limit, polling once per settle(100) until an intent appears.
        val end = System.currentTimeMillis() + 20000
        var intent = shadowOf(app).nextStartedActivity
        while (intent == null && System.currentTimeMillis() < end) {
            AppHost.settle(100)
            intent = shadowOf(app).nextStartedActivity
        }
        // The next started intent has to name the expected class, or the test fails here.
        assertEquals(type.name, intent.component!!.className)
        // The activity is built from the captured intent itself, so its extras, such as the chosen
        // tab, carry over.
        return Robolectric.buildActivity(type, intent).setup().get().also { AppHost.settle(1000) }
    }

    /**
     * The current page is whatever fragment is attached to contentContainer.
     */
    private fun FragmentActivity.pageFragment() = supportFragmentManager.findFragmentById(R.id.contentContainer)

    private fun FragmentActivity.page(): View = pageFragment()!!.requireView()

    private fun FragmentActivity.shownTab() =
        supportFragmentManager.fragments.single { it.isVisible && it.id == R.id.contentContainer }

    /**
     * For HomeActivity the id is looked up in the whole activity, such as the bottom navigation.
     * For other activities it is looked up only in the current page.
     */
    private fun FragmentActivity.click(id: Int) {
        (if (this is HomeActivity) findViewById(id) else page().findViewById<View>(id)).performClick()
        AppHost.settle(300)
    }

    private fun FragmentActivity.back() {
        // Goes through the dispatcher, so the registered back callbacks handle the press.
        onBackPressedDispatcher.onBackPressed()
        AppHost.settle(300)
    }

    /** A finger's tap, which a disabled view ignores (performClick would not). */
    private fun View.tap() {
        // Both events share one down time and hit the view's centre, just as a real touch would.
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            dispatchTouchEvent(MotionEvent.obtain(time, time, action, width / 2f, height / 2f, 0))
        }
        AppHost.settle(300)
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Reads one text per child row; in a RecyclerView this covers only the rows currently laid
     * out.
     */
    private fun ViewGroup.texts(id: Int) = (0 until childCount).map { getChildAt(it).text(id) }
}
