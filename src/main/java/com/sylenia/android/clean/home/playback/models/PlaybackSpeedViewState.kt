/*
 * The selected speed slider value as an Int, plus a forCurrentPodcastOnly flag.
 */
package com.sylenia.android.clean.home.playback.models

data class PlaybackSpeedViewState(
    val selectedPlaybackSpeedSliderValue: Int,
    val forCurrentPodcastOnly: Boolean
)
