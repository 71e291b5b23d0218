/*
 * Builds an immutable view state for one chapter by copying its text, link and image from a
 * Chapter and flagging whether it opens or closes its ChapterList. The public factory finds the
 * chapter's position and passes both flags to a private overload.
 */
package com.sylenia.android.clean.home.playback

import android.graphics.Bitmap
import com.sylenia.android.data.model.Chapter
import com.sylenia.android.data.model.ChapterList

data class ChapterViewState(
        val title: String,
        val url: String?,
        val image: Bitmap?,
        val imageUrl: String?,
        val isFirst: Boolean,
        val isLast: Boolean
) {
    /**
     * True when a bitmap exists or the image URL has non-whitespace text; a blank URL alone counts
     * as no image.
     */
    val hasImage: Boolean
        get() = image != null || (imageUrl != null && imageUrl.isNotBlank())

    companion object {
        private fun fromChapter(
                chapter: Chapter,
                isFirst: Boolean,
                isLast: Boolean
        ) = ChapterViewState(
                title = chapter.text,
                url = chapter.url,
                image = chapter.image,
                imageUrl = chapter.imageUrl,
                isFirst = isFirst,
                isLast = isLast
        )

        fun fromChapter(
                chapter: Chapter,
                list: ChapterList
        ): ChapterViewState {
            // With three chapters, index 2 gives isFirst false and isLast true; a chapter missing
            // from the list gives -1, so both flags are false unless the list is empty.
            val idx = list.chapters.indexOf(chapter)
            return fromChapter(chapter, isFirst = idx == 0, isLast = idx == list.chapters.size - 1)
        }
    }
}
