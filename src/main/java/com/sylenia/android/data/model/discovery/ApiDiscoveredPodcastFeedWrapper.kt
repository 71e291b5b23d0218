/*
 * Mirrors the JSON nesting, so callers read the podcasts as feed.entry.
 */
package com.sylenia.android.data.model.discovery

/**
 * The top podcasts JSON: the podcasts are the entries of its feed.
 */
class ApiDiscoveredPodcastFeedWrapper(
    val feed: Feed,
) {
    class Feed(
        val entry: List<ApiDiscoveredPodcast>,
    )
}
