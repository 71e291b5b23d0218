/*
 * Click handler that passes the chapter's URL to the fragment's view model, and does nothing when
 * the chapter state or its URL is null.
 */
package com.sylenia.android.clean.home.playback

import com.sylenia.android.clean.home.playback.models.ChapterViewState

class ChapterLinkClick(
    private val chapterViewState: ChapterViewState?,
    private val fragment: PlayerFragment
) : Function0<Unit> {
    override fun invoke() {
        chapterViewState?.url
            ?.let { url -> fragment.viewModel.chapterLinkClicked(url = url) }
    }
}
