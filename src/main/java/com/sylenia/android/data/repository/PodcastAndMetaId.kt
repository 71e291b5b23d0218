/*
 * Pairs a podcast id with a meta id in one value-compared record.
 */
package com.sylenia.android.data.repository

data class PodcastAndMetaId(
    val podcastId: Long,
    val metaId: Long
)
