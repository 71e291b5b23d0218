/*
 * No-argument callback that asks the view model to skip to the next chapter.
 */
package com.sylenia.android.clean.home.playback

class SkipToNextChapterRef(
    private val viewModel: PlayerFragmentViewModel,
) : Function0<Unit> {
    override fun invoke() {
        viewModel.skipToNextChapter()
    }
}
