/*
 * The index of the current chapter and the percentage played within it.
 */
package com.sylenia.android.clean.home.playback.models

data class ChapterPosition(
        val chapterIndex: Int,
        val percentage: Int
)
