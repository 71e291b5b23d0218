/*
 * Turns a stored theme preference string into DARK, LIGHT or AUTO by comparing it with string
 * resources.
 */
package com.sylenia.android.data.repository

import android.content.Context

import com.sylenia.android.R

enum class ThemePreference {
    DARK,
    LIGHT,
    AUTO;

    companion object {
        /**
         * Null, or any text matching no resource, returns null; callers must choose their own
         * fallback.
         */
        fun fromPrefString(context: Context, value: String?) = when (value) {
            context.getString(R.string.pref_theme_mode_light) -> LIGHT
            context.getString(R.string.pref_theme_mode_dark) -> DARK
            context.getString(R.string.pref_theme_mode_default) -> AUTO
            else -> null // invalid value
        }
    }
}
