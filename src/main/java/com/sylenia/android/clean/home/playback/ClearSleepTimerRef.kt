/*
 * No-argument callback that clears the sleep timer through the given view model.
 */
package com.sylenia.android.clean.home.playback

class ClearSleepTimerRef(
    private val viewModel: PlayerFragmentViewModel,
) : Function0<Unit> {
    override fun invoke() {
        viewModel.clearSleepTimer()
    }
}
