/*
 * Wraps an ordered chapter list and supports lookup by playback position or by index, merging two
 * lists index by index, and Parcel support. In a Parcel, the list is a chapter count followed by
 * each chapter's own fields, written and read in the same order.
 */
package com.sylenia.android.data.model

import android.os.Parcel
import android.os.Parcelable

data class ChapterList(val chapters: List<Chapter>) : Parcelable {

    /**
     * Returns the first chapter whose span holds the position, or null if the list is empty or the
     * position falls in a gap between chapters.
     */
    fun chapterAtMillis(positionMillis: Long): Chapter? =
        chapters.find { chapter -> chapter.isPositionInChapter(positionMillis) }

    fun durationInMs(index: Int): Long? =
        if (index in 0..<chapters.size) chapters[index].getDuration() else null

    /**
     * Pairs chapters by index. Start, text and skip flag come from this list and the end from the
     * other list, while each nullable field comes from this list unless it is null. For example,
     * 0..4000 merged with 0..4500 gives 0..4500.
     */
    fun mergeWith(other: ChapterList): ChapterList =
        if (chapters.size == other.chapters.size) {
            ChapterList(
                chapters.zip(other.chapters).map { (chapter, otherChapter) ->
                    Chapter(
                        startMs = chapter.startMs,
                        endMs = otherChapter.endMs,
                        text = chapter.text,
                        url = chapter.url ?: otherChapter.url,
                        imageUrl = chapter.imageUrl ?: otherChapter.imageUrl,
                        shouldBeSkipped = chapter.shouldBeSkipped,
                        image = chapter.image ?: otherChapter.image,
                    )
                },
            )
        } else {
            // If the number of chapters is different we cannot merge, return the current one.
            this
        }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChapterList> = object : Parcelable.Creator<ChapterList> {
            override fun createFromParcel(parcel: Parcel): ChapterList {
                val listSize = parcel.readInt()
                val chapters = mutableListOf<Chapter>()
                repeat(listSize) {
                    chapters.add(Chapter.createFromParcel(parcel))
                }
                return ChapterList(chapters)
            }

            override fun newArray(size: Int) = arrayOfNulls<ChapterList>(size)
        }

        val empty = ChapterList(emptyList())
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(chapters.size)
        chapters.forEach { chapter -> chapter.writeToParcel(out, flags) }
    }
}
