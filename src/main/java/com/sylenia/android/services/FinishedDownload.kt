/*
 * Pairs a finished download's local file path with its source URL.
 */
package com.sylenia.android.services

data class FinishedDownload(
    val localPath: String,
    val remoteUrl: String,
)
