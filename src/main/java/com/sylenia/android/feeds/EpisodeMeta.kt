/*
 * Holds an episode's per-user and download metadata and converts it to and from the Room
 * EpisodeMetaEntity. fromMetaEntity fills the entity's nulls with defaults and merges in values
 * the entity does not store: playlist membership, the active download and the local file path.
 * toEntity writes back only the stored fields, so those three values are lost on a round trip.
 */
package com.sylenia.android.feeds

import com.sylenia.android.data.common.LocalPodcastId
import com.sylenia.android.data.common.ValidEpisodeId
import com.sylenia.android.data.common.ValidPodcastId
import com.sylenia.android.data.room.EpisodeMetaEntity
import com.sylenia.android.services.ActiveDownloadInfo
import com.sylenia.android.storage.PodcastContract.DownloadType
import java.util.Date

data class EpisodeMeta(
    val episodeId: ValidEpisodeId,
    val podcastId: ValidPodcastId,
    val playPosition: Long = 0,
    val isPayedFor: Boolean = false,
    val state: Set<EpisodeState> = emptySet(),
    val playedAt: Date? = null,
    val createdAt: Date? = Date(),
    val modifiedAt: Date? = Date(),
    val downloadType: DownloadType? = DownloadType.USER,
    val isFavorite: Boolean = false,
    val downloadId: Long? = null,
    val isOnPlaylist: Boolean = false,
    val activeDownloadInfo: ActiveDownloadInfo? = null,
    val localFilePath: String? = null,
) {
    /**
     * Integer division truncates, so a playPosition of 90500 gives 90.
     */
    val playPositionInSeconds: Int
        get() = (this.playPosition / 1000).toInt()

    companion object {
        fun fromMetaEntity(
            entity: EpisodeMetaEntity,
            playPosition: Long? = null,
            isOnPlaylist: Boolean = false,
            activeDownloadInfo: ActiveDownloadInfo? = null,
            localFilePath: String? = null,
        ): EpisodeMeta {
            // An explicit playPosition argument overrides the stored one. The active download's id
            // is used only when the entity has no downloadId. The ids are always built as local
            // ids.
            return EpisodeMeta(
                episodeId = ValidEpisodeId.Local(entity.guid),
                podcastId = LocalPodcastId(entity.podcastId),
                playPosition = playPosition ?: entity.playPosition ?: 0,
                isPayedFor = entity.isPayedFor ?: false,
                state = entity.state ?: emptySet(),
                playedAt = entity.playedAt?.let { Date(it) },
                createdAt = entity.createdAt,
                modifiedAt = entity.modifiedAt,
                downloadType = entity.downloadType ?: DownloadType.USER,
                isFavorite = entity.isFavorite ?: false,
                downloadId = entity.downloadId ?: activeDownloadInfo?.id,
                isOnPlaylist = isOnPlaylist,
                activeDownloadInfo = activeDownloadInfo,
                localFilePath = localFilePath,
            )
        }
    }

    /**
     * Uses the given podcast id instead of the podcastId field. isOnPlaylist, activeDownloadInfo
     * and localFilePath are not written.
     */
    fun toEntity(id: LocalPodcastId): EpisodeMetaEntity {
        return EpisodeMetaEntity(
            guid = episodeId.guid,
            podcastId = id.id,
            playPosition = playPosition,
            isPayedFor = isPayedFor,
            state = state,
            playedAt = playedAt?.time,
            downloadType = downloadType,
            isFavorite = isFavorite,
            downloadId = downloadId,
            createdAt = createdAt,
            modifiedAt = modifiedAt,
        )
    }
}

/**
 * Joins the state names with a bare comma in the set's iteration order, so {NEW, PLAYED} gives
 * "NEW,PLAYED".
 */
fun Set<EpisodeState>.joinToString(): String {
    return this.joinToString(",")
}
