/*
 * Sleep timer settings: whether to stop after the episode, plus a starting minute count.
 */
package com.sylenia.android.clean.home.playback.models

data class SleepTimerConfig(
    val sleepTimerAfterEpisode: Boolean,
    val initialMinutes: Int
) {
    companion object {
        val initial = SleepTimerConfig(
            sleepTimerAfterEpisode = false,
            initialMinutes = 0
        )
    }
}
