/*
 * One-argument callback that forwards a float seek position to the view model's performSeek.
 */
package com.sylenia.android.clean.home.playback

class PerformSeekRef(
    private val viewModel: PlayerFragmentViewModel,
) : Function1<Float, Unit> {
    override fun invoke(position : Float) {
        viewModel.performSeek(position)
    }
}
