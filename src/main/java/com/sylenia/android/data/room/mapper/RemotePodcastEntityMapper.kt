/*
 * Converts a RemotePodcast into a PodcastAndMetaEntity pair for storage. The podcast row copies
 * the remote fields one to one, and the meta row starts from PodcastMetaEntity.initial. Both rows
 * get the same timestamp.
 */
package com.sylenia.android.data.room.mapper

import com.sylenia.android.clean.common.mapper.Mapper
import com.sylenia.android.data.room.PodcastAndMetaEntity
import com.sylenia.android.data.room.PodcastEntity
import com.sylenia.android.data.room.PodcastMetaEntity
import com.sylenia.android.feeds.RemotePodcast
import java.util.Date

class RemotePodcastEntityMapper : Mapper<RemotePodcast, PodcastAndMetaEntity> {
    override fun map(value: RemotePodcast): PodcastAndMetaEntity {
        // Destructuring takes the url first and the iTunes id second, so the order of that pair
        // matters here.
        val (url, itunesId) = value.podcastId.urlAndItunesId
        // One Date instance feeds all four timestamps, so createdAt and modifiedAt match exactly
        // on both entities.
        val now = Date()
        return PodcastAndMetaEntity(
            podcast =
                PodcastEntity(
                    url = url,
                    storageId = 0,
                    title = value.title,
                    description = value.description,
                    itunesId = itunesId,
                    modifiedAt = now,
                    itemCount = value.itemCount,
                    imageUrl = value.imageUrl,
                    pubDate = value.pubDate,
                    genre = value.genre,
                    author = value.author,
                    authorEmail = value.authorEmail,
                    link = value.link,
                    subTitle = value.subTitle,
                    language = value.language,
                    copyright = value.copyright,
                    paymentUrl = value.paymentUrl,
                    createdAt = now,
                    lastEpisodeAt = value.latestEpisodeAt,
                ),
            meta = PodcastMetaEntity.initial.copy(createdAt = now, modifiedAt = now),
        )
    }
}
