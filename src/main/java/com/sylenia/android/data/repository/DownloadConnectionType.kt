/*
 * fromPrefString compares the stored preference text with the string resource for each option. The
 * mapping therefore follows the resource values, not the constant names, and changing a resource
 * value changes which stored strings match.
 */
package com.sylenia.android.data.repository

import android.content.Context
import com.sylenia.android.R

/**
 * Networks episodes may be downloaded over.
 */
enum class DownloadConnectionType {
    WIFI,
    ANY;

    companion object {
        /**
         * Matches against the preference's value strings; null or unknown strings give null.
         */
        fun fromPrefString(context: Context, value: String?) = when (value) {
            // The branches are tested in order, so if both resources held the same text, WIFI
            // would win.
            context.getString(R.string.pref_downloadConnectionTypes_value_wifi) -> WIFI
            context.getString(R.string.pref_downloadConnectionTypes_value_any) -> ANY
            else -> null
        }
    }
}
