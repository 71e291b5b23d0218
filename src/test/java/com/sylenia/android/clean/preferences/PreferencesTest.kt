/*
 * Robolectric tests of the preferences screen. Each starts the app with AppHost and opens the
 * screen through PreferencesScreen, then checks what a preference does: stored settings, theme
 * mode, database export and import, OPML import and feedback handed back to the main screen,
 * licences, the log viewer and the review error. Work off the main thread is waited for by
 * polling. awaitStarted and awaitRestart settle AppHost in 100 ms steps up to 50 times, and
 * awaitLogged reads the log files for up to five seconds. A restart counts as a scheduled alarm
 * aimed at HomeActivity together with a killed process.
 */
package com.sylenia.android.clean.preferences

import android.app.Activity
import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.database.sqlite.SQLiteDatabase
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Process
import android.provider.OpenableColumns
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import com.sylenia.android.App
import com.sylenia.android.AppHost
import com.sylenia.android.R
import com.sylenia.android.clean.home.HomeActivity
import com.sylenia.android.core.PlaylistAddMode
import com.sylenia.android.data.repository.DataPlayerStyle
import com.sylenia.android.util.LogLibTree
import de.pellevio.loglib.LogActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowProcess
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import stubserver.StubServer
import timber.log.Timber
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class PreferencesTest {
    private lateinit var app: App

    @Before
    fun start() {
        app = AppHost.start()
    }

    @Test
    fun `the main screen's menu opens the preferences, which show the version`() {
        val screen = PreferencesScreen(app)
        // The summary is read from the row after row() has scrolled it into view and bound it.
        val summary = screen.row(R.string.pref_help_version_info).findViewById<TextView>(android.R.id.summary)
        assertEquals("1.6 (16014), release, built 2022-03-29T18:16Z from release/1.6.0 (9a89b568)", summary.text.toString())
    }

    @Test
    fun `the theme mode applies at once and at the next start`() {
        val screen = PreferencesScreen(app)
        screen.choose(R.string.pref_theme_mode, "Dark")
        // The choice applies at once: both the global default night mode and the open activity's
        // configuration turn dark.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertEquals(Configuration.UI_MODE_NIGHT_YES,
            screen.activity.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)

        // The next start: a new process (the library's default mode) creates the App anew.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        val next = App()
        // attachBaseContext is protected, so it is called reflectively with the running app's base
        // context before onCreate, in the order the framework uses.
        ReflectionHelpers.callInstanceMethod<Any>(next, "attachBaseContext", ClassParameter.from(Context::class.java, app.baseContext))
        next.onCreate()
        // The new App's onCreate restores the dark mode from what the choice stored.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    fun `the settings are stored where the code reads them`() {
        val screen = PreferencesScreen(app)
        // Each click flips a two-state row. The asserts below expect all three clicked rows to
        // read false afterwards.
        screen.click(R.string.pref_episodes_remove_from_inbox)
        screen.choose(R.string.pref_downloadConnectionType, "Any network")
        screen.click(R.string.pref_download_delete_on_completion)
        screen.click(R.string.pref_download_when_added_playlist)
        screen.choose(R.string.pref_playback_add_playlist_position, "At the beginning")
        screen.choose(R.string.pref_playerStyle, "Night sky")
        // The custom speed has no row here: the player's options sheet stores it through the player use case.
        app.applicationComponent.playerUseCase.updatePlaybackSpeed(1.5f, false)

        val settings = app.applicationComponent.settings
        assertTrue(settings.downloadAllowsMetered)
        assertFalse(settings.downloadDeleteAfterPlayback)
        assertFalse(settings.downloadWhenAddedToPlaylist)
        assertEquals(PlaylistAddMode.BEGINNING, settings.playlistAddFromTop)
        // Some choices land in settings and others in the user preference repository.
        // blockingFirst reads the repository's current value.
        val preferences = app.applicationComponent.userPreferenceRepository.data.blockingFirst()
        assertFalse(preferences.shouldRemoveFromInbox)
        assertEquals(DataPlayerStyle.NIGHTSKY, preferences.playerStyle)
        assertEquals(1.5f, preferences.customPlaybackSpeed)
    }

    @Test
    fun `export confirms, shares the database through the file provider and restarts`() {
        val screen = PreferencesScreen(app)
        screen.click(R.string.pref_export)
        // Export first asks for confirmation under the restart-confirm tag.
        val confirm = screen.activity.supportFragmentManager.findFragmentByTag("restart-confirm") as DialogFragment
        (confirm.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The export runs in the background, so the started chooser is polled for rather than read
        // at once.
        val chooser = awaitStarted(screen.activity).intent
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val uri = share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.sylenia.android.fileprovider", uri.authority)
        // The provider's DISPLAY_NAME gives the file name under filesDir/exported, where the
        // exported copy is read from.
        val name = app.contentResolver.query(uri, null, null, null, null)!!.use { it.moveToFirst(); it.getString(it.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)) }
        // The first 15 bytes of an SQLite database file spell its standard header text, so this
        // checks a real database was exported.
        val header = File(app.filesDir, "exported/$name").inputStream().use { String(it.readNBytes(15)) }
        assertEquals("SQLite format 3", header)

        // Back from the share sheet, the app restarts.
        screen.controller.pause().resume()
        awaitRestart()
        assertRestarted()
    }

    @Test
    fun `import replaces the database with the picked file and restarts`() {
        val picked = File(app.cacheDir, "picked.db")
        // A real database with a marker table lets the test tell the imported file from the app's
        // own.
        SQLiteDatabase.openOrCreateDatabase(picked, null).use { it.execSQL("CREATE TABLE picked_marker (x INTEGER)") }
        val screen = PreferencesScreen(app)
        screen.click(R.string.pref_import)
        val picker = shadowOf(screen.activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, picker.action)
        // Delivers the picked file's Uri as if the picker had returned it.
        shadowOf(screen.activity).receiveResult(picker, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        awaitRestart()

        assertRestarted()
        // After the restart, the app's own database file contains the marker table, so the picked
        // file replaced it.
        val database = app.getDatabasePath(app.applicationComponent.databaseName)
        SQLiteDatabase.openDatabase(database.path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
            db.rawQuery("SELECT name FROM sqlite_master WHERE name = ?", arrayOf("picked_marker")).use { assertEquals(1, it.count) }
        }
    }

    @Test
    fun `import OPML and send feedback go back to the main screen, which acts on them`() {
        // Started here rather than in setup, and stopped in finally so a failing assert does not
        // leave it running.
        val server = StubServer().start()
        try {
            val opml = File(app.cacheDir, "subscriptions.opml")
            // Two outlines, matching the "2 podcasts imported" snackbar asserted below.
            opml.writeText("""<?xml version="1.0"?><opml version="1.0"><body>
                <outline type="rss" text="The Code Hour" xmlUrl="${server.feedUrl("code-hour")}"/>
                <outline type="rss" text="Open Circuits" xmlUrl="${server.feedUrl("open-circuits")}"/>
                </body></opml>""")
            val screen = PreferencesScreen(app)
            val home = returnToHome(screen, R.string.pref_import_opml)
            val picker = shadowOf(home).nextStartedActivityForResult.intent
            assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.action)
            shadowOf(home).receiveResult(picker, Activity.RESULT_OK, Intent().setData(Uri.fromFile(opml)))
            AppHost.settle(4000)
            val snackbar = home.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
            assertEquals("2 podcasts imported", snackbar.text.toString())
            val feeds = listOf(server.feedUrl("code-hour"), server.feedUrl("open-circuits"))
            // Waits until the podcast source lists both feed URLs. The timeout makes blockingFirst
            // fail after five seconds instead of hanging.
            app.applicationComponent.podcastSource.allPodcasts.filter { podcasts -> podcasts.map { it.url }.containsAll(feeds) }
                .timeout(5, TimeUnit.SECONDS).blockingFirst()

            // A new PreferencesScreen builds a fresh HomeActivity for the second round trip.
            val mail = returnToHome(PreferencesScreen(app), R.string.pref_help_send_feedback).let { shadowOf(it).nextStartedActivity }
            assertEquals(Intent.ACTION_CHOOSER, mail.action)
            assertEquals(Intent.ACTION_SENDTO, mail.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)
        } finally {
            server.stop()
        }
    }

    @Test
    fun `the licences open`() {
        val screen = PreferencesScreen(app)
        screen.click(R.string.pref_help_license_info)
        val started = shadowOf(screen.activity).nextStartedActivityForResult.intent
        assertEquals(OssLicensesMenuActivity::class.java.name, started.component!!.className)
        // setup runs the licences activity through its start, so any exception there fails the
        // test.
        Robolectric.buildActivity(OssLicensesMenuActivity::class.java, started).setup()
    }

    @Test
    fun `the log viewer lists, refreshes, deletes and shares the app's log rows`() {
        // What an alpha build plants at the start.
        Timber.plant(LogLibTree(app))
        Timber.w("disk nearly full")
        Timber.e("download failed")
        val screen = PreferencesScreen(app)
        screen.click(R.string.pref_help_log)
        val started = shadowOf(screen.activity).nextStartedActivity
        assertEquals(LogActivity::class.java.name, started.component!!.className)
        // The row must reach the log file before LogActivity reads it.
        awaitLogged("download failed")
        val log = Robolectric.buildActivity(LogActivity::class.java, started).setup().get()
        PreferencesScreen.idle()
        val rows = log.findViewById<RecyclerView>(R.id.viewLogs_logRecycler)
        // The rows shown, each scrolled into view: message to (colour, date length), read while bound.
        fun shown() = (0 until rows.adapter!!.itemCount).associate { i ->
            rows.scrollToPosition(i)
            PreferencesScreen.idle()
            val row = rows.findViewHolderForAdapterPosition(i)!!.itemView
            row.findViewById<TextView>(R.id.logItem_message).text.toString() to
                Pair((row.background as? ColorDrawable)?.color, row.findViewById<TextView>(R.id.logItem_date).text.length)
        }
        val rowsShown = shown()
        // The warning row has its own background colour and a 15-character date; the error row's
        // colour is checked on its own.
        assertEquals(Pair(0xfff8f8bb.toInt(), 15), rowsShown["[Timber] disk nearly full"])
        assertEquals(0xfffac6c2.toInt(), rowsShown["[Timber] download failed"]!!.first)

        Timber.i("download finished")
        awaitLogged("download finished")
        // Refresh rereads the log, so the row written after opening appears.
        log.findViewById<android.view.View>(R.id.viewLogs_refreshLog).performClick()
        assertTrue(shown().containsKey("[Timber] download finished"))

        log.findViewById<android.view.View>(R.id.viewLogs_shareButton).performClick()
        val share = shadowOf(log).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("com.sylenia.android.fileprovider", share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.authority)

        log.findViewById<android.view.View>(R.id.viewLogs_deleteLogsButton).performClick()
        // Deleting empties the adapter at once, with no idle needed.
        assertEquals(0, rows.adapter!!.itemCount)
    }

    @Test
    fun `the review fails quietly where no Play Store answers`() {
        val screen = PreferencesScreen(app)
        screen.click(R.string.pref_help_review)
        AppHost.settle(1000)
        // reviewError is the tag of the dialog shown when no review flow can start.
        val message = PreferencesScreen.dialogMessage(screen.activity, "reviewError")
        assertTrue(message!!.startsWith("The rating could not be started"))
    }

    private fun returnToHome(screen: PreferencesScreen, keyRes: Int): HomeActivity {
        // The click finishes the preferences with a result. That result is delivered to home
        // against the intent it started, as on a real return, so HomeActivity acts on it.
        screen.click(keyRes)
        val result = shadowOf(screen.activity)
        assertTrue(screen.activity.isFinishing)
        shadowOf(screen.home).receiveResult(screen.started.intent, result.resultCode, result.resultIntent)
        PreferencesScreen.idle()
        return screen.home
    }

    /** The file logger writes on its own thread. */
    private fun awaitLogged(message: String) {
        val files = File(app.filesDir, "logs")
        val end = System.currentTimeMillis() + 5000
        // Polls every 20 ms until some log file contains message or five seconds pass. On timeout
        // it returns quietly and the following asserts fail.
        while (files.listFiles().orEmpty().none { it.readText().contains(message) } && System.currentTimeMillis() < end) Thread.sleep(20)
    }

    /** The export and import run on the app's background schedulers. */
    private fun awaitStarted(activity: Activity): ShadowActivity.IntentForResult {
        // Up to 50 steps of 100 ms of settled host time. Returns the first activity started for
        // result.
        repeat(50) {
            AppHost.settle(100)
            shadowOf(activity).nextStartedActivityForResult?.let { return it }
        }
        throw AssertionError("nothing started")
    }

    private fun awaitRestart() {
        // Stops settling once the process shadow records a kill. It never throws; assertRestarted
        // checks the outcome.
        repeat(50) { if (!ShadowProcess.wasKilled(Process.myPid())) AppHost.settle(100) }
    }

    private fun assertRestarted() {
        // The restart is an alarm whose PendingIntent opens HomeActivity, plus the kill of this
        // process.
        val alarm = shadowOf(app.getSystemService(AlarmManager::class.java)).nextScheduledAlarm!!
        assertEquals(HomeActivity::class.java.name, shadowOf(alarm.operation).savedIntent.component!!.className)
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
    }
}
