package com.sylenia.android.data.room

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import java.util.Date

/**
 * The unique pair index rejects a second row with the same podcastId and episodeGuid (stored as
 * runId). Rows with a null in either column can still repeat.
 */
@Entity(
        tableName = "Playlist",
        indices = [
        Index( value = ["podcastId"]),
        Index( value = ["runId"]),
        Index( value = ["podcastId", "runId"], unique = true)
]
)
data class PlaylistEntity(
        @PrimaryKey(autoGenerate =  true)
        val id: Long,
        val podcastId: Long? = null,
        val playlistId: Long?,
        val urgency: Int? = -1,
        @ColumnInfo(defaultValue = "CURRENT_TIMESTAMP", index = true)
        var createdAt: Date? = null,
        val modifiedAt: Date? = null,
        @ColumnInfo(name="ext")
        var extension: String? = null,
        @ColumnInfo(name="runId")
        var episodeGuid: String? = null,
)
