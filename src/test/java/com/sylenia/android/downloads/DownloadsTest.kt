/*
 * Checks episode downloads end to end under Robolectric. Screens are built as Robolectric
 * activities and clicked, the app enqueues to DownloadManager, and DownloadHost plays the service,
 * reporting progress, pauses, failures and completions. Each test then checks what the app shows
 * or keeps: the action text on the screen, a toast, a dialog, the Downloads list, and files under
 * the podcasts folder. WorkHost runs the background workers in the update and cleanup tests.
 */
package com.sylenia.android.downloads

import android.app.DownloadManager
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.preference.PreferenceManager
import com.sylenia.android.App
import com.sylenia.android.AppHost
import com.sylenia.android.WorkHost
import com.sylenia.android.R
import com.sylenia.android.clean.episode.EpisodeActivity
import com.sylenia.android.clean.home.HomeActivity
import com.sylenia.android.clean.home.HomeTab
import com.sylenia.android.clean.home.common.views.EpisodeRow
import com.sylenia.android.clean.home.personal.DownloadsListFragment
import com.sylenia.android.clean.home.personal.PersonalFragmentPage
import com.sylenia.android.clean.jobs.JobManager
import com.sylenia.android.clean.podcast.PodcastActivity
import com.sylenia.android.clean.podcast.PodcastDescriptionFragment
import com.sylenia.android.data.common.UrlPodcastId
import com.sylenia.android.data.common.ValidEpisodeId
import com.sylenia.android.clean.jobs.EpisodeUpdateWorker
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
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.io.File
import java.security.MessageDigest

