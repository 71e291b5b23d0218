/*
 * Reads the saved theme choice and applies it as the app-wide AppCompat night mode; getMode
 * reports what the current configuration actually shows.
 */
package com.sylenia.android.clean.common

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import androidx.appcompat.app.AppCompatDelegate
import com.sylenia.android.R

class ThemeHelper
{
    companion object
    {
        fun loadAndApplyMode(context: Context)
        {
            val preferences = androidx.preference.PreferenceManager.getDefaultSharedPreferences(context)
            // A missing preference, or a null from getString, falls back to the Default name.
            val modeString = preferences.getString(context.getString(R.string.pref_theme_mode), Mode.Default.toString()) ?: Mode.Default.toString()
            // valueOf throws IllegalArgumentException on any text that is not a Mode name, so
            // stored junk also ends up as Default.
            val mode = try
            {
                Mode.valueOf(modeString)
            }
            catch (e: IllegalArgumentException)
            {
                Mode.Default
            }
            applyMode(mode)
        }

        fun applyMode(mode: Mode)
        {
            when (mode)
            {
                Mode.Light -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                Mode.Dark -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                Mode.Default ->
                {
                    // From Android Q the app follows the system setting; older versions switch to
                    // dark only when battery saver is on.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                    {
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
                    }
                    else
                    {
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY)
                    }
                }
            }
        }

        fun getMode(context: Context): Mode
        {
            // The mask keeps only the night bits of uiMode, dropping the device-type bits held in
            // the same field.
            val flag = context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
            return when (flag)
            {
                Configuration.UI_MODE_NIGHT_NO -> Mode.Light
                // An undefined night state counts as Light, so getMode never returns Default.
                Configuration.UI_MODE_NIGHT_UNDEFINED -> Mode.Light
                Configuration.UI_MODE_NIGHT_YES -> Mode.Dark
                else -> Mode.Light
            }
        }
    }

    // The constant names are what gets stored as preference strings; renaming one makes saved
    // values fall back to Default.
    enum class Mode
    {
        Light,
        Dark,
        Default
    }
}
