/*
 * A single-method channel for errors from the preparer to the service that owns it.
 */
package com.sylenia.android.clean.media

/**
 * Lets the preparer report a failure to the service that owns the player and the media session.
 */
interface PlaybackPreparerCallback {
    fun onError(error: PlaybackPreparerError)
}
