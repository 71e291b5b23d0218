/*
 * Pairs a podcast with its local episodes and optional page info, and returns altered copies
 * instead of mutating.
 */
package com.sylenia.android.feeds

data class PodcastAndEpisodes(
    val podcast: Podcast,
    val episodes: List<LocalEpisode>,
    val pageInfo : EpisodePageInfo? = null
) {
    /**
     * True for the shared sentinel itself or for any pair whose podcast is invalid.
     */
    val isInvalid: Boolean
        get() = podcast.isInvalid || this === invalid

    fun updatePodcastImagUrl(imageUrl: String?): PodcastAndEpisodes {
        return when {
            imageUrl.isNullOrBlank() -> this
            else -> this.copy(
                podcast = podcast.copy(
                    details = podcast.details.copy(imageUrl = imageUrl)
                )
            )
        }
    }

    companion object {
        val invalid = PodcastAndEpisodes(Podcast.invalid, emptyList())
    }
}
