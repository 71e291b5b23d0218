/*
 * Maps a stored preference string to one of four playlist insertion positions.
 */
package com.sylenia.android.core

import android.content.Context
import com.sylenia.android.R

enum class PlaylistAddMode {
    BEGINNING,
    BEFORE,
    NEXT,
    END;

    companion object {
        /**
         * Compares the value with localized string resources, which is why it needs a Context; a
         * null or unrecognized value returns null rather than a default.
         */
        fun fromPrefString(context: Context, value: String?): PlaylistAddMode? {
            return when (value) {
                context.getString(R.string.pref_playback_add_playlist_position_value_beginning) ->
                    BEGINNING
                context.getString(R.string.pref_playback_add_playlist_position_value_next) ->
                    NEXT
                context.getString(R.string.pref_playback_add_playlist_position_value_end) ->
                    END
                context.getString(R.string.pref_playback_add_playlist_position_value_before_current) ->
                    BEFORE
                else -> null
            }
        }
    }
}
