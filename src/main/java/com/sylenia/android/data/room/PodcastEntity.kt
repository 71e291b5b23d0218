/*
 * Room entity for the podcasts table, also Serializable and mapped by Gson, holding a feed's
 * metadata keyed by storageId.
 */
package com.sylenia.android.data.room

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Date

/**
 * url is unique, so inserting a second podcast with the same url conflicts. itunesId is indexed
 * but not unique, so lookups by it use LIMIT 1.
 */
@Entity(
    tableName = "podcasts",
    indices = [Index(value = ["url"], unique = true), Index(value = ["itunesId"])]
)
data class PodcastEntity(
    val url: String?,
    @PrimaryKey(autoGenerate =  true)
    val storageId: Long,
    val title: String? = null,
    val description: String? = null,
    val itunesId: String? = null,
    val modifiedAt: Date? = null,
    @SerializedName("episodeCount")
    val itemCount: Int? = 0,
    val imageUrl: String? = null,
    val pubDate: Date? = null,
    val genre: String? = null,
    val author: String? = null,
    val authorEmail: String? = null,
    val link: String? = null,
    val subTitle: String? = null,
    val language: String? = null,
    val copyright: String? = null,
    val paymentUrl: String? = null,
    val createdAt: Date? = null,
    val lastEpisodeAt: Date?,
    val extension: String? = null,
    ) : Serializable
