/*
 * A shared contract for the app settings, so code can read them without knowing whether they come
 * live from preferences or from a snapshot. Most members are read only. showInboxRemoveChoice,
 * showOnboarding and showInboxTourDialog are var, so they can also be set through this interface.
 */
package com.sylenia.android.util

import com.sylenia.android.core.PlaylistAddMode
import com.sylenia.android.data.common.ValidEpisodeId
import java.util.UUID

/**
 * The app settings, read from preferences (Settings) or held as one snapshot
 * (SettingsRepository.Value).
 */
interface ISettings {
    val lastVersionCode: Int
    var showInboxRemoveChoice: Boolean
    val isVersionUpgrade: Boolean
    val isNewInstall: Boolean

    val bytesTransmitted: Long
    val bytesReceived: Long
    val lastPlayedEpisode: ValidEpisodeId.Local?
    val installationId: UUID
    val minutesPlayed: Long

    val lastSyncTime: Long

    val downloadAllowsMetered: Boolean
    val downloadWhenAddedToPlaylist: Boolean
    val downloadDeleteAfterPlayback: Boolean

    var showOnboarding: Boolean
    var showInboxTourDialog: Boolean

    val playlistAddFromTop: PlaylistAddMode
}
