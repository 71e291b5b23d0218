/*
 * Pairs an episode guid with its podcast id, which defaults to -1.
 */
package com.sylenia.android.data.room

data class GuidAndPodcastId(
        val guid: String,
        var podcastId: Long = -1)
