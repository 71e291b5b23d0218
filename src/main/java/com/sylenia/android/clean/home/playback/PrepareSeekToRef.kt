/*
 * One-argument callback that passes a float position to the view model's prepareSeekTo.
 */
package com.sylenia.android.clean.home.playback

class PrepareSeekToRef(
    private val viewModel: PlayerFragmentViewModel,
) : Function1<Float, Unit> {
    override fun invoke(position : Float) {
        viewModel.prepareSeekTo(position)
    }
}
