/*
 * Holds one podcast search hit: an id that pairs the iTunes podcast id with the feed URL, plus
 * optional display fields. The companion builds it from an ITunesPodcastResult.
 */
package com.sylenia.android.feeds.itunes

import com.sylenia.android.data.common.UrlAndItunesPodcastId
import java.util.Date

data class PodcastSearchResult(
    val podcastId: UrlAndItunesPodcastId,
    val title: String? = null,
    val artistName: String? = null,
    val artworkUrl100: String? = null,
    val artworkUrl600: String? = null,
    val pubDate: Date? = null,
    val primaryGenreName: String? = null,
) {
    companion object {
        /**
         * Returns null when the result lacks a feed URL or a podcast id, because the id needs
         * both. All other fields are copied as they are, and releaseDate becomes pubDate.
         */
        fun from(itunesResult: ITunesPodcastResult): PodcastSearchResult? {
            val feedUrl = itunesResult.feedUrl ?: return null
            val podcastId = itunesResult.podcastId ?: return null
            val id = UrlAndItunesPodcastId(podcastId, feedUrl)
            return PodcastSearchResult(
                id,
                itunesResult.name,
                itunesResult.artistName,
                itunesResult.artworkUrl100,
                itunesResult.artworkUrl600,
                itunesResult.releaseDate,
                itunesResult.primaryGenreName,
            )
        }
    }

}
