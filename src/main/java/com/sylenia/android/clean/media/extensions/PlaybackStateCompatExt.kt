/*
 * Extension properties that turn a PlaybackStateCompat's state code and actions bitmask into
 * boolean checks and a readable state name. State checks group codes, so buffering counts as both
 * playing and prepared, and NONE counts as both none and completed. Action checks test bits of the
 * actions field. The play/pause toggle bit stands in for play or pause depending on the current
 * state.
 */
package com.sylenia.android.clean.media.extensions

import android.support.v4.media.session.PlaybackStateCompat

/**
 * Stopped, error, none, fast-forwarding and rewinding states all count as not prepared.
 */
val PlaybackStateCompat.isPrepared
    get() =
        (state == PlaybackStateCompat.STATE_BUFFERING) ||
        (state == PlaybackStateCompat.STATE_PLAYING) ||
        (state == PlaybackStateCompat.STATE_PAUSED)

val PlaybackStateCompat.isNone
    get() = state == PlaybackStateCompat.STATE_NONE

val PlaybackStateCompat.isPlaying
    get() = (state == PlaybackStateCompat.STATE_BUFFERING) || (state == PlaybackStateCompat.STATE_PLAYING)

val PlaybackStateCompat.isBuffering
    get() = state == PlaybackStateCompat.STATE_BUFFERING

val PlaybackStateCompat.isPaused
    get() = state == PlaybackStateCompat.STATE_PAUSED


/**
 * STATE_NONE makes both this and isNone true.
 */
val PlaybackStateCompat.isCompleted
    get() = (state == PlaybackStateCompat.STATE_NONE) || (state == PlaybackStateCompat.STATE_STOPPED)

val PlaybackStateCompat.isError
    get() = state == PlaybackStateCompat.STATE_ERROR


/**
 * Example: with only ACTION_PLAY_PAUSE set, this is true in STATE_PAUSED and false in
 * STATE_PLAYING, where isPauseEnabled is true instead.
 */
val PlaybackStateCompat.isPlayEnabled: Boolean
    get() = (actions and PlaybackStateCompat.ACTION_PLAY != 0L) ||
            ((actions and PlaybackStateCompat.ACTION_PLAY_PAUSE != 0L) &&
            (state == PlaybackStateCompat.STATE_PAUSED))

val PlaybackStateCompat.isPauseEnabled: Boolean
    get() = (actions and PlaybackStateCompat.ACTION_PAUSE != 0L) ||
            ((actions and PlaybackStateCompat.ACTION_PLAY_PAUSE != 0L) && (
                    (state == PlaybackStateCompat.STATE_BUFFERING) ||
                            (state == PlaybackStateCompat.STATE_PLAYING)
                    ))

/**
 * A plain bit test in which the state plays no part.
 */
val PlaybackStateCompat.isSkipToNextEnabled: Boolean
    get() = actions and PlaybackStateCompat.ACTION_SKIP_TO_NEXT != 0L

val PlaybackStateCompat.isSkipToPreviousEnabled: Boolean
    get() = actions and PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS != 0L

val PlaybackStateCompat.isRewindEnabled: Boolean
    get() = actions and PlaybackStateCompat.ACTION_REWIND != 0L

val PlaybackStateCompat.isFastForwardEnabled: Boolean
    get() = actions and PlaybackStateCompat.ACTION_FAST_FORWARD != 0L

/**
 * Any code not listed here, including newer state constants, yields UNKNOWN_STATE instead of
 * throwing.
 */
val PlaybackStateCompat.stateName: String
    get() =
        when (state) {
            PlaybackStateCompat.STATE_NONE -> "STATE_NONE"
            PlaybackStateCompat.STATE_STOPPED -> "STATE_STOPPED"
            PlaybackStateCompat.STATE_PAUSED -> "STATE_PAUSED"
            PlaybackStateCompat.STATE_PLAYING -> "STATE_PLAYING"
            PlaybackStateCompat.STATE_FAST_FORWARDING -> "STATE_FAST_FORWARDING"
            PlaybackStateCompat.STATE_REWINDING -> "STATE_REWINDING"
            PlaybackStateCompat.STATE_BUFFERING -> "STATE_BUFFERING"
            PlaybackStateCompat.STATE_ERROR -> "STATE_ERROR"
            else -> "UNKNOWN_STATE"
        }
