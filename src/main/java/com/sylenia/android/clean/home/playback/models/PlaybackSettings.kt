/*
 * Playback settings: an optional sleep timer Date, a sleep-after-episode flag, initial timer
 * minutes and two speeds.
 */
package com.sylenia.android.clean.home.playback.models

import java.util.Date

data class PlaybackSettings(
    val sleepTimer: Date?,
    val sleepAfterEpisode: Boolean,
    val initialSleepTimerMinutes: Int,
    val customPlaybackSpeed: Float,
    val generalPlaybackSpeed: Float,
)
