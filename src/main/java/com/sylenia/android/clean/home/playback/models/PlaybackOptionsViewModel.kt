/*
 * Immutable holder of playback option values: speed slider position, sleep timer settings, podcast
 * scope and active-time text state.
 */
package com.sylenia.android.clean.home.playback.models

data class PlaybackOptionsViewModel(
    val selectedPlaybackSpeedSliderValue: Int,
    val sleepTimerAfterEpisode: Boolean,
    val sleepTimerMinsRemaining: Int?,
    val forCurrentPodcastOnly: Boolean,
    val activeTimeText: String?,
    val activeTimeTextEnabled: Boolean
)
