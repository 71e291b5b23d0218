package com.sylenia.android.data.room.mapper

import com.sylenia.android.clean.common.mapper.Mapper
import com.sylenia.android.data.room.PodcastAndMetaEntity
import com.sylenia.android.data.room.PodcastEntity
import com.sylenia.android.data.room.PodcastMetaEntity
import com.sylenia.android.feeds.RemotePodcast
import java.util.Date

class RemotePodcastEntityMapper : Mapper<RemotePodcast, PodcastAndMetaEntity> {
    override fun map(value: RemotePodcast): PodcastAndMetaEntity {
        // The pair is unpacked positionally, so the order of the two components of urlAndItunesId
        // decides which value becomes the url and which the itunesId.
        val (url, itunesId) = value.podcastId.urlAndItunesId
        // A single timestamp is taken once so updatedAt and createdAt on both the podcast and its
        // meta row are identical, not a few milliseconds apart.
        val now = Date()
        return PodcastAndMetaEntity(
            podcast =
                PodcastEntity(
                    url = url,
                    title = value.title,
                    description = value.description,
                    itunesId = itunesId,
                    updatedAt = now,
                    itemCount = value.itemCount,
                    imageURL = value.imageUrl,
                    lastBuildDate = value.pubDate,
                    genre = value.genre,
                    creator = value.author,
                    authorEmail = value.authorEmail,
                    link = value.link,
                    subTitle = value.subTitle,
                    language = value.language,
                    copyright = value.copyright,
                    paymentLink = value.paymentUrl,
                    createdAt = now,
                    latestEpisodeAt = value.latestEpisodeAt,
                ),
            meta = PodcastMetaEntity.initial.copy(createdAt = now, updatedAt = now),
        )
    }
}
