/*
 * Holds a podcast's remote metadata, mostly nullable, and builds one from a search result. A
 * shared invalid instance stands for no podcast, and any other podcast built with equal values is
 * still not treated as invalid.
 */
package com.sylenia.android.feeds

import com.google.gson.annotations.SerializedName
import com.sylenia.android.data.common.RemotePodcastId
import com.sylenia.android.data.common.UrlPodcastId
import com.sylenia.android.feeds.itunes.PodcastSearchResult
import java.util.Date

data class RemotePodcast(
    val podcastId: UrlPodcastId,
    val title: String? = null,
    val description: String? = null,
    val imageUrl: String? = null,
    val pubDate: Date? = null,
    val genre: String? = null,
    val author: String? = null,
    val authorEmail: String? = null,
    val link: String? = null,
    val subTitle: String? = null,
    val language: String? = null,
    val copyright: String? = null,
    val paymentUrl: String? = null,
    val latestEpisodeAt: Date?,
    @SerializedName("episodeCount") val itemCount: Int = 0
) {
    // The invalid sentinel is recognised by identity, not by equality
    val isInvalid: Boolean
        get() = this === invalid

    companion object {
        /**
         * Uses RemotePodcastId.invalid as its id and leaves every optional field at its default,
         * so itemCount is 0.
         */
        val invalid = RemotePodcast(RemotePodcastId.invalid, latestEpisodeAt = null)

        fun fromPodcastSearchResult(result: PodcastSearchResult): RemotePodcast {
            val id = UrlPodcastId(result.podcastId.feedUrl, result.podcastId.itunesId);
            val imageUrl = result.artworkUrl100;
            val author = result.artistName;
            val genre = result.primaryGenreName

            // pubDate falls back to the current time when the result has none, while
            // latestEpisodeAt keeps the raw value and may stay null.
            return RemotePodcast(
                podcastId = id,
                title = result.title,
                genre = genre,
                imageUrl = imageUrl,
                pubDate = result.pubDate ?: Date(),
                author = author,
                latestEpisodeAt = result.pubDate
            )
        }
    }
}
