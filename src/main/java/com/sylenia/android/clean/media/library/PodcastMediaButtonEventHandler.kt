/*
 * Turns hardware media-button intents into fixed 30-second seeks on the player for the media
 * session connector. Only key-down events are acted on. Fast-forward and next jump ahead, rewind
 * and previous jump back, and the return value tells the connector whether the button was
 * consumed.
 */
package com.sylenia.android.clean.media.library

import android.content.Intent
import android.view.KeyEvent
import android.view.KeyEvent.KEYCODE_MEDIA_FAST_FORWARD
import android.view.KeyEvent.KEYCODE_MEDIA_NEXT
import android.view.KeyEvent.KEYCODE_MEDIA_PREVIOUS
import android.view.KeyEvent.KEYCODE_MEDIA_REWIND
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import timber.log.Timber

class PodcastMediaButtonEventHandler : MediaSessionConnector.MediaButtonEventHandler {

    override fun onMediaButtonEvent(
        player: Player,
        mediaButtonEvent: Intent
    ): Boolean {
        // Check the Event
        val keyEvent = mediaButtonEvent.getParcelableExtra<KeyEvent?>(Intent.EXTRA_KEY_EVENT)
            ?: return false

        // Process Action Down events to avoid duplicate processing of the same event
        if (keyEvent.action != KeyEvent.ACTION_DOWN) {
            return false
        }

        var handled = false

        Timber.d("-> key code: ${keyEvent.keyCode}, current position: ${player.currentPosition} ")
        when (keyEvent.keyCode) {
            KEYCODE_MEDIA_FAST_FORWARD, KEYCODE_MEDIA_NEXT -> {
                // Adds 30,000 ms to the current position, with no upper bound applied here.
                player.seekTo(player.currentPosition + 30 * 1000)
                handled = true
            }

            KEYCODE_MEDIA_REWIND, KEYCODE_MEDIA_PREVIOUS -> {
                // The backward seek is clamped at zero. From 12,000 ms, 12,000 − 30,000 = −18,000,
                // which becomes 0.
                player.seekTo((player.currentPosition - 30 * 1000).coerceAtLeast(0))
                handled = true
            }
        }

        // Stays false for any other key code, so the event is reported as not consumed.
        return handled
    }
}
