/*
 * Pairs the sleep timer settings with its countdown text and a flag for whether that text is
 * enabled; initially there is no text and it is disabled.
 */
package com.sylenia.android.clean.home.playback.models

data class SleepTimerViewState(
    val sleepTimerConfig: SleepTimerConfig,
    val activeTimeText: String?,            //  "1:23:16"
    val activeTimeTextEnabled: Boolean
) {
    companion object {
        val initial = SleepTimerViewState(
            sleepTimerConfig = SleepTimerConfig.initial,
            activeTimeText = null,
            activeTimeTextEnabled = false
        )
    }
}
