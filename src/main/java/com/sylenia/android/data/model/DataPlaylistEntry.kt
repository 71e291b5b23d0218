/*
 * Represents one episode's place in a playlist, built from a database row by fromPlaylistEntity.
 */
package com.sylenia.android.data.model

import com.sylenia.android.data.room.PlaylistEntity
import java.util.Date

data class DataPlaylistEntry(
    val id: Long,
    val guid: String,
    val playlistId: Long,
    val createdAt: Date = Date(),
    val modifiedAt: Date = Date(),
) {
    companion object {
        /**
         * Returns null when the row lacks an episode guid or a playlist id, and fills a missing
         * timestamp with the current time.
         */
        fun fromPlaylistEntity(entity: PlaylistEntity): DataPlaylistEntry? =
            if (entity.episodeGuid != null && entity.playlistId != null) {
                DataPlaylistEntry(
                    entity.id,
                    entity.episodeGuid!!,
                    entity.playlistId,
                    entity.createdAt ?: Date(),
                    entity.modifiedAt ?: Date(),
                )
            } else null
    }
}
