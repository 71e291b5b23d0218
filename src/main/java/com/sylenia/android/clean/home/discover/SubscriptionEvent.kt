/*
 * Carries the ValidPodcastId that SearchViewModel passes to podcastUseCase.toggleSubscription.
 */
package com.sylenia.android.clean.home.discover

import com.sylenia.android.clean.home.common.UiEvent
import com.sylenia.android.data.common.ValidPodcastId

data class SubscriptionEvent(val podcastId: ValidPodcastId) : UiEvent
