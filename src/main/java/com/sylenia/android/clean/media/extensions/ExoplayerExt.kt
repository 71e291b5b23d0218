package com.sylenia.android.clean.media.extensions

import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.metadata.id3.ChapterFrame
import com.google.android.exoplayer2.metadata.id3.Id3Frame
import com.sylenia.android.data.common.ValidEpisodeId

/**
 * Copies the entries into a read-only list in index order. Metadata with no entries gives an empty
 * list.
 */
fun Metadata.asList(): List<Metadata.Entry> {
    return mutableListOf<Metadata.Entry>().apply {
        (0 until this@asList.length()).forEach { add(this@asList[it]) }
    }.toList()
}

/**
 * Subframes keep their index order. A frame with no subframes gives an empty list.
 */
fun ChapterFrame.subframes(): List<Id3Frame> {
    return mutableListOf<Id3Frame>().apply {
        (0 until this@subframes.subFrameCount).forEach { add(this@subframes.getSubFrame(it)) }
    }.toList()
}

/**
 * Returns the local episode id if [mediaId] for a [MediaItem] is a valid
 * id of an episode.
 *
 * @throws IllegalArgumentException if the [mediaId] of the [MediaItem] is not
 *   a local episode id, i.e. valid id
 */
@get:Throws(IllegalArgumentException::class)
inline val MediaItem.episodeId
    get() = ValidEpisodeId.Local(mediaId)
