/*
 * Holds one episode's fields, filled by Gson through the SerializedName keys, and turns the
 * duration text into whole seconds for callers that need a number.
 */
package com.sylenia.android.clean.common

import com.google.gson.annotations.SerializedName
import com.sylenia.android.feeds.NormalPlayTime
import java.util.Date

class ProcastEpisodeInfo(
    @SerializedName("PodcastId")
    val itunesId: String,
    @SerializedName("EpisodeId")
    val episodeId: String,
    @SerializedName("Title")
    val title: String,
    @SerializedName("Link")
    val link: String,
    @SerializedName("Description")
    val description: String,
    @SerializedName("PublishDate")
    val publishDate: Date,
    @SerializedName("Duration")
    val duration: String?,
) {
    /**
     * Parses the duration on every read; a null parse result gives 0, and dividing milliseconds by
     * 1000 truncates, so 1500 ms becomes 1.
     */
    val durationInSeconds: Long
        get() = NormalPlayTime.parse(duration)?.milliseconds?.div(1000) ?: 0
}
