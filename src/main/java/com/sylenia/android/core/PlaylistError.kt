/*
 * Closed set of playlist errors; MediaUriMissing has no message or cause.
 */
package com.sylenia.android.core

sealed class PlaylistError(message: String?, cause: Throwable?) : Exception(message, cause) {
    object MediaUriMissing : PlaylistError(null, null)
}
