/*
 * Pairs the sleep timer view state with the playback speed view state.
 */
package com.sylenia.android.clean.home.playback.models

data class PlaybackOptionsViewState(
    val timerState: SleepTimerViewState,
    val speedState: PlaybackSpeedViewState
)
