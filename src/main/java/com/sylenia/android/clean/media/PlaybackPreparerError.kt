/*
 * Kinds of failure the preparer reports through PlaybackPreparerCallback.onError.
 */
package com.sylenia.android.clean.media

enum class PlaybackPreparerError {
    ERROR_UNSUPPORTED_MEDIA_TYPE,
    ERROR_UNKNOWN
}
