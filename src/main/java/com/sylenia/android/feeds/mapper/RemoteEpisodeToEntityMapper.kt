/*
 * Turns a RemoteEpisode into the two Room entities stored for it: the full episode and its
 * metadata. Both share the episode guid and the local podcast id, and both carry the creation and
 * modification dates given to the constructor.
 */
package com.sylenia.android.feeds.mapper

import com.sylenia.android.clean.common.mapper.Mapper
import com.sylenia.android.data.common.LocalPodcastId
import com.sylenia.android.data.room.EpisodeMetaEntity
import com.sylenia.android.data.room.FullEpisodeEntity
import com.sylenia.android.feeds.RemoteEpisode
import java.util.Date

/**
 * modifiedAt defaults to the time this mapper is constructed, so every episode mapped by one
 * instance gets the same timestamp.
 */
class RemoteEpisodeToEntityMapper(
    private val localPodcastId: LocalPodcastId,
    private val createdAt: Date?,
    private val modifiedAt: Date? = Date()
) : Mapper<RemoteEpisode, Pair<FullEpisodeEntity, EpisodeMetaEntity>> {
    override fun map(value: RemoteEpisode): Pair<FullEpisodeEntity, EpisodeMetaEntity> {

        // create related meta entity, leaving the remaining optional fields at their defaults
        val newMetaEntity = EpisodeMetaEntity(
            guid = value.episodeId.guid,
            podcastId = localPodcastId.id,
            playPosition = 0L,
            isFavorite = false,
            createdAt = createdAt,
            modifiedAt = modifiedAt,
        )

        val episodeEntity = FullEpisodeEntity(
            guid = value.episodeId.guid,
            title = value.title,
            pubDate = value.pubDate,
            description = value.description,
            link = value.link,
            duration = value.duration,
            podcastId = localPodcastId.id,
            createdAt = createdAt,
            modifiedAt = modifiedAt,
            imageUrl = value.imageUrl,
            paymentUrl = value.paymentUrl,
            download = value.download,
        )

        // The full episode comes first and the metadata second, and callers depend on that order.
        return Pair(episodeEntity, newMetaEntity)
    }

}
