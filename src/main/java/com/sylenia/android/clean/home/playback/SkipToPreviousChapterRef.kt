/*
 * No-argument callback that asks the view model to skip to the previous chapter.
 */
package com.sylenia.android.clean.home.playback

class SkipToPreviousChapterRef(
    private val viewModel: PlayerFragmentViewModel,
) : Function0<Unit> {
    override fun invoke() {
        viewModel.skipToPreviousChapter()
    }
}
