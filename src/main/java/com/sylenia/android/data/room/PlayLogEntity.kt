/*
 * Defines one Room playlog row per logged play of an episode guid, holding its start date and
 * millis. A null endMillis leaves the row open until PlayLogDao.endLog sets it.
 */
package com.sylenia.android.data.room

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

@Entity(tableName = "playlog")
data class PlayLogEntity(
        @PrimaryKey(autoGenerate = true)
        val id: Long,

        @ColumnInfo(name = "guid") val episodeGuid: String,

        val itunesId: String?,

        val url: String?,

        @ColumnInfo(name = "start_date") val startDate: Date,

        @ColumnInfo(name = "start_millis") val startMillis: Long,

        @ColumnInfo(name = "end_millis") val endMillis: Long?
)
