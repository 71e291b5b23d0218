/*
 * Maps a parsed PodcastFeed to its podcast and episodes. The podcast is mapped first because the
 * episode mapper needs it for ids, the image and the payment fallback.
 */
package com.sylenia.android.feeds.mapper

import com.sylenia.android.clean.common.mapper.Mapper
import com.sylenia.android.feeds.RemotePodcastAndEpisodes

class RemotePodcastAndEpisodeMapper(
    private val remotePodcastMapper: RemotePodcastMapper,
) : Mapper<PodcastFeed, RemotePodcastAndEpisodes> {

    override fun map(value: PodcastFeed): RemotePodcastAndEpisodes {
        val podcast = remotePodcastMapper.map(value)

        // A new episode mapper is made for each feed because it is bound to this podcast.
        val episodeMapper = RemoteEpisodeMapper(podcast)
        val episodes = episodeMapper.mapAll(value.feed.entries)

        return RemotePodcastAndEpisodes(
            podcast = podcast,
            episodes = episodes
        )
    }
}
