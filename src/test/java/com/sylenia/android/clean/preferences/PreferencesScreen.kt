/*
 * Opens PreferencesActivity the way a user does, all inside construction. It builds HomeActivity,
 * clicks its preferences menu item, checks the intent that was started for result, and builds the
 * preferences activity from that same intent. Helpers then find, scroll to and click preference
 * rows by key resource and pick entries in list dialogs. Each step ends with idle(), so the main
 * looper runs 100 ms of work before the next one. home and started stay public so a test can hand
 * the preferences' result back to the main screen.
 */
package com.sylenia.android.clean.preferences

import android.app.Activity
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.preference.PreferenceGroup
import com.sylenia.android.App
import com.sylenia.android.R
import com.sylenia.android.clean.home.HomeActivity
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowActivity
import java.time.Duration

/** The way in to the preferences: the main screen's preferences menu item, as a user opens them. */
class PreferencesScreen(app: App) {
    val home: HomeActivity
    val started: ShadowActivity.IntentForResult
    val controller: ActivityController<PreferencesActivity>
    /**
     * Read through the controller on each access, so lifecycle calls made on controller show up
     * here.
     */
    val activity: PreferencesActivity get() = controller.get()

    init {
        // A user past onboarding (what onboarding stores when it is done).
        app.applicationComponent.settings.showOnboarding = false
        home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        idle()
        home.window.decorView.findViewById<View>(R.id.menu_pref).performClick()
        // Started for result, which is what lets the home screen later receive what the
        // preferences return.
        started = shadowOf(home).nextStartedActivityForResult
        assertEquals(PreferencesActivity::class.java.name, started.intent.component!!.className)
        controller = Robolectric.buildActivity(PreferencesActivity::class.java, started.intent).setup()
        idle()
    }

    val fragment get() = activity.supportFragmentManager.findFragmentById(R.id.preferencesFragment) as PreferencesFragment

    /** The row of the preference with this key, scrolled into view. */
    fun row(keyRes: Int): View {
        val list = fragment.listView
        // The adapter maps a key to its position. Scrolling there first makes the RecyclerView
        // bind that row; otherwise findViewHolderForAdapterPosition can return null and the !!
        // throws.
        val position = (list.adapter as PreferenceGroup.PreferencePositionCallback)
            .getPreferenceAdapterPosition(activity.getString(keyRes))
        list.scrollToPosition(position)
        idle()
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    fun click(keyRes: Int) {
        row(keyRes).performClick()
        idle()
    }

    /** Picks the entry titled [entry] in the list preference's choice dialog. */
    fun choose(keyRes: Int, entry: String) {
        click(keyRes)
        // The newest DialogFragment in the fragment's parent manager is taken to be the one the
        // click just opened.
        val dialog = fragment.parentFragmentManager.fragments.filterIsInstance<DialogFragment>().last().dialog as AlertDialog
        val list = dialog.listView
        // first throws NoSuchElementException when no entry's text equals entry exactly.
        val index = (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == entry }
        shadowOf(list).performItemClick(index)
        idle()
    }

    companion object {
        /**
         * idleFor advances the looper clock by 100 ms and runs everything due in that window, not
         * only what is queued now.
         */
        fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

        /** The message of the dialog fragment shown under [tag]. */
        fun dialogMessage(activity: Activity, tag: String): String? {
            // Returns null when no fragment has this tag, when it has no dialog, or when its
            // dialog has no message view.
            val fragment = (activity as androidx.fragment.app.FragmentActivity).supportFragmentManager
                .findFragmentByTag(tag) as DialogFragment? ?: return null
            return fragment.dialog?.findViewById<android.widget.TextView>(android.R.id.message)?.text?.toString()
        }
    }
}
