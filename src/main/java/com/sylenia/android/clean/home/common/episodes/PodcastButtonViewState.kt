/*
 * Immutable data for one podcast button: image URL, podcast id and an optional title.
 */
package com.sylenia.android.clean.home.common.episodes

import com.sylenia.android.data.common.ValidPodcastId

data class PodcastButtonViewState(
    val imageUrl: String,
    val podcastId: ValidPodcastId,
    val title: String?
)
