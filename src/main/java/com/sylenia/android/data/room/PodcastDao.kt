/*
 * Room DAO for the podcasts table. Its reads return each podcast with its podcastsMeta row
 * attached through the relation in PodcastAndMetaEntity. Reads that carry that relation are marked
 * @Transaction, so the podcast query and the meta lookup see the same data. Flowable methods emit
 * again whenever the queried tables change. The Once variants emit a single result and error when
 * no row matches. Writes either insert while ignoring conflicts or update existing rows by
 * storageId.
 */
package com.sylenia.android.data.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import io.reactivex.Flowable
import io.reactivex.Single
import java.util.Date

@Dao
interface PodcastDao {
    @Transaction
    @Query("SELECT p.* FROM podcasts p")
    fun allPodcasts(): Flowable<List<PodcastAndMetaEntity>>

    @Transaction
    @Query("SELECT * FROM podcasts WHERE url = :url LIMIT 1")
    fun getPodcastByFeedUrl(url: String): Flowable<PodcastAndMetaEntity>

    @Transaction
    @Query("SELECT * FROM podcasts WHERE url = :url LIMIT 1")
    fun getPodcastByFeedUrlOnce(url: String): Single<PodcastAndMetaEntity>

    @Transaction
    @Query("SELECT * FROM podcasts WHERE storageId = :id LIMIT 1")
    fun getPodcastById(id: Long): Flowable<PodcastAndMetaEntity>

    @Transaction
    @Query("SELECT * FROM podcasts WHERE storageId = :id LIMIT 1")
    fun getPodcastByIdOnce(id: Long): Single<PodcastAndMetaEntity>

    @Transaction
    @Query("SELECT * FROM podcasts WHERE itunesId = :id LIMIT 1")
    fun getPodcastByItunesId(id: String): Flowable<PodcastAndMetaEntity>

    @Transaction
    @Query("SELECT * FROM podcasts WHERE itunesId = :id LIMIT 1")
    fun getPodcastByItunesIdOnce(id: String): Single<PodcastAndMetaEntity>

    @Query("SELECT storageId FROM podcasts WHERE url = :url LIMIT 1")
    fun getPodcastIdByFeedUrlOnce(url: String): Single<Long>

    @Query("SELECT storageId FROM podcasts WHERE storageId = :id LIMIT 1")
    fun getPodcastIdByIdOnce(id: Long): Single<Long>

    @Query("SELECT storageId FROM podcasts WHERE itunesId = :id LIMIT 1")
    fun getPodcastIdByItunesIdOnce(id: String): Single<Long>

    /**
     * Joins podcastsMeta so the ORDER BY can read subscribed. With ids [1, 2] where only 2 has
     * subscribed > 0, podcast 2 comes first. Order inside each group is not fixed.
     */
    @Transaction
    @Query("SELECT DISTINCT * FROM podcasts " +
            "JOIN podcastsMeta ON podcasts.storageId = podcastsMeta.podcastStorageId " +
            "WHERE podcasts.storageId in (:ids) " +
            "ORDER BY CASE WHEN subscribed > 0 THEN 1 ELSE 0 END DESC")
    fun getPodcastsByDBIds(ids: List<Long>): Flowable<List<PodcastAndMetaEntity>>

    /**
     * A podcast that matches both a feed URL and an iTunes id is one row, so it appears once. An
     * empty list matches nothing for its side.
     */
    @Transaction
    @Query("SELECT * FROM podcasts WHERE url IN (:feedUrls) OR itunesId IN (:itunesIds)")
    fun getPodcastsByRemoteIds(feedUrls: List<String>, itunesIds: List<String>): Flowable<List<PodcastAndMetaEntity>>

    /**
     * With IGNORE, inserting a podcast whose url already exists returns -1 instead of a new
     * storageId.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertPodcast(podcast: PodcastEntity): Single<Long>

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertSync(podcast: PodcastEntity): Long

    /**
     * The inner join drops podcasts that have no meta row.
     */
    @Transaction
    @Query("SELECT podcasts.* FROM podcasts " +
            "JOIN podcastsMeta ON podcasts.storageId = podcastsMeta.podcastStorageId " +
            "WHERE subscribed > 0")
    fun subscribedPodcasts(): Flowable<List<PodcastAndMetaEntity>>

    @Update
    fun update(vararg podcasts: PodcastEntity): Single<Int>

    @Transaction
    @Query("UPDATE podcasts SET lastEpisodeAt = :date WHERE storageId = :id")
    fun updateLatestEpisodeDate(id: Long, date: Date): Int

    @Transaction
    @Query("UPDATE podcasts " +
            "SET title = :title, description = :description, modifiedAt = :modifiedAt, itemCount = :itemCount, " +
            "imageUrl = :imageUrl, pubDate = :pubDate, author = :author, authorEmail = :authorEmail, link = :link, " +
            "subTitle = :subTitle, language = :language, copyright = :copyright, paymentUrl = :paymentUrl, " +
            "genre = :genre WHERE storageId = :id")
    /**
     * Overwrites every listed column with the given values, so a null argument clears that column.
     * url, itunesId, createdAt, lastEpisodeAt and extension keep their values. Returns the number
     * of rows changed, which is 0 for an unknown id.
     */
    fun updateShit(id: Long, title: String?, description: String?, modifiedAt: Date?, itemCount: Int?,
                   imageUrl: String?, pubDate: Date?, author: String?, authorEmail: String?, link: String?,
                   subTitle: String?, language: String?, copyright: String?, paymentUrl: String?,
                   genre: String?): Int
}
