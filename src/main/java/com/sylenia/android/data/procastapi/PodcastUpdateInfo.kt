/*
 * Gson model reading a podcast's ID and its last update time from PodcastId and LastTimeUpdated.
 */
package com.sylenia.android.data.procastapi

import com.google.gson.annotations.SerializedName
import java.util.Date

data class PodcastUpdateInfo(
        @SerializedName("PodcastId")
    val podcastItunesId: String,
        @SerializedName("LastTimeUpdated")
    val updatedAt: Date,
)
