/*
 * Holds an immutable snapshot of the inbox, download, playlist, theme, playback-speed and
 * player-style settings. load reads every field from the default SharedPreferences, using a fixed
 * fallback when a value is absent. UserPreferenceRepository publishes this snapshot and replaces
 * single fields with copy as keys change. Data-class equality lets that stream skip repeated
 * snapshots.
 */
package com.sylenia.android.data.repository

import android.content.Context
import androidx.preference.PreferenceManager
import com.sylenia.android.R
import com.sylenia.android.core.PlaylistAddMode

data class UserPreferences(
        val shouldRemoveFromInbox: Boolean,
        val connectionType: DownloadConnectionType,
        val shouldDeleteOnCompletion: Boolean,
        val shouldDownloadWhenAddedToPlaylist: Boolean,
        val addToPlaylistPosition: PlaylistAddMode,
        val themeType: ThemePreference,
        val customPlaybackSpeed: Float,
        val playerStyle: DataPlayerStyle
) {
    companion object {
        /**
         * Enum-like settings are stored as strings and parsed with fromPrefString, and a null
         * result takes a fixed default. For example, a missing theme key reads null and yields
         * AUTO. These fallbacks match the ones in UserPreferenceRepository.updatePrefs, so a field
         * reads the same before and after its key changes.
         */
        fun load(context: Context): UserPreferences {
            val prefs = PreferenceManager.getDefaultSharedPreferences(context)
            // The arguments are positional, so their order must follow the constructor's field
            // order.
            return UserPreferences(
                    prefs.getBoolean(context.getString(R.string.pref_episodes_remove_from_inbox), false),
                    DownloadConnectionType.fromPrefString(
                            context,
                            prefs.getString(context.getString(R.string.pref_downloadConnectionType), null)
                    ) ?: DownloadConnectionType.WIFI,
                    prefs.getBoolean(context.getString(R.string.pref_download_delete_on_completion), true),
                    prefs.getBoolean(context.getString(R.string.pref_download_when_added_playlist), true),
                    PlaylistAddMode.fromPrefString(context,
                            prefs.getString(context.getString(
                                    R.string.pref_playback_add_playlist_position),
                                    null)
                    ) ?: PlaylistAddMode.END,
                    ThemePreference.fromPrefString(context,
                            prefs.getString(context.getString(R.string.pref_theme_mode), null)
                    ) ?: ThemePreference.AUTO,
                    prefs.getFloat(context.getString(R.string.pref_custom_playback_speed), 1f),
                    DataPlayerStyle.fromPrefString(
                            context,
                            prefs.getString(context.getString(R.string.pref_playerStyle), null))
                            ?: DataPlayerStyle.REGULAR
            )
        }
    }
}
