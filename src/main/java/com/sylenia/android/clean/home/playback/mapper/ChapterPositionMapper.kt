/*
 * Finds which chapter holds a playback position and how far into that chapter it is, as a whole
 * percentage. It returns null when no chapter covers the position or the chapter length is unknown
 * or zero.
 */
package com.sylenia.android.clean.home.playback.mapper

import com.sylenia.android.clean.common.mapper.Mapper
import com.sylenia.android.clean.home.playback.models.ChapterPosition
import com.sylenia.android.data.model.ChapterList

class ChapterPositionMapper : Mapper<Pair<ChapterList, Long>, ChapterPosition?> {

    override fun map(value: Pair<ChapterList, Long>): ChapterPosition? {
        val (chapterList, positionInMillis) = value
        val currentChapter = chapterList.chapterAtMillis(positionInMillis)
            ?: return null

        // indexOf matches by equality, so the first equal chapter gives the index.
        val currentChapterIndex = chapterList.chapters.indexOf(currentChapter)

        // A missing length counts as 0, so the check below returns null instead of dividing by
        // zero.
        val duration = chapterList.durationInMs(currentChapterIndex) ?: 0L
        if (duration < 1) {
            return null
        }

        val chapterPositionInMillis = positionInMillis - currentChapter.startMs
        // This value is not clamped. Example: position 30000, start 20000, duration 40000 gives
        // 25.
        val positionPercentage = (chapterPositionInMillis.toDouble() / duration * 100).toInt()

        return ChapterPosition(
            chapterIndex = currentChapterIndex,
            percentage = positionPercentage
        )
    }
}
