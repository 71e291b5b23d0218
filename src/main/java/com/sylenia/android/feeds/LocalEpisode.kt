/*
 * Holds one podcast episode as the app's in-memory model. It joins the episode's own fields with
 * an EpisodeMeta, and delegating getters read playlist, favourite, download and state flags from
 * that meta. Room data comes in through fromEpisodeAndMetaEntity, which builds the meta first and
 * then maps the episode entity, even when the episode row is absent. Going the other way, the
 * to*Entity methods split the model back into an episode entity and a meta entity, both keyed by
 * one LocalPodcastId. The companion's NULL instance also serves as the invalid marker and is
 * recognised by identity.
 */
package com.sylenia.android.feeds

import com.sylenia.android.data.common.LocalPodcastId
import com.sylenia.android.data.common.UrlPodcastId
import com.sylenia.android.data.common.ValidEpisodeId
import com.sylenia.android.data.common.ValidPodcastId
import com.sylenia.android.data.room.EpisodeAndMetaEntity
import com.sylenia.android.data.room.EpisodeEntity
import com.sylenia.android.data.room.FullEpisodeAndMetaEntity
import com.sylenia.android.data.room.FullEpisodeEntity
import com.sylenia.android.data.room.IEpisodeAndMetaEntity
import com.sylenia.android.data.room.IEpisodeEntity
import com.sylenia.android.services.ActiveDownloadInfo
import com.sylenia.android.storage.DownloadState
import java.util.Date

/**
 * The meta field carries per-episode user state. The podcast field defaults to Podcast.example
 * when the caller supplies none.
 */
