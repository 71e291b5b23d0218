/*
 * Keeps an observable snapshot of all settings and rebuilds it whenever the default shared
 * preferences change. At construction a snapshot is loaded into a BehaviorSubject and a change
 * listener is registered. Each changed key schedules, on the injected scheduler, a read of the
 * current snapshot, and then publishes either a copy with only the last played episode replaced or
 * a full reload. Consumers read `data`, which skips snapshots equal to the previous one and keeps
 * only the newest under backpressure.
 */
package com.sylenia.android.data.repository

import android.content.Context
import android.content.SharedPreferences

import androidx.preference.PreferenceManager

import com.sylenia.android.core.PlaylistAddMode
import com.sylenia.android.data.common.ValidEpisodeId
import com.sylenia.android.data.model.SortOrder
import com.sylenia.android.util.ISettings
import com.sylenia.android.util.Settings

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject

import java.util.UUID

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SettingsRepository @Inject constructor(
    private val scheduler: Scheduler,
    private val context: Context,
    val settings: Settings,
) {
    /**
     * Seeded with a loaded snapshot, so new subscribers get a value at once and the take(1) in
     * updatePrefs always finds a current value to copy from.
     */
    private val prefsSubject = BehaviorSubject.createDefault(Value.load(settings))

    private val prefs = PreferenceManager.getDefaultSharedPreferences(context)

    private val disposeBag = CompositeDisposable()

    /**
     * Kept in a field because SharedPreferences holds its listeners only weakly. Without this
     * reference the listener could be collected and updates would silently stop. A null key leads
     * to no update at all.
     */
    private val prefsListener = SharedPreferences.OnSharedPreferenceChangeListener { sharedPreferences, key ->
        updatePrefs(key ?: return@OnSharedPreferenceChangeListener) // Given key may be null.
    }

    init {
        prefs.registerOnSharedPreferenceChangeListener(prefsListener)
    }

    /**
     * Each access builds a new Flowable. Because Value is a data class, distinctUntilChanged
     * compares every field, so a reload that yields identical settings emits nothing.
     */
    val data: Flowable<Value> get() {
        return prefsSubject.hide()
            .distinctUntilChanged()
            .toFlowable(BackpressureStrategy.LATEST)
    }

    private fun updatePrefs(key: String) {
        // take(1) receives the subject's current snapshot and then completes. observeOn makes
        // doUpdatePrefs, and with it the reads from settings, run on the scheduler rather than in
        // the listener callback.
        prefsSubject.observeOn(scheduler)
            .take(1)
            .subscribe { oldValue -> doUpdatePrefs(key, oldValue) }
            .addTo(disposeBag)
    }

    /**
     * Update Settings.Value based on the updated key.
     * Only the last played episode is copied over; any other key gets a full load.
     *
     * @param key that has changed
     * @param oldValue to copy from, if possible
     */
    private fun doUpdatePrefs(key: String, oldValue: Value) {
        // For example, a change to "key_last_played_episode_guid" keeps every field of oldValue
        // and rereads only lastPlayedEpisode. Any other key, such as a download option, rereads
        // every field from settings.
        val newValue = when(key) {
            "key_last_played_episode_guid" -> oldValue.copy(lastPlayedEpisode = settings.lastPlayedEpisode)
            else -> Value.load(settings)
        }

        // Subscribers of data see this only if it differs from the previous snapshot.
        prefsSubject.onNext(newValue)
    }

    /**
     * One object holding all prefs, so handlers can pick just what they need on their own.
     */
    data class Value(
        override val lastVersionCode: Int,
        override var showInboxRemoveChoice: Boolean,
        override val isVersionUpgrade: Boolean,
        override val isNewInstall: Boolean,

        override val bytesTransmitted: Long,
        override val bytesReceived: Long,
        override val lastPlayedEpisode: ValidEpisodeId.Local?,
        override val installationId: UUID,
        override val minutesPlayed: Long,


        override var lastSyncTime: Long,

        override val downloadAllowsMetered: Boolean,
        override val downloadWhenAddedToPlaylist: Boolean,
        override val downloadDeleteAfterPlayback: Boolean,

        override var showOnboarding: Boolean,
        override var showInboxTourDialog: Boolean,

        override val playlistAddFromTop: PlaylistAddMode,

        // Not part of ISettings
        val podcastSortOrder: SortOrder,
        val releaseNotesShownForVersion: Int


    ) : ISettings {
        companion object {
            /**
             * Reads every property from settings once, at call time. The result is a plain
             * snapshot, so assigning one of its var fields changes only this object, and later
             * settings changes need a new load or copy.
             */
            fun load(settings: Settings) = Value(
                lastVersionCode = settings.lastVersionCode,
                showInboxRemoveChoice = settings.showInboxRemoveChoice,
                isVersionUpgrade = settings.isVersionUpgrade,
                isNewInstall = settings.isNewInstall,

                bytesTransmitted = settings.bytesTransmitted,
                bytesReceived = settings.bytesReceived,
                lastPlayedEpisode = settings.lastPlayedEpisode,
                installationId = settings.installationId,
                minutesPlayed = settings.minutesPlayed,

                lastSyncTime = settings.lastSyncTime,

                downloadAllowsMetered = settings.downloadAllowsMetered,
                downloadWhenAddedToPlaylist = settings.downloadWhenAddedToPlaylist,
                downloadDeleteAfterPlayback = settings.downloadDeleteAfterPlayback,

                showOnboarding = settings.showOnboarding,
                showInboxTourDialog = settings.showInboxTourDialog,

                playlistAddFromTop = settings.playlistAddFromTop,

                podcastSortOrder = settings.podcastSortOrder,
                releaseNotesShownForVersion = settings.releaseNotesShownForVersion
            )
        }

    }

}
