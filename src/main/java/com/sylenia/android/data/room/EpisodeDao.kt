/*
 * Declares Room queries over the episode table, most of them joined with episodemeta and returned
 * as RxJava types. Flowable queries emit again whenever the tables change, Single and Completable
 * run once, and the Sync variants block the calling thread. Most list queries build a full outer
 * join from a union. The first branch is episodes left-joined to their meta. The second adds meta
 * rows whose episode is missing. Each result row therefore has a meta part and a possibly null
 * episode part.
 */
package com.sylenia.android.data.room

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import java.util.Date

@Dao
interface EpisodeDao {

    /**
     * Uses Room's default abort conflict strategy, so inserting a guid that already exists makes
     * the Completable fail.
     */
    @Insert
    fun insert(episode: FullEpisodeEntity): Completable

    /**
     * Blocking insert that returns the new row id; a duplicate guid throws instead.
     */
    @Insert
    fun insertSync(episode: FullEpisodeEntity): Long

    /**
     * Rows are matched by the guid primary key, and the Single emits how many were changed;
     * passing no entities yields 0.
     */
    @Update
    fun updateEpisodes(vararg episodes: FullEpisodeEntity): Single<Int>

    @Update
    fun updateSync(vararg episodes: FullEpisodeEntity): Int

    /**
     * The first branch selects isMeta 1 with image and title, the second isMeta 0 with nulls;
     * ordering by isMeta descending and limit 1 returns the row with image and title when both exist.
     */
    @Query("select download_id, podcast_id, image_url, guid, 1 as isMeta, title from episode where episode.guid = :guid" +
            " union select download_id, podcast_id, null, guid, 0 as isMeta, null from episode where episode.guid = :guid" +
            " order by isMeta desc limit 1")
    fun getFullEpisodeAndMetaByIdOnce(guid: String): Single<FullEpisodeAndMetaEntity>

    /**
     * Returns up to two rows per guid, because the isMeta value keeps the two branches distinct in
     * the union. Ascending order puts all isMeta 0 rows first, and a guid with no episode row
     * yields nothing.
     */
    @Query("select download_id, podcast_id, image_url, guid, 1 as isMeta, title from episode where episode.guid in (:guids)" +
            " union select download_id, podcast_id, null, guid, 0 as isMeta, null from episode where episode.guid in (:guids)" +
            " order by isMeta")
    fun getMultipleFullEpisodeAndMetaById(guids: List<String>): Flowable<List<FullEpisodeAndMetaEntity>>

    @Query("select guid from episode")
    fun getAllEpisodeGuidsSync(): List<GuidAndPodcastId>

    /**
     * A guid present in either table appears once. A guid found only in episode comes back with
     * null meta columns, and one found only in episodemeta comes back with a null episode part.
     */
    @Query("select * from episode left join episodemeta on episode.guid = episodemeta.guid where episode.guid in (:guids)" +
            " union select episode.*, episodemeta.* from episodemeta left join episode on episode.guid = episodemeta.guid " +
            " where episode.guid is null and episodemeta.guid in (:guids)")
    fun getAllMetaAndEpisodes(guids: List<String>): Flowable<List<EpisodeAndMetaEntity>>

    /**
     * Episodes with no meta row get a null is_favorite, which never equals the argument, so
     * neither branch returns them. In SQLite a negative limit means no bound, so every matching
     * row comes back, newest pubDate first.
     */
    @Query("select * from episode left join episodemeta on episode.guid = episodemeta.guid where is_favorite = :isFavorite" +
            " union select episode.*, episodemeta.* from episodemeta left join episode on episode.guid = episodemeta.guid " +
            " where episode.guid is null " +
            " and is_favorite = :isFavorite" +
            " order by pubDate desc \n" +
            "limit -1 offset 0")
    fun getFavoriteEpisodesAndMeta(isFavorite: Boolean): Flowable<List<EpisodeAndMetaEntity>>

