package com.sylenia.android.feeds

/**
 * pageInfo defaults to null, meaning no paging data was supplied.
 */
data class RemotePodcastAndEpisodes(
    val podcast: RemotePodcast,
    val episodes: List<RemoteEpisode>,
    val pageInfo: EpisodePageInfo? = null
) {
    // The invalid sentinel is recognised by identity, not by equality
    val isInvalid: Boolean
        get() = this === invalid

    companion object {
        /**
         * Wraps RemotePodcast.invalid with no episodes; identity checks apply here too.
         */
        val invalid = RemotePodcastAndEpisodes(RemotePodcast.invalid, emptyList())
    }
}
