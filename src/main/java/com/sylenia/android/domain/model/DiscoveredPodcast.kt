/*
 * Holds a podcast's ID, title, image URLs and subscription state, and builds a size-matched image
 * URL from the last URL.
 */
package com.sylenia.android.domain.model

import android.text.TextUtils

import com.sylenia.android.data.common.ItunesPodcastId
import com.sylenia.android.storage.PodcastContract

import java.util.regex.Pattern

data class DiscoveredPodcast(
        val id: ItunesPodcastId,
        val title: String?,
        private val images: List<String>,
        val subscriptionState: PodcastContract.PodcastSubscriptionState
) {

    companion object {
        /**
         * Matches a size segment such as /100x100.
         */
        private val PATTERN = Pattern.compile("/(\\d+x\\d+)")
    }

    // Picks the smallest size step that covers the requested size and rewrites the last image URL to it
    fun getImageUrl(actualPixelSize:Int) =
            (Array(10) { it }.firstOrNull { actualPixelSize <= (170 + it * 85) * 1.2 } ?: 9)
                    .let { (170 + it * 85).let {
                        // Example: 300 px fails 204 but fits 306, giving /255x255; above 1122 px,
                        // step 9 gives 935. A missing or empty last image yields null.
                        images.lastOrNull()?.takeIf { !TextUtils.isEmpty(it) }?.run {
                            PATTERN.matcher(this).replaceFirst("/${it}x$it")
                        }
                    } }
}
