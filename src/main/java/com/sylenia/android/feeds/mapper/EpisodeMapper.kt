/*
 * Converts episodes between the remote form and the local stored form. map builds a LocalEpisode
 * with a new EpisodeMeta filled with zero, false, empty and null defaults, and uses pubDate for
 * two of the meta's fields. mapReverse builds a RemoteEpisode again, marks its id as remote and
 * sets chapters to an empty list. The local timestamps and meta are not carried back.
 */
package com.sylenia.android.feeds.mapper

import com.sylenia.android.clean.common.mapper.BiMapper
import com.sylenia.android.data.common.ValidEpisodeId
import com.sylenia.android.feeds.EpisodeMeta
import com.sylenia.android.feeds.LocalEpisode
import com.sylenia.android.feeds.RemoteEpisode
import java.util.Date

class EpisodeMapper : BiMapper<RemoteEpisode, LocalEpisode> {

    /**
     * Both casts to ValidEpisodeId throw ClassCastException when the remote episode's id is
     * another subtype, so callers must pass episodes whose id is already a ValidEpisodeId.
     */
    override fun map(value: RemoteEpisode): LocalEpisode {
        // The time is taken once, so when pubDate is null both fallback timestamps hold the same
        // instant.
        val now = Date()
        return LocalEpisode(
            value.episodeId as ValidEpisodeId,
            value.podcastId,
            value.download,
            value.title,
            value.pubDate,
            value.description,
            value.link,
            value.duration,
            // both timestamps fall back to the current time when the episode has no pubDate
            value.pubDate ?: now,
            value.pubDate ?: now,
            null,
            value.imageUrl,
            value.podcastImageUrl,
            value.paymentUrl,
            value.content,
            EpisodeMeta(
                value.episodeId as ValidEpisodeId,
                value.podcastId,
                0L,
                false,
                emptySet(),
                null,
                value.pubDate,
                value.pubDate,
                null,
                false,
                null,
                false,
                null,
                null,
            ),
        )
    }

    /**
     * The id is always ValidEpisodeId.Remote built from the local guid, whatever subtype the local
     * id has. Chapters come back as an empty list.
     */
    override fun mapReverse(value: LocalEpisode): RemoteEpisode {
        return RemoteEpisode(
            episodeId = ValidEpisodeId.Remote(value.episodeId.guid),
            podcastId = value.podcastId,
            download = value.download,
            title = value.title,
            pubDate = value.pubDate,
            description = value.description,
            link = value.link,
            duration = value.duration,
            imageUrl = value.imageUrl,
            podcastImageUrl = value.podcastImageUrl,
            paymentUrl = value.paymentUrl,
            content = value.content,
            chapters = emptyList(),
        )
    }

}
