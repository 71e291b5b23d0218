/*
 * Lists the player styles and maps a stored preference value, compared against string resources,
 * to one of them.
 */
package com.sylenia.android.data.repository

import android.content.Context

import com.sylenia.android.R

enum class DataPlayerStyle {
    REGULAR,
    KIDS,
    NIGHTSKY,
    MOBILE;

    companion object {
        /**
         * Checks each resource string in order; a null or unmatched value returns null rather than
         * a default style.
         */
        fun fromPrefString(context: Context, value: String?): DataPlayerStyle? {
            return when(value) {
                context.getString(R.string.pref_theme_player_style_regular) -> REGULAR
                context.getString(R.string.pref_theme_player_style_kids) -> KIDS
                context.getString(R.string.pref_theme_player_style_nightsky) -> NIGHTSKY
                context.getString(R.string.pref_theme_player_style_mobile) -> MOBILE
                else -> null
            }
        }
    }
}
