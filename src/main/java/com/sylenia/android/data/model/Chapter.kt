/*
 * Models one chapter as a millisecond span with a title, optional links, a skip flag and an
 * optional bitmap, and packs it into an Android Parcel. CREATOR reads the fields in exactly the
 * order writeToParcel writes them.
 */
package com.sylenia.android.data.model

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable

data class Chapter(
    val startMs: Long,
    val endMs: Long,
    val text: String,
    val url: String? = null,
    val imageUrl: String? = null,
    val shouldBeSkipped: Boolean = false,
    @Transient
    val image: Bitmap? = null,
) : Parcelable {
    /**
     * A span whose end comes before its start yields 0; for example, start 6000 and end 5000 give
     * a duration of 0.
     */
    fun getDuration() = (endMs - startMs).coerceAtLeast(0)

    /**
     * The start is inclusive and the end exclusive, so for a 0..5000 chapter, position 5000
     * belongs to the next chapter.
     */
    fun isPositionInChapter(positionMillis: Long) = positionMillis < endMs && startMs <= positionMillis
    companion object CREATOR : Parcelable.Creator<Chapter> {
        override fun createFromParcel(parcel: Parcel) = Chapter(
            startMs = parcel.readLong(),
            endMs = parcel.readLong(),
            text = parcel.readString()!!,
            url = parcel.readString(),
            imageUrl = parcel.readString(),
            shouldBeSkipped = parcel.readInt() != 0,
            image = parcel.readParcelable(Chapter::class.java.classLoader),
        )

        override fun newArray(size: Int) = arrayOfNulls<Chapter>(size)
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeLong(startMs)
        writeLong(endMs)
        writeString(text)
        writeString(url)
        writeString(imageUrl)
        writeInt(if (shouldBeSkipped) 1 else 0)
        writeParcelable(image, flags)
    }
}
