/*
 * Declares the read-only shape of an episode. It combines feed content such as title, dates and
 * media URLs with user flags such as favorite, playlist and deletion. It also carries download
 * details: the download id, the active download and the local file path. Only properties are
 * declared, so each implementation decides how every value is derived.
 */
package com.sylenia.android.feeds

import com.sylenia.android.data.common.ValidEpisodeId
import com.sylenia.android.data.common.ValidPodcastId
import com.sylenia.android.services.ActiveDownloadInfo
import com.sylenia.android.storage.DownloadState
import java.util.Date

interface IEpisode {
    val downloadId: Long?

    val download: Download?

    val podcastId: ValidPodcastId
    val podcastImageUrl: String?

    val episodeId: ValidEpisodeId
    val description: String?
    val title: String?
    val content: String?
    val pubDate: Date?
    val imageUrl: String?
    val duration: Long
    val link: String?
    val paymentUrl: String?

    val isFavorite: Boolean
    val isDeleted: Boolean
    val wasInteracted: Boolean
    val isOnPlaylist: Boolean

    val activeDownloadInfo: ActiveDownloadInfo?
    val localFilePath: String?
    val isInvalid: Boolean

    val isCompleted: Boolean


    val downloadState: DownloadState?

    val isDownloadedOrInProgress: Boolean
}
