/*
 * Immutable state for one podcast row, read by PodcastRowView. The title, image URL, genre and
 * date may be null, and equality compares all six fields.
 */
package com.sylenia.android.clean.home.common.views

import com.sylenia.android.data.common.ValidPodcastId
import com.sylenia.android.storage.PodcastContract

import java.util.Date

data class PodcastRowViewState(
    val podcastId: ValidPodcastId,
    val title: String?,
    val imageUrl: String?,
    val genre: String?,
    val lastEpisodePublishedAt: Date?,
    val subscriptionState: PodcastContract.PodcastSubscriptionState,
)
