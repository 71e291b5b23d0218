/*
 * Turns ID3 chapter frames from ExoPlayer track metadata into Chapter models sorted by start time.
 * Chapter frames are first gathered from the metadata entries. Then each chapter's subframes
 * supply a title, an optional link and an optional picture, which is decoded against half the
 * system display width. Chapters with no text frame are dropped.
 */
package com.sylenia.android.data.converter

import android.content.res.Resources
import android.graphics.Bitmap

import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.metadata.id3.ApicFrame
import com.google.android.exoplayer2.metadata.id3.ChapterFrame
import com.google.android.exoplayer2.metadata.id3.TextInformationFrame
import com.google.android.exoplayer2.metadata.id3.UrlLinkFrame
import com.sylenia.android.clean.media.extensions.asList
import com.sylenia.android.clean.media.extensions.subframes
import com.sylenia.android.data.model.Chapter
import com.sylenia.android.util.ImageUtil

class TrackMetadataConverter {
    fun convert(trackMetadata: Metadata): List<Chapter> {
        // System resources give the full display width without needing an app context; on a screen
        // 1080 px wide, the picture target becomes 540 by 540.
        val displayWidth = Resources.getSystem().displayMetrics.widthPixels
        val chapters = arrayListOf<ChapterFrame>()
        // collect chapters
        trackMetadata.asList().forEach {
            if (it is ChapterFrame) {
                chapters.add(it)
            }
        }
        // map chapters
        return chapters.mapNotNull { chapterFrame ->
            var header: String? = null
            // If a chapter holds several frames of one kind, each later frame overwrites the value
            // taken from the earlier one.
            var link: String? = null
            var image: Bitmap? = null
            // collect chapter parts
            chapterFrame.subframes().forEach { frameContent ->
                when (frameContent) {
                    is TextInformationFrame -> {
                        header = frameContent.value
                    }
                    is UrlLinkFrame -> {
                        link = frameContent.url
                    }
                    is ApicFrame -> {
                        val pictureData = frameContent.pictureData
                        // any image bigger than half of the screen width is okay
                        image = ImageUtil.decodeSampledBitmapFromByteArray(
                            pictureData,
                            displayWidth / 2,
                            displayWidth / 2
                        )
                    }
                }
            }
            // create a chapter entity if valid
            if (header != null) {
                // ChapterFrame start and end times are Ints, widened here to Long; the picture
                // goes in through the named image argument.
                return@mapNotNull Chapter(
                    chapterFrame.startTimeMs.toLong(),
                    chapterFrame.endTimeMs.toLong(),
                    header,
                    link,
                    image = image
                )
            }
            // A chapter without a text frame has no header, so mapNotNull drops it before the
            // remaining chapters are sorted by start.
            return@mapNotNull null
        }.sortedBy { it.startMs }
    }
}
