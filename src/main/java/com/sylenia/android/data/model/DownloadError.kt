/*
 * Sealed exception type whose three singleton cases carry no message or cause, so callers tell
 * them apart by type.
 */
package com.sylenia.android.data.model

@Suppress("NotImplementedDeclaration")
sealed class DownloadError(message: String?, cause: Throwable?) : Exception(message, cause) {
    object DownloadUrlMissing : DownloadError(null, null)

    object NotReadyToDownload : DownloadError(null, null)

    object LocalEpisodeIdMissing : DownloadError(null, null)
}
