/*
 * Wraps the playlist table in Room queries; runId holds an episode guid. The list and count
 * queries inner-join episode_meta, so an entry shows only if its meta row exists, and left-join
 * episode_full for dates. insertWithTimestamp stamps entries before the generated insert runs.
 */
package com.sylenia.android.data.room

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import java.util.Date

@Dao
abstract class PlaylistDao {

    /**
     * Stamps a copy with both created and modified set to now, leaves the caller's object
     * unchanged, and emits the new row id.
     */
    fun insertWithTimestamp(playlistEntry: PlaylistEntity): Single<Long> {
        return insert(playlistEntry.copy(createdAt = Date(), modifiedAt = Date()))
    }

    @Insert
    abstract fun insert(playlistEntry: PlaylistEntity): Single<Long>

    @Delete
    abstract fun delete(vararg playlistEntry: PlaylistEntity): Completable

    /**
     * Sorts by episode pubDate, falling back to episode created_at and then meta created_at; an
     * entry with no episode_full row therefore sorts by its meta created_at. The Flowable emits
     * again whenever the queried tables change.
     */
    @Query("SELECT pl.* FROM playlist AS pl" +
            " INNER JOIN episode_meta AS plc ON plc.guid = pl.runId" +
            " LEFT JOIN episode_full AS ep ON pl.runId = ep.guid" +
            " ORDER BY IFNULL(IFNULL(ep.pubDate, ep.created_at), plc.created_at) DESC")
    abstract fun getMainPlaylist(): Flowable<List<PlaylistEntity>>

    /**
     * Just like the above, but with sync request.
     */
    @Query("SELECT pl.* FROM playlist AS pl" +
            " INNER JOIN episode_meta AS plc ON plc.guid = pl.runId" +
            " LEFT JOIN episode_full AS ep ON pl.runId = ep.guid" +
            " ORDER BY IFNULL(IFNULL(ep.pubDate, ep.created_at), plc.created_at) DESC")
    abstract fun getMainPlaylistSync(): List<PlaylistEntity>

    /**
     * Matches on both id and runId, so an id paired with a different guid updates nothing.
     */
    @Query("UPDATE playlist SET urgency = :urgency WHERE id = :playlistId AND runId = :guid")
    abstract fun updateUrgencySync(playlistId: Long, guid: String, urgency: Int)

    /**
     * Counts only entries whose meta finished equals 'N'; with no wildcards, LIKE compares the
     * whole value, ignoring ASCII case in SQLite.
     */
    @Query("SELECT COUNT(pl.runId) FROM playlist AS pl" +
            " INNER JOIN episode_meta AS plc ON plc.guid = pl.runId" +
            " LEFT JOIN episode_full AS ep ON pl.runId = ep.guid" +
            " WHERE plc.finished LIKE 'N'" +
            " ORDER BY IFNULL(ep.pubDate,plc.created_at) DESC")
    abstract fun getMainPlaylistCount(): Flowable<Int>

    /**
     * Returns the number of rows deleted; entries not in the table add nothing.
     */
    @Delete
    abstract fun deleteSync(vararg playlistEntry: PlaylistEntity): Int
}
