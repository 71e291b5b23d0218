/*
 * Room DAO for PodcastMetaEntity rows. Inserts skip conflicting rows and return -1 for them, and
 * updates match existing rows by primary key.
 */
package com.sylenia.android.data.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Update
import io.reactivex.Single

@Dao
interface PodcastMetaDao {
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(podcast: PodcastMetaEntity): Single<Long>

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertSync(podcast: PodcastMetaEntity): Long

    @Update
    fun update(vararg podcasts: PodcastMetaEntity): Single<Int>
}
