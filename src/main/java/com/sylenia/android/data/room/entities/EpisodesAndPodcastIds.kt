/*
 * Holds an episode guid and a podcast id; only the id can be reassigned.
 */
package com.sylenia.android.data.room.entities

data class EpisodesAndPodcastIds(
    val guid: String,
    var podcastId: Long,
)
