/*
 * Immutable value describing one chapter of a remote episode.
 */
package com.sylenia.android.feeds

data class RemoteChapter(
    val startTimeMillis: Long,
    val stopTimeMillis: Long,
    val title: String,
    val url: String?,
    val imageUrl: String?,
)
