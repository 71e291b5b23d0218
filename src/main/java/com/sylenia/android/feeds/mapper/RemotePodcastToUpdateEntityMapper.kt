/*
 * Copies a `RemotePodcast` into a `PodcastUpdateEntity` by position, stamping every entity with
 * the mapper's `modifiedAt`. `podcastId` and `latestEpisodeAt` are not carried over.
 */
package com.sylenia.android.feeds.mapper

import com.sylenia.android.clean.common.mapper.StrictMapper
import com.sylenia.android.data.room.PodcastUpdateEntity
import com.sylenia.android.feeds.RemotePodcast
import java.util.Date

/**
 * The default `Date()` is evaluated once per mapper instance, so everything one mapper produces
 * shares the same timestamp.
 */
class RemotePodcastToUpdateEntityMapper(private val modifiedAt: Date = Date()) : StrictMapper<RemotePodcast, PodcastUpdateEntity> {

    override fun map(value: RemotePodcast): PodcastUpdateEntity {
        // The arguments are positional, so their order must follow the entity constructor's
        // parameter order.
        return PodcastUpdateEntity(
                value.title,
                value.description,
                modifiedAt,
                value.itemCount,
                value.imageUrl,
                value.pubDate,
                value.genre,
                value.author,
                value.authorEmail,
                value.link,
                value.subTitle,
                value.language,
                value.copyright,
                value.paymentUrl
        )
    }

}
