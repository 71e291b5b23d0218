/*
 * Download events for a local episode, each carrying a message about a failure or a pause.
 */
package com.sylenia.android.clean.common.uievents

import com.sylenia.android.data.common.ValidEpisodeId

sealed class DownloadEvent {
    data class Failed(val episodeId: ValidEpisodeId.Local, val message: String) : DownloadEvent()
    data class Paused(val episodeId: ValidEpisodeId.Local, val message: String) : DownloadEvent()
}
