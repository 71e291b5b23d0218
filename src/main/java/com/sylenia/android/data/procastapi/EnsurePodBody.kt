/*
 * Gson body sending a podcast's iTunes ID and feed URL as PodcastId and FeedUrl.
 */
package com.sylenia.android.data.procastapi

import com.google.gson.annotations.SerializedName

data class EnsurePodBody(
        @SerializedName("PodcastId")
        val itunesId: String,
        @SerializedName("FeedUrl")
        val feedUrl: String,
)
