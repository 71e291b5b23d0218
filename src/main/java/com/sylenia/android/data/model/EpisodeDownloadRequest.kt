/*
 * Holds a local episode ID, its download and optional titles for one download.
 */
package com.sylenia.android.data.model

import com.sylenia.android.data.common.ValidEpisodeId
import com.sylenia.android.feeds.Download

data class EpisodeDownloadRequest(
    val episodeId: ValidEpisodeId.Local,
    val download: Download,
    val title: String?,
    val podcastTitle: String?,
)