    /**
     * Same joins as getAllMetaAndEpisodes; SQLite table names ignore case, so the mixed-case names
     * refer to the same tables.
     */
    @Query("select * from Episode left join EpisodeMeta on Episode.guid = EpisodeMeta.guid where Episode.guid in (:guids)" +
            " union select Episode.*, EpisodeMeta.* from EpisodeMeta left join Episode on Episode.guid = episodemeta.guid " +
            " where episode.guid is null and episodemeta.guid in (:guids)")
    fun getMultipleEpisodeAndMetaById(guids: List<String>): Flowable<List<EpisodeAndMetaEntity>>

    /**
     * The first branch tests episodemeta.download_id, the same column the second branch tests.
     */
    @Query("select * from episode left join episodemeta on episode.guid = episodemeta.guid where episodemeta.download_id is not null" +
            " union select episode.*, episodemeta.* from episodemeta left join episode on episode.guid = episodemeta.guid " +
            " where episode.guid is null and episodemeta.download_id is not null")
    /**
     * Only meta rows that have a download appear, each with its episode when one exists.
     */
    fun getEpisodesWithDownloads(): Flowable<List<EpisodeAndMetaEntity>>

    /**
     * Unplayed means played_at is 0 or null. A null is_payed_for makes the <> 1 test unknown, so
     * those rows are dropped along with paid ones. With offset 20 and limit 10, the 21st to 30th
     * newest rows by pubDate are returned.
     */
    @Query(
        "select * from episode left join episodemeta on episode.guid = episodemeta.guid where created_at > :date and (played_at = 0 or played_at is null) and is_payed_for <> 1\n" +
                " union select episode.*, episodemeta.* from episodemeta left join episode on episode.guid = episodemeta.guid " +
                " where episode.guid is null and created_at > :date \n" +
                " and (played_at = 0 or played_at is null) and is_payed_for <> 1\n" +
                " order by pubDate desc \n" +
                "limit :limit offset :offset"
    )
    fun getInboxEpisodesAndMetaCreatedAfter(
        date: Date,
        offset: Int,
        limit: Int
    ): Flowable<List<EpisodeAndMetaEntity>>

    /**
     * Guids that are not found are simply absent, so the list can be shorter than the input.
     */
    @Query("select guid, created_at from episode where guid in (:guids)")
    fun getCreatedAts(guids: List<String>): List<CreatedAt>

    @Delete
    fun delete(vararg episodes: FullEpisodeEntity): Completable

    /**
     * The where clause on an episodemeta column drops episodes without meta, so this acts as an
     * inner join. When nothing matches, Room fails the Single instead of emitting a value.
     */
    @Query("select * from episode left join episodemeta on episode.guid = episodemeta.guid where episodemeta.download_id = :downloadId")
    fun getEpisodeForDownloadId(downloadId: Long): Single<EpisodeAndMetaEntity>

    /**
     * Deletes episode rows only and returns how many were removed. Meta rows with those guids stay
     * and still show up through the meta-only union branch.
     */
    @Query("delete from episode where guid in (:guids)")
    fun deleteSync(guids: List<String>): Int

    @Query("delete from episode where guid in (:guids)")
    fun delete(guids: List<String>): Single<Int>

    /**
     * Pages through every episode and meta-only row, newest pubDate first, emitting again on table
     * changes; getAllMetasAndOptionalEpisodes runs the same query once as a Single.
     */
    @Query("select * from episode left join episodemeta on episode.guid = episodemeta.guid" +
            " union select episode.*, episodemeta.* from episodemeta left join episode on episode.guid = episodemeta.guid " +
            " where episode.guid is null " +
            " order by pubDate desc \n" +
            "limit :limit offset :offset")
    fun getAllEpisodeItemsAndMeta(offset: Int, limit: Int): Flowable<List<EpisodeAndMetaEntity>>

    @Query("select * from episode left join episodemeta on episode.guid = episodemeta.guid" +
            " union select episode.*, episodemeta.* from episodemeta left join episode on episode.guid = episodemeta.guid " +
            " where episode.guid is null " +
            " order by pubDate desc \n" +
            "limit :limit offset :offset")
    fun getAllMetasAndOptionalEpisodes(offset: Int, limit: Int): Single<List<EpisodeAndMetaEntity>>

}
