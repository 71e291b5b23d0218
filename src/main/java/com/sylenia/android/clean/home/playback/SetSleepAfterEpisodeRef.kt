/*
 * No-argument callback that calls the view model's setSleepAfterEpisode.
 */
package com.sylenia.android.clean.home.playback

class SetSleepAfterEpisodeRef(
    private val viewModel: PlayerFragmentViewModel,
) : Function0<Unit> {
    override fun invoke() {
        viewModel.setSleepAfterEpisode()
    }
}
