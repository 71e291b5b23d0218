/*
 * Callback through which the podcast list hands over the selected podcast ids, or an empty list.
 */
package com.sylenia.android.clean.home.inbox

import com.sylenia.android.data.common.LocalPodcastId

interface PodcastFilter {

    fun setPodcastFilter(podcasts: List<LocalPodcastId>)
}
