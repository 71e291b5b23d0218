/*
 * Represents an episode taken from a remote feed that has no local record. Every download,
 * playlist, favorite and completion property returns a fixed constant, so these episodes always
 * look untouched. A shared invalid instance serves as a sentinel, recognised by reference
 * identity. fromProcast builds an episode from ProcastEpisodeInfo by wrapping its link in a
 * Download.
 */
package com.sylenia.android.feeds

import com.sylenia.android.clean.common.ProcastEpisodeInfo
import com.sylenia.android.data.common.RemotePodcastId
import com.sylenia.android.data.common.ValidEpisodeId
import com.sylenia.android.data.common.ValidPodcastId
import com.sylenia.android.services.ActiveDownloadInfo
import com.sylenia.android.storage.DownloadState
import java.util.Date

data class RemoteEpisode(
    override val episodeId: ValidEpisodeId.Remote,
    override val podcastId: ValidPodcastId,
    override val download: Download? = null,
    override val title: String? = null,
    override val pubDate: Date? = null,
    override val description: String? = null,
    override val link: String? = null,
    override val duration: Long = 0,
    override val imageUrl: String? = null,
    override val podcastImageUrl: String? = null,
    override val paymentUrl: String? = null,
    override val content: String? = null,
    val chapters: List<RemoteChapter> = emptyList(),
) :
    EpisodeBase() {

    /**
     * Local-state overrides are constants: no active download, no download id or file path, and
     * state NOTHING.
     */
    override val activeDownloadInfo: ActiveDownloadInfo?
        get() = null
    override val wasInteracted: Boolean
        get() = false
    override val isDeleted: Boolean
        get() = false
    override val isOnPlaylist: Boolean
        get() = false
    override val isFavorite: Boolean
        get() = false
    override val downloadId: Long?
        get() = null
    override val downloadState: DownloadState
        get() = DownloadState.NOTHING
    override val localFilePath: String?
        get() = null
    override val isCompleted: Boolean
        get() = false
    override val isDownloadedOrInProgress: Boolean
        get() = false

    /**
     * Uses reference identity, so a copy with equal fields still reports false.
     */
    override val isInvalid: Boolean get() {
        return this === invalid
    }

    companion object {
        /**
         * Sentinel returned where no real episode exists; isInvalid matches only this instance.
         */
        val invalid = RemoteEpisode(ValidEpisodeId.Remote("invalid"), RemotePodcastId.invalid)

        /**
         * Title, description, publish date and seconds-based duration are copied; chapters stay
         * empty, and image, payment and content fields keep their null defaults.
         */
        fun fromProcast(info: ProcastEpisodeInfo, podcastId: ValidPodcastId): RemoteEpisode {
            return RemoteEpisode(ValidEpisodeId.Remote(info.episodeId),
                                 podcastId,
                                 download = Download(info.link),
                                 title = info.title,
                                 description = info.description,
                                 pubDate = info.publishDate,
                                 duration = info.durationInSeconds,
                                 chapters = emptyList()
            )
        }
    }
}
