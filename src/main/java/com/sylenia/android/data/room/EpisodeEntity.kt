/*
 * Maps a feed episode to a Room table keyed by guid, the same key episodemeta uses, and indexes
 * podcastId so queries filtering on it can use the index.
 */
package com.sylenia.android.data.room

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.sylenia.android.feeds.Download
import java.util.Date

@Entity
data class EpisodeEntity constructor(
    @PrimaryKey override val guid: String,
    override var title: String? = null,
    override var pubDate: Date? = null,
    override var duration: Long? = 0L,
    @ColumnInfo(index = true) override var podcastId: Long? = -1L,
    @ColumnInfo(name = "created_at") override var createdAt: Date?,
    @ColumnInfo(name = "modified_at") override var modifiedAt: Date? = null,
    @ColumnInfo(name = "image_url") override var imageUrl: String? = null,
    @ColumnInfo(name = "download_id") override var download: Download?
) : IEpisodeEntity
