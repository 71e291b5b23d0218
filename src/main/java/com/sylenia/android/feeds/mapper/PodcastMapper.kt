/*
 * Converts podcasts between the remote form and the local Podcast model. map takes url and
 * itunesId out of the remote id and groups the flat remote fields into PodcastDetails. It stamps
 * both timestamps with the current time and attaches initial meta. mapReverse flattens the details
 * back and rebuilds the id from url and itunesId. Timestamps and meta are lost on a round trip.
 */
package com.sylenia.android.feeds.mapper

import com.sylenia.android.clean.common.mapper.BiMapper
import com.sylenia.android.data.common.UrlPodcastId
import com.sylenia.android.data.common.ValidPodcastId
import com.sylenia.android.feeds.Podcast
import com.sylenia.android.feeds.PodcastDetails
import com.sylenia.android.feeds.PodcastMeta
import com.sylenia.android.feeds.RemotePodcast
import java.util.Date

class PodcastMapper : BiMapper<RemotePodcast, Podcast> {

    /**
     * The cast throws ClassCastException unless the remote id is already a ValidPodcastId.
     */
    override fun map(value: RemotePodcast): Podcast {
        // The time is taken once, so a newly mapped podcast has equal createdAt and modifiedAt.
        val now = Date()

        // Meta comes from PodcastMeta.initialValue with podcastId and metaId of 0, not from any
        // remote value.
        return Podcast(
            podcastId = value.podcastId as ValidPodcastId,
            url = value.podcastId.id,
            details = PodcastDetails(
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
            ),
            title = value.title,
            description = value.description,
            itunesId = value.podcastId.itunesId,
            createdAt = now,
            modifiedAt = now,
            meta = PodcastMeta.initialValue(
                podcastId = 0,
                metaId = 0,
            ),
            itemCount = value.itemCount,
            latestEpisodeAt = value.latestEpisodeAt,
        )
    }

    /**
     * The id is built from the url and itunesId fields that map copied out of the original remote
     * id.
     */
    override fun mapReverse(value: Podcast): RemotePodcast {
        return RemotePodcast(
            podcastId = UrlPodcastId(value.url, value.itunesId),
            title = value.title,
            description = value.description,
            imageUrl = value.details.imageUrl,
            pubDate = value.details.pubDate,
            genre = value.details.genre,
            author = value.details.author,
            authorEmail = value.details.authorEmail,
            link = value.details.link,
            subTitle = value.details.subTitle,
            language = value.details.language,
            copyright = value.details.copyright,
            paymentUrl = value.details.paymentUrl,
            latestEpisodeAt = value.latestEpisodeAt,
            itemCount = value.itemCount,
        )
    }

}
