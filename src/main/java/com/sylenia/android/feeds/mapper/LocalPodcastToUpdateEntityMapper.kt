/*
 * Turns a Podcast into the PodcastUpdateEntity used for updates, copying title, description and
 * item count and flattening PodcastDetails into the entity's fields.
 */
package com.sylenia.android.feeds.mapper

import com.sylenia.android.clean.common.mapper.StrictMapper
import com.sylenia.android.data.room.PodcastUpdateEntity
import com.sylenia.android.feeds.Podcast
import java.util.Date

/**
 * The modifiedAt stamp is fixed per mapper instance. Every podcast mapped by one instance gets
 * that same time, not the podcast's own modifiedAt.
 */
class LocalPodcastToUpdateEntityMapper(
    private val modifiedAt: Date,
) : StrictMapper<Podcast, PodcastUpdateEntity> {

    override fun map(value: Podcast): PodcastUpdateEntity {
        return PodcastUpdateEntity(
            value.title,
            value.description,
            modifiedAt,
            value.itemCount,
            value.details.imageUrl,
            value.details.pubDate,
            value.details.genre,
            value.details.author,
            value.details.authorEmail,
            value.details.link,
            value.details.subTitle,
            value.details.language,
            value.details.copyright,
            value.details.paymentUrl,
        )
    }

}
