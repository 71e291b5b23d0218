/*
 * Reduces PlaybackStateCompat's state codes to six values. Buffering, playing, paused, stopped and
 * error map one to one; every other code, such as connecting or skipping, becomes NONE.
 */
package com.sylenia.android.data.repository

import android.support.v4.media.session.PlaybackStateCompat

/**
 * The player's state as the media session reports it.
 */
enum class PlayState {
    NONE,
    BUFFERING,
    PLAYING,
    PAUSED,
    STOPPED,
    ERROR;

    /**
     * Buffering counts as playing, as it does for the media session's state.
     */
    val isPlaying: Boolean
        get() = this == PLAYING || this == BUFFERING

    companion object {
        /**
         * Example: STATE_FAST_FORWARDING gives NONE, so isPlaying is false for it.
         */
        fun fromPlaybackStateCompat(state: PlaybackStateCompat): PlayState = when (state.state) {
            PlaybackStateCompat.STATE_BUFFERING -> BUFFERING
            PlaybackStateCompat.STATE_PLAYING -> PLAYING
            PlaybackStateCompat.STATE_PAUSED -> PAUSED
            PlaybackStateCompat.STATE_STOPPED -> STOPPED
            PlaybackStateCompat.STATE_ERROR -> ERROR
            else -> NONE
        }
    }
}
