/*
 * One-argument callback that forwards a minute count to the view model's setSleepTimerMinutes.
 */
package com.sylenia.android.clean.home.playback

class SetSleepTimerMinutesRef(
    private val viewModel: PlayerFragmentViewModel,
) : Function1<Int, Unit> {
    override fun invoke(minutes: Int) {
        viewModel.setSleepTimerMinutes(minutes)
    }
}
