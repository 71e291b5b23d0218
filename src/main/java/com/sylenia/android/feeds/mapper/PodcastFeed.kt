/*
 * Pairs a podcast's URL-based id with its parsed ROME SyndFeed.
 */
package com.sylenia.android.feeds.mapper

import com.sylenia.android.data.common.UrlPodcastId
import com.rometools.rome.feed.synd.SyndFeed

data class PodcastFeed(
    val podcastId: UrlPodcastId,
    val feed: SyndFeed,
)
