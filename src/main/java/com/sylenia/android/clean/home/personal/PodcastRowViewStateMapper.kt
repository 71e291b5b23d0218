/*
 * Converts a domain Podcast into the row state shown in the personal podcast list, copying its id,
 * title, image, genre and subscription state.
 */
package com.sylenia.android.clean.home.personal

import com.sylenia.android.clean.common.mapper.Mapper
import com.sylenia.android.clean.home.common.views.PodcastRowViewState
import com.sylenia.android.feeds.Podcast

class PodcastRowViewStateMapper : Mapper<Podcast, PodcastRowViewState> {
    override fun map(value: Podcast): PodcastRowViewState {
        // Without a known latest episode time, the podcast's own pubDate is shown instead.
        val latestEpisodeAt = value.latestEpisodeAt ?: value.details.pubDate
        return PodcastRowViewState(
            podcastId = value.podcastId,
            title = value.title,
            imageUrl = value.details.imageUrl,
            genre = value.details.genre,
            lastEpisodePublishedAt = latestEpisodeAt,
            subscriptionState = value.subscriptionState

        )
    }
}
