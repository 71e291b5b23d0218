/*
 * Lists where an episode is added in the playlist and maps stored preference strings to those
 * positions.
 */
package com.sylenia.android.domain.model

import android.content.Context

import com.sylenia.android.R

enum class AddMode {
    BEGINNING, NEXT, END;

    companion object {
        /**
         * Compares against string resources; null or unknown values give null.
         */
        fun fromPrefString(context: Context, value: String?): AddMode? = when {
            value == context.getString(R.string.pref_playback_add_playlist_position_value_beginning) -> BEGINNING
            value == context.getString(R.string.pref_playback_add_playlist_position_value_next) -> NEXT
            value == context.getString(R.string.pref_playback_add_playlist_position_value_end) -> END
            else -> null
        }
    }
}
