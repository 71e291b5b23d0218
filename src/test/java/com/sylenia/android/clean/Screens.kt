package com.sylenia.android.clean

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.sylenia.android.AppHost
import com.sylenia.android.clean.home.HomeActivity
import com.sylenia.android.util.Settings
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/** Screens of the app as a user meets them under Robolectric, for the tests of the Discover, podcast and episode screens. */
object Screens {
    /** The main screen as the launcher starts it, past onboarding (stored as the app stores it). */
    fun home(): HomeActivity {
        val app = RuntimeEnvironment.getApplication()
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(Settings.KEY_SHOW_ONBOARDING, false).commit()
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, HomeActivity::class.java)
        return Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
    }

    /** Starts the activity an intent names, as Android would, and lets it load. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> start(intent: Intent, millis: Long = 3000): T {
        val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().get()
        AppHost.settle(millis)
        return activity
    }

    /** Lays a list out on a phone-sized screen, so its rows exist. */
    fun rows(list: RecyclerView): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    fun texts(view: View, id: Int): List<String> = when {
        view.id == id && view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it), id) }
        else -> emptyList()
    }

    fun dialog(): AlertDialog = ShadowDialog.getLatestDialog() as AlertDialog

    /** Picks the list item of the shown dialog that reads [text]. */
    fun choose(text: String) {
        val list = dialog().listView
        val index = (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == text }
        list.performItemClick(null, index, index.toLong())
    }
}