/** Episode downloads through Android's DownloadManager, whose service's part [DownloadHost] plays. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = [DownloadHost.Service::class])
class DownloadsTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() { server = StubServer().start() }

    @After
    fun tearDown() {
        server.stop()
        // Uninstalled after every test, whether or not the test installed it.
        WorkHost.uninstall()
    }

    /**
     * Opens the episode screen for code-hour episode n with a Remote id, then settles 3 s so the
     * screen can load.
     */
    private fun episode(app: App, n: Int): EpisodeActivity {
        val intent = Intent(app, EpisodeActivity::class.java)
            .putExtra("episode_id", ValidEpisodeId.Remote("stub-code-hour-$n"))
            .putExtra("podcast_id", UrlPodcastId(server.feedUrl("code-hour"), null))
        return Robolectric.buildActivity(EpisodeActivity::class.java, intent).setup().get().also { AppHost.settle(3000) }
    }

    /**
     * Clicks an action view by its id, then settles so the app's response appears.
     */
    private fun EpisodeActivity.click(action: Int) {
        findViewById<View>(action).performClick()
        AppHost.settle(2500)
    }

    /**
     * The !! fails the test if the dialog has no message view.
     */
    private fun dialogMessage(dialog: AlertDialog) = dialog.findViewById<TextView>(android.R.id.message)!!.text.toString()

    @Test
    fun `an episode downloads from its actions, lists under Downloads and its removal deletes the file`() {
        val app = AppHost.start()
        val screen = episode(app, 3)
        // The third action starts the download.
        screen.click(R.id.action_3)

        // single(): exactly one request was enqueued.
        val id = DownloadHost.ids().single()
        val request = shadowOf(DownloadHost.request(id))
        val url = server.baseUrl() + "audio/code-hour/3.wav"
        assertEquals(url, request.uri.toString())
        assertFalse(request.allowedOverMetered) // the preference's default: Wi-Fi only
        // Half of 100 bytes, which the screen shows as 50%.
        DownloadHost.progress(id, 50, 100)
        AppHost.settle(2500)
        assertEquals("50%", screen.findViewById<TextView>(R.id.action_3_text).text.toString())

        // Taken before completion, so the test can check afterwards that the temporary file is
        // gone.
        val temporary = DownloadHost.destination(DownloadHost.request(id))!!
        DownloadHost.complete(id)
        AppHost.settle(3000)
        // The kept file's name ends with the lowercase hex SHA-1 of the media URL, inside a folder
        // named for the host.
        val sha1 = MessageDigest.getInstance("SHA-1").digest(url.toByteArray()).joinToString("") { "%02x".format(it) }
        val file = File(app.getExternalFilesDir(Environment.DIRECTORY_PODCASTS), "127.0.0.1/3.wav_$sha1")
        assertTrue(file.length() > 0)
        assertEquals("Download finished: Inside the Compiler", ShadowToast.getTextOfLatestToast())
        assertEquals(emptyList<Long>(), DownloadHost.ids()) // the request is done with, its temporary file gone
        assertFalse(temporary.exists())

        // Onboarding is off, so the home activity opens straight to the Downloads tab.
        app.applicationComponent.settings.showOnboarding = false
        val home = Robolectric.buildActivity(HomeActivity::class.java,
            HomeActivity.switchTabIntent(app, HomeTab.PERSONAL, PersonalFragmentPage.Downloads.name)).setup().get()
        AppHost.settle(3000)
        // Searched through nested child fragments, since the page may not be a top-level fragment.
        val page = fragments(home.supportFragmentManager).filterIsInstance<DownloadsListFragment>().single()
        val row = rows(page.requireView()).single()
        assertEquals("Inside the Compiler", row.findViewById<TextView>(R.id.title).text.toString())
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.imageDownloaded).visibility)

        // The same action on a downloaded episode removes it, and with it the file.
        screen.click(R.id.action_3)
        assertFalse(file.exists())
    }

    @Test
    fun `a finished download that can't be moved to the media folder keeps its downloaded file`() {
        val app = AppHost.start()
        // a file where the stub host's media folder would go, so the copy fails
        val blocker = File(app.getExternalFilesDir(Environment.DIRECTORY_PODCASTS), "127.0.0.1").apply { writeText("") }
        try {
            episode(app, 3).click(R.id.action_3)
            val id = DownloadHost.ids().single()
            val temporary = DownloadHost.destination(DownloadHost.request(id))!!
            DownloadHost.complete(id)
            AppHost.settle(3000)
            // The request stays with the service, and its temporary file still holds the
            // downloaded bytes.
            assertEquals(listOf(id), DownloadHost.ids())
            assertTrue(temporary.length() > 0)
        } finally {
            // Deleted even if an assert fails, so the blocking file doesn't remain.
            blocker.delete()
        }
    }

    @Test
    fun `paused and failed downloads tell their reason, an HTTP status apart from the service's own errors`() {
        val app = AppHost.start()
        // Connection type set to any, so the request allows metered networks, unlike the Wi-Fi
        // only default.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString(app.getString(R.string.pref_downloadConnectionType), app.getString(R.string.pref_downloadConnectionTypes_value_any)).commit()
        val screen = episode(app, 2)
        screen.click(R.id.action_3)
        val id = DownloadHost.ids().single()
        assertTrue(shadowOf(DownloadHost.request(id)).allowedOverMetered)

        // Each check settles, taps the download action of the stalled episode, reads the latest
        // dialog's message and dismisses the dialog.
        fun reason(): String {
            AppHost.settle(2500)
            screen.click(R.id.action_3)
            return dialogMessage(ShadowDialog.getLatestDialog() as AlertDialog).also { ShadowDialog.getLatestDialog().dismiss() }
        }
        DownloadHost.pause(id, DownloadManager.PAUSED_WAITING_FOR_NETWORK)
        assertEquals("Waiting for a network connection.", reason())
        // 404 is an HTTP status and ERROR_INSUFFICIENT_SPACE is one of the service's own codes;
        // each gets its own message.
        DownloadHost.fail(id, 404)
        assertEquals("The server refused the download (HTTP 404).", reason())
        DownloadHost.fail(id, DownloadManager.ERROR_INSUFFICIENT_SPACE)
        assertEquals("There is not enough space on the device.", reason())
    }

    @Test
    fun `new episodes of a podcast with automatic download on are downloaded after an update, others' not`() {
        WorkHost.install()
        val app = AppHost.start()
        // Subscribes from the description page of the podcast screen, then optionally turns on
        // automatic download there.
        fun subscribe(slug: String, autoDownload: Boolean) {
            val intent = Intent(app, PodcastActivity::class.java).putExtra("podcast_url", server.feedUrl(slug))
                .putExtra(PodcastActivity.EXTRA_PODCAST_DESC_FIRST, true)
            val podcast = Robolectric.buildActivity(PodcastActivity::class.java, intent).setup().get()
            AppHost.settle(3000)
            val description = fragments(podcast.supportFragmentManager).filterIsInstance<PodcastDescriptionFragment>().single().requireView()
            description.findViewById<View>(R.id.toggleSubscription).performClick()
            AppHost.settle(3000)
            if (autoDownload) description.findViewById<View>(R.id.switchSettingAutomaticDownload).performClick()
            AppHost.settle(2000)
        }
        subscribe("open-circuits", false)
        subscribe("code-hour", true)
        // Subscribing alone enqueues no download.
        assertEquals(emptyList<Long>(), DownloadHost.ids())

        server.addEpisode("open-circuits", "Not Fetched", "Published too.", 5)
        server.addEpisode("code-hour", "Fresh From The Feed", "Just published.", 5)
        // Runs only the work tagged with EpisodeUpdateWorker's class name.
        WorkHost.run(tag = EpisodeUpdateWorker::class.java.name)
        AppHost.settle(5000)
        // single(): only code-hour's new episode is enqueued, numbered 4 after its three.
        val request = shadowOf(DownloadHost.request(DownloadHost.ids().single()))
        assertEquals(server.baseUrl() + "audio/code-hour/4.wav", request.uri.toString())
        assertEquals("Fresh From The Feed", request.title.toString())
    }

    @Test
    fun `adding to the playlist downloads the episode unless the preference is off`() {
        val app = AppHost.start()
        // The second action adds to the playlist, which with the default preference also enqueues
        // a download.
        episode(app, 3).click(R.id.action_2)
        assertEquals(server.baseUrl() + "audio/code-hour/3.wav", shadowOf(DownloadHost.request(DownloadHost.ids().single())).uri.toString())

        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putBoolean(app.getString(R.string.pref_download_when_added_playlist), false).commit()
        episode(app, 2).click(R.id.action_2)
        // Still one request: episode 2 was added with the preference off, so nothing more was
        // enqueued.
        assertEquals(1, DownloadHost.ids().size)
    }

    @Test
    fun `the download cleanup worker removes the requests and files no episode references`() {
        WorkHost.install()
        val app = AppHost.start()
        val screen = episode(app, 3)
        screen.click(R.id.action_3)
        DownloadHost.complete(DownloadHost.ids().single())
        AppHost.settle(3000)
        // The only file under the podcasts folder: the finished download, which an episode
        // references.
        val kept = app.getExternalFilesDir(Environment.DIRECTORY_PODCASTS)!!.walkTopDown().single { it.isFile }
        // Episode 2's download stays enqueued, so its request is referenced but has no file yet.
        episode(app, 2).click(R.id.action_3)
        val referenced = DownloadHost.ids().single()
        // A file next to the kept one that no episode references.
        val stray = File(kept.parentFile, "gone.wav_0000").apply { writeText("left over") }
        val unreferenced = app.getSystemService(DownloadManager::class.java) // left from an episode deleted since
            .enqueue(DownloadManager.Request(Uri.parse(server.baseUrl() + "audio/code-hour/1.wav"))
                .setDestinationUri(Uri.fromFile(File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "1.wav"))))

        WorkHost.run(uniqueName = JobManager.UNIQUE_WORKER_DOWNLOAD_CLEANUP)
        AppHost.settle(4000)
        assertFalse(stray.exists())
        assertTrue(kept.exists())
        // Only the referenced request survives the cleanup; the one enqueued directly is removed.
        assertEquals(listOf(referenced), DownloadHost.ids().also { assertFalse(unreferenced in it) })
    }

    /**
     * Collects EpisodeRow views depth-first. Children of an EpisodeRow aren't searched, because
     * that case matches first.
     */
    private fun rows(view: View): List<EpisodeRow> = when (view) {
        is EpisodeRow -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { rows(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Every fragment together with its nested child fragments, each parent listed before its
     * children.
     */
    private fun fragments(manager: FragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }
}
