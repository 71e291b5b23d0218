/*
 * Wraps the playlog table in RxJava Singles. A row whose end_millis is null counts as open;
 * getOpenForId finds such rows for a guid and endLog closes them.
 */
package com.sylenia.android.data.room

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import io.reactivex.Single
import java.util.Date

@Dao
interface PlayLogDao {

    @Insert
    fun insert(log: PlayLogEntity): Single<Long>

    /**
     * Closes every open row for the guid, not just the latest, and emits the count changed, which
     * is 0 when none was open.
     */
    @Query("UPDATE playlog SET end_millis = :endMillis WHERE (guid = :guid AND end_millis IS NULL)")
    fun endLog(guid: String, endMillis: Long): Single<Int>

    @Delete
    fun delete(log: PlayLogEntity): Single<Int>

    @Query("SELECT * FROM playlog WHERE guid = :guid AND end_millis IS NULL")
    fun getOpenForId(guid: String): Single<List<PlayLogEntity>>

    /**
     * The comparison is strict, so rows started exactly at date are left out.
     */
    @Query("SELECT * FROM playlog WHERE start_date > :date")
    fun getEntriesAfterOnce(date: Date): Single<List<PlayLogEntity>>

}
