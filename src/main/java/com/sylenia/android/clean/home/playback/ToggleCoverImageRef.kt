/*
 * No-argument callback that toggles the cover image through the view model.
 */
package com.sylenia.android.clean.home.playback

class ToggleCoverImageRef(
    private val viewModel: PlayerFragmentViewModel,
) : Function0<Unit> {
    override fun invoke() {
        viewModel.toggleCoverImage()
    }
}
