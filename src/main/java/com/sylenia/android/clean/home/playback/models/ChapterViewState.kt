/*
 * Holds what the chapter detail shows: text, link, image and whether the chapter is the first or
 * last in its list. fromChapter works out those flags from the chapter's index in the list.
 */
package com.sylenia.android.clean.home.playback.models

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
     * Uses the same rule as the row mapper: a bitmap, or a URL that is not blank.
     */
    val hasImage: Boolean
        get() = image != null || !imageUrl.isNullOrBlank()

    companion object {
        private fun fromChapter(
            chapter: Chapter,
            isFirst: Boolean,
            isLast: Boolean
        ): ChapterViewState {
            return ChapterViewState(
                title = chapter.text,
                url = chapter.url,
                image = chapter.image,
                imageUrl = chapter.imageUrl,
                isFirst = isFirst,
                isLast = isLast
            )
        }

        // A single chapter is both first and last. A chapter missing from the list gets index -1,
        // so both flags are false.
        fun fromChapter(chapter: Chapter, list: ChapterList): ChapterViewState {
            val chapterIndex = list.chapters.indexOf(chapter)
            return fromChapter(
                chapter = chapter,
                isFirst = chapterIndex == 0,
                isLast = chapterIndex == list.chapters.size - 1
            )
        }
    }
}
