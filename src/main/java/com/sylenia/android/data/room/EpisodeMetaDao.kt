/*
 * Reads and writes per-episode state in episodemeta, keyed by guid. Single calls run once and Sync
 * calls block the caller. Update queries emit the number of rows touched, so 0 means the guid has
 * no meta row yet and nothing was inserted.
 */
package com.sylenia.android.data.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import io.reactivex.Single
import java.util.Date

@Dao
interface EpisodeMetaDao {

    @Query("select * from episodemeta where guid = :guid")
    fun getByIdSync(guid: String): EpisodeMetaEntity

    @Insert
    fun insert(meta: EpisodeMetaEntity): Single<Long>

    @Update
    fun updateMeta(vararg metas: EpisodeMetaEntity): Single<Int>

    @Update
    fun updateMetaSync(vararg metas: EpisodeMetaEntity): Int

    @Query("select * from episodemeta where guid = :guid")
    fun getEpisodeMetaByIdOnce(guid: String): Single<EpisodeMetaEntity>

    @Insert
    fun insertSync(meta: EpisodeMetaEntity): Long

    @Query("update episodemeta set play_position = :positionInMs where guid = :guid")
    fun updatePosition(guid: String, positionInMs: Long): Single<Int>

    @Query("update episodemeta set play_position = :positionInMs, played_at = :playedAt where guid = :guid")
    fun updatePositionAndPlayedAt(guid: String, positionInMs: Long, playedAt: Date): Single<Int>

    @Query("select guid from episodemeta")
    fun getAllEpisodeMetaGuidsSync(): List<String>

    @Query("delete from episodemeta where guid in (:guids)")
    fun deleteSync(guids: List<String>): Int

    @Query("update episodemeta set download_id = :downloadId where guid = :guid")
    fun updateDownloadId(guid: String, downloadId: Long): Single<Int>

    /**
     * Rows are matched by download id rather than guid, so every meta row sharing that id is
     * cleared. A null argument compares as unknown in SQL and clears nothing.
     */
    @Query("update episodemeta set extension = null, download_id = null where download_id = :downloadId")
    fun clearDownload(downloadId: Long?): Single<Int>

    /**
     * With the ignore strategy, an existing guid leaves the stored row untouched and Room returns
     * -1 instead of a row id.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertOrIgnore(meta: EpisodeMetaEntity): Long
}
