/*
 * Display state for the speed, sleep timer and downloaded indicator images, their optional texts
 * and the sleep timer configuration.
 */
package com.sylenia.android.clean.home.playback.models

data class PlaybackInfoViewModel(
    val isSpeedImageVisible: Boolean,
    val speedImageText: String?,
    val isSleepTimerImageVisible: Boolean,
    val sleepTimerRemainingText: String?,
    val isDownloadedImageVisible: Boolean,
    val sleepTimerConfig: SleepTimerConfig,
) {
    companion object {
        /**
         * The initial state hides all three images, leaves both texts null and uses
         * SleepTimerConfig.initial.
         */
        val initial = PlaybackInfoViewModel(
            isSpeedImageVisible = false,
            speedImageText = null,
            isSleepTimerImageVisible = false,
            sleepTimerRemainingText = null,
            isDownloadedImageVisible = false,
            sleepTimerConfig = SleepTimerConfig.initial
        )
    }
}
