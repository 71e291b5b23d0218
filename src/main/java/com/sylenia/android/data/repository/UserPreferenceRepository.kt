/*
 * Keeps a UserPreferences snapshot of the default SharedPreferences and republishes it as known
 * keys change. At construction it seeds the inbox-removal key on new installs, builds the first
 * snapshot with UserPreferences.load, then registers a listener. The listener calls updatePrefs,
 * which copies the current snapshot with the one field whose key changed and pushes the copy.
 * `data` replays the latest snapshot to each new subscriber and drops equal consecutive snapshots.
 */
package com.sylenia.android.data.repository

import android.content.Context
import android.content.SharedPreferences
import android.content.SharedPreferences.OnSharedPreferenceChangeListener
import androidx.core.content.edit
import androidx.preference.PreferenceManager
import com.sylenia.android.R
import com.sylenia.android.core.PlaylistAddMode
import com.sylenia.android.util.Settings
import io.reactivex.Flowable
import io.reactivex.processors.BehaviorProcessor
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class UserPreferenceRepository @Inject constructor(private val context: Context,
                                                   settings: Settings) {

    /**
     * This is the same default file that UserPreferences.load reads, so the first snapshot and
     * later updates come from one source.
     */
    private val prefs = PreferenceManager.getDefaultSharedPreferences(context)

    /**
     * Resource strings are converted to String once, then used both as preference names and as
     * `when` branches in updatePrefs.
     */
    private val keyRemoveEpisodesFromInbox = context.getText(R.string.pref_episodes_remove_from_inbox)
            .toString()
    private val keyCustomPlaybackSpeed = context.getText(R.string.pref_custom_playback_speed)
            .toString()
    private val keyPlayerStyle = context.getText(R.string.pref_playerStyle).toString()

    private val subject: BehaviorProcessor<UserPreferences>
    private val prefsListener: OnSharedPreferenceChangeListener

    val data: Flowable<UserPreferences>
        get() = subject.hide().distinctUntilChanged()

    var removeFromInbox: Boolean
        get() {
            return prefs.getBoolean(keyRemoveEpisodesFromInbox, false)
        }
        set(value) {
            prefs.edit { putBoolean(keyRemoveEpisodesFromInbox, value) }
        }

    var customPlaybackSpeed: Float
        get() {
            return prefs.getFloat(keyCustomPlaybackSpeed, 1f)
        }
        set(value) {
            prefs.edit { putFloat(keyCustomPlaybackSpeed, value) }
        }

    init {
        // Set "remove episodes from inbox" default value to `true` for new installs without changing it for upgrades.
        if (!prefs.contains(keyRemoveEpisodesFromInbox)) {
            // Skipped on upgrades, where the key stays absent. There, both `load` and the
            // `removeFromInbox` getter read false.
            if (settings.isNewInstall) {
                prefs.edit { putBoolean(keyRemoveEpisodesFromInbox, true) }
            }
        }

        // This must come after the seeding above, so the first snapshot on a new install already
        // holds true; later values arrive only through the listener.
        subject = BehaviorProcessor.createDefault<UserPreferences>(UserPreferences.load(context))

        // A null file or a null key is ignored, so no snapshot is emitted for it.
        prefsListener = OnSharedPreferenceChangeListener { pf, s ->
            if (pf != null && s != null)
                updatePrefs(pf, s)
        }

        prefs.registerOnSharedPreferenceChangeListener(prefsListener)

    }

    private fun updatePrefs(prefs: SharedPreferences, key: String) {
        // Each branch copies the latest snapshot with only the changed field replaced. A key that
        // matches no branch gives null, and nothing is emitted.
        val ut = when (key) {
            // This reads through the getter, so a removed key reads false, the same as the default
            // in load.
            keyRemoveEpisodesFromInbox -> subject.value?.copy(
                    shouldRemoveFromInbox = removeFromInbox)
            // A missing or unparseable value falls back to WIFI, matching load. For example, a
            // removed key reads null and yields WIFI.
            context.getText(R.string.pref_downloadConnectionType) -> {
                val connectionType: DownloadConnectionType = DownloadConnectionType.fromPrefString(
                        context,
                        prefs.getString(key, null)) ?: DownloadConnectionType.WIFI
                subject.value?.copy(connectionType = connectionType)
            }
            context.getText(R.string.pref_download_delete_on_completion) ->
                subject.value?.copy(shouldDeleteOnCompletion = prefs.getBoolean(key, true))

            context.getText(R.string.pref_download_when_added_playlist) ->
                subject.value?.copy(shouldDownloadWhenAddedToPlaylist = prefs.getBoolean(key, true))

            context.getText(R.string.pref_playback_add_playlist_position) ->

                subject.value?.copy(
                        addToPlaylistPosition = PlaylistAddMode.fromPrefString(
                                context,
                                prefs.getString(key, null)
                        ) ?: PlaylistAddMode.END
                )

            context.getText(R.string.pref_theme_mode) ->

                subject.value?.copy(
                        themeType = ThemePreference.fromPrefString(context,
                                prefs.getString(key, null)) ?: ThemePreference.AUTO)

            // This reads through the property, so a removed key gives 1f.
            keyCustomPlaybackSpeed -> subject.value?.copy(customPlaybackSpeed = customPlaybackSpeed)

            keyPlayerStyle -> subject.value?.copy(
                    playerStyle = DataPlayerStyle.fromPrefString(
                            context,
                            prefs.getString(key, null)) ?: DataPlayerStyle.REGULAR)

            else -> null
        }

        // The subject was created with a default value, so a null here comes from a key with no
        // branch.
        ut?.let { subject.onNext(it) }
    }
}
