/*
 * Holds per-episode user state in its own table, keyed by the episode guid: position, paid flag,
 * states, play time, download and favourite. The DAO unions bring back meta rows that have no
 * matching episode. The defaults line up with what isUnchanged treats as untouched.
 */
package com.sylenia.android.data.room

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.sylenia.android.feeds.EpisodeState
import com.sylenia.android.storage.PodcastContract
import java.util.Date

/**
 * A composite index over these columns in this order mainly helps lookups that constrain its
 * leading column, play_position.
 */
@Entity(
    indices = [Index(
        name = "index_EpisodeMeta_meta",
        value = ["play_position", "is_payed_for", "state", "played_at", "download_type", "is_favorite", "download_id", "extension"]
    )]
)
data class EpisodeMetaEntity constructor(
    @PrimaryKey var guid: String,
    @ColumnInfo(name = "podcast_id") val podcastId: Long = 0,
    @ColumnInfo(name = "play_position") val playPosition: Long? = null,
    @ColumnInfo(name = "is_payed_for") var isPayedFor: Boolean? = null,
    var state: Set<EpisodeState>? = setOf(),
    @ColumnInfo(name = "played_at") var playedAt: Long? = 0,
    @ColumnInfo(name = "download_type") var downloadType: PodcastContract.DownloadType? = PodcastContract.DownloadType.USER,
    @ColumnInfo(name = "is_favorite") var isFavorite: Boolean? = false,
    @ColumnInfo(name = "download_id") var downloadId: Long? = null,
    @ColumnInfo(name = "created_at") var createdAt: Date?,
    @ColumnInfo(name = "modified_at") val modifiedAt: Date? = null,
    var extension: String? = null
)