data class LocalEpisode(
    override val episodeId: ValidEpisodeId,
    override val podcastId: ValidPodcastId,
    override val download: Download? = null,
    override val title: String? = null,
    override val pubDate: Date? = null,
    override val description: String? = null,
    override val link: String? = null,
    override val duration: Long = 0,
    val createdAt: Date = Date(),
    val modifiedAt: Date = Date(),
    val extension: String? = null,
    override val imageUrl: String? = null,
    override val podcastImageUrl: String? = null,
    override val paymentUrl: String? = null,
    override val content: String? = null,
    val meta: EpisodeMeta,
    val podcast: Podcast = Podcast.example,
) : IEpisode {
    override val isOnPlaylist: Boolean
        get() = meta.isOnPlaylist

    override val activeDownloadInfo: ActiveDownloadInfo?
        get() = meta.activeDownloadInfo

    override val localFilePath: String?
        get() = meta.localFilePath

    override val downloadId: Long?
        get() = meta.downloadId

    /**
     * Completed, interacted and deleted are separate members of the meta's state set, so more than
     * one can be true at the same time.
     */
    override val isCompleted: Boolean
        get() = meta.state.contains(EpisodeState.COMPLETED)

    override val wasInteracted: Boolean
        get() = meta.state.contains(EpisodeState.INTERACTED)

    override val isFavorite: Boolean
        get() = meta.isFavorite

    override val isDeleted: Boolean
        get() = meta.state.contains(EpisodeState.DELETED)

    /**
     * An active download's state takes precedence over any file on disk. Only when there is no
     * active state does a non-null localFilePath count as FINISHED; otherwise the result is
     * NOTHING.
     */
    override val downloadState: DownloadState
        get() {
            val activeState = activeDownloadInfo?.state
            if (activeState != null) return activeState

            return if (localFilePath != null) DownloadState.FINISHED else DownloadState.NOTHING
        }

    /**
     * Combines the two DownloadState checks on the derived downloadState, so a finished file and a
     * running download both count.
     */
    override val isDownloadedOrInProgress: Boolean
        get() = DownloadState.isActiveOrPending(downloadState)
                || DownloadState.isFinished(downloadState)

    // Evaluated on each access
    override val isInvalid: Boolean
        get() = this === invalid

    /**
     * Computed once at construction, unlike the getters above. Being interacted with, on the
     * playlist, a favourite or deleted each keeps the episode out of the inbox.
     */
    val shouldSkipInbox =
        meta.state.contains(EpisodeState.INTERACTED) || isOnPlaylist || isFavorite || isDeleted

    /**
     * The default argument casts podcastId, so calling this without an argument needs a
     * LocalPodcastId and otherwise throws ClassCastException.
     */
    fun toFullEntity(localPodcastId: LocalPodcastId = this.podcastId as LocalPodcastId): FullEpisodeEntity =
        FullEpisodeEntity(
            guid = episodeId.guid,
            title = title,
            pubDate = pubDate,
            description = description,
            link = link,
            duration = duration,
            podcastId = localPodcastId.id,
            createdAt = createdAt,
            modifiedAt = modifiedAt,
            extension = extension,
            imageUrl = imageUrl,
            paymentUrl = paymentUrl,
            download = download
        )

    /**
     * The episode row and its meta row are built from the same id, so both point at the same
     * podcast.
     */
    fun toFullEntityAndMeta(id: LocalPodcastId = this.podcastId as LocalPodcastId): FullEpisodeAndMetaEntity =
        FullEpisodeAndMetaEntity(
            episode = toFullEntity(id),
            meta = this.meta.toEntity(id)
        )

    /**
     * This is the lighter entity: description, link, extension and paymentUrl are left out.
     * Neither this mapper nor toFullEntity stores podcastImageUrl.
     */
    fun toEntity(localPodcastId: LocalPodcastId): EpisodeEntity =
        EpisodeEntity(
            guid = this.episodeId.guid,
            title = this.title,
            pubDate = this.pubDate,
            duration = this.duration,
            podcastId = localPodcastId.id,
            createdAt = this.createdAt,
            modifiedAt = this.modifiedAt,
            imageUrl = this.imageUrl,
            download = this.download
        )

    fun toEntityAndMeta(id: LocalPodcastId): EpisodeAndMetaEntity =
        EpisodeAndMetaEntity(
            meta = this.meta.toEntity(id),
            episode = this.toEntity(id)
        )

    override fun toString(): String =
        "Epsiode(id: $episodeId, podcast: ${podcast.title}, title: $title)"

    companion object {
        /**
         * A placeholder whose podcastId is a UrlPodcastId, so the toFullEntity defaults would
         * throw if called on it.
         */
        val NULL = LocalEpisode(
            ValidEpisodeId.Local("-"),
            podcast = Podcast.example,
            meta = EpisodeMeta(ValidEpisodeId.Local("-"), LocalPodcastId(-1), 0, false, emptySet(), null, Date()),
            podcastId = UrlPodcastId("", null)
        )

        /**
         * This is the same instance as NULL, which is why isInvalid can compare by reference.
         */
        val invalid = NULL

        /**
         * The meta is built from the meta entity plus the runtime values passed in. The podcast id
         * is taken from the meta row, not from the episode row.
         */
        fun fromEpisodeAndMetaEntity(
            episodeAndMetaEntity: IEpisodeAndMetaEntity,
            podcastImageUrl: String? = null,
            podcast: Podcast = Podcast.example,
            playPosition: Long? = null,
            isOnPlaylist: Boolean = false,
            activeDownloadInfo: ActiveDownloadInfo? = null,
            localFilePath: String? = null
        ): LocalEpisode = fromEpisodeEntity(
            episodeEntity = episodeAndMetaEntity.episode,
            podcastImageUrl = podcastImageUrl,
            podcast = podcast,
            podcastId = LocalPodcastId(episodeAndMetaEntity.meta.podcastId),
            meta = EpisodeMeta.fromMetaEntity(
                episodeAndMetaEntity.meta,
                playPosition,
                isOnPlaylist,
                activeDownloadInfo,
                localFilePath
            )
        )

        private fun fromEpisodeEntity(
            episodeEntity: IEpisodeEntity?,
            podcastImageUrl: String? = null,
            podcast: Podcast = Podcast.example,
            podcastId: LocalPodcastId,
            meta: EpisodeMeta
        ): LocalEpisode {
            // An episode row with a guid gives a Local id. With no row, the id is Remote and is
            // built from the meta's guid.
            val id = episodeEntity?.guid?.let { ValidEpisodeId.Local(it) }
                ?: ValidEpisodeId.Remote(meta.episodeId.guid)
            // Fields found only on FullEpisodeEntity stay null for a plain entity. Both dates fall
            // back to pubDate and then to now, so a row with a null createdAt and a set pubDate
            // takes pubDate. imageUrl falls back to the podcast image.
            return LocalEpisode(
                episodeId = id,
                podcastId = podcastId,
                download = episodeEntity?.download,
                title = episodeEntity?.title,
                pubDate = episodeEntity?.pubDate,
                description = (episodeEntity as? FullEpisodeEntity)?.description,
                link = (episodeEntity as? FullEpisodeEntity)?.link,
                duration = episodeEntity?.duration ?: 0,
                createdAt = episodeEntity?.createdAt ?: episodeEntity?.pubDate ?: Date(),
                modifiedAt = episodeEntity?.modifiedAt ?: episodeEntity?.pubDate ?: Date(),
                extension = (episodeEntity as? FullEpisodeEntity)?.extension,
                imageUrl = episodeEntity?.imageUrl ?: podcastImageUrl,
                podcastImageUrl = podcastImageUrl,
                paymentUrl = (episodeEntity as? FullEpisodeEntity)?.paymentUrl,
                meta = meta,
                podcast = podcast
            )
        }
    }
}
