/*
 * Domain playlist entry, built from a DataPlaylistEntry plus a separately supplied urgency.
 */
package com.sylenia.android.clean.common.model

import com.sylenia.android.data.model.DataPlaylistEntry
import java.util.Date

data class PlaylistEntry(
    val id: Long,
    val guid: String,
    val podcastId: Long,
    val playlistId: Long,
    val urgency: Int? = -1,
    val createdAt: Date = Date(),
    val updatedAt: Date = Date()
) {

    companion object {
        /**
         * Copies id, guid, playlistId and createdAt, maps modifiedAt to updatedAt, and always sets
         * podcastId to -1.
         */
        fun entryFromData(value: DataPlaylistEntry, urgency: Int) = PlaylistEntry(
            id = value.id,
            guid = value.guid,
            podcastId = -1,
            playlistId = value.playlistId,
            urgency = urgency,
            createdAt = value.createdAt,
            updatedAt = value.modifiedAt
        )
    }
}
