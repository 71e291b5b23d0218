/*
 * Defines the Room row for table episode_full, keyed by the episode guid. It implements
 * IEpisodeEntity and adds description, link, extension and payment URL fields.
 */
package com.sylenia.android.data.room

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.sylenia.android.feeds.Download
import java.util.Date

/**
 * Descending indices on pubDate, created_at and modified_at support newest-first ordering, such as
 * the playlist sort by pubDate, then created_at.
 */
@Entity(tableName = "episode_full",
        indices = [Index("pubDate", orders = [Index.Order.DESC]),
            Index("created_at", orders = [Index.Order.DESC]),
            Index("modified_at", orders = [Index.Order.DESC])])
/**
 * createdAt and download have no defaults, so every caller must pass them, even as null; podcastId
 * falls back to -1 and duration to 0.
 */
data class FullEpisodeEntity(
        @PrimaryKey
        override val guid: String,

        override var title: String? = null,

        override var pubDate: Date? = null,

        var description: String? = null,

        var link: String? = null,

        override var duration: Long? = 0,

        @ColumnInfo(index = true) override var podcastId: Long? = -1,

        @ColumnInfo(name = "created_at") override var createdAt: Date?,

        @ColumnInfo(name = "modified_at") override var modifiedAt: Date? = null,

        var extension: String? = null,

        override var imageUrl: String? = null,

        var paymentUrl: String? = null,

        override var download: Download?): IEpisodeEntity
