/*
 * No-argument callback that forwards to the view model's customSleepTimerDuration method.
 */
package com.sylenia.android.clean.home.playback

class CustomSleepTimerDurationRef(
    private val viewModel: PlayerFragmentViewModel,
) : Function0<Unit> {
    override fun invoke() {
        viewModel.customSleepTimerDuration()
    }
}
