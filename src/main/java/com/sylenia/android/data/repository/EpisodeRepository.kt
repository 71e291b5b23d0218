/*
 * Stores, reads and deletes podcast episodes and their per-episode metadata rows through Room
 * DAOs, and most calls subscribe and observe on the injected scheduler. Writes that touch several
 * rows run inside database.runInTransaction using the synchronous DAO calls, so a batch either
 * fully commits or rolls back. Successful inserts push the new local ids into a PublishSubject,
 * which callers read through insertedEpisodes. Reads come back as Flowables filtered by
 * distinctUntilChanged, and the favorites stream is shared and replayed across subscribers.
 * Depending on the method, failures surface either as Rx errors or as Kotlin Result values.
 */
package com.sylenia.android.data.repository

import com.jakewharton.rx.replayingShare
import com.sylenia.android.clean.ktx.mapSuccess
import com.sylenia.android.clean.ktx.mapToResult
import com.sylenia.android.data.common.LocalPodcastId
import com.sylenia.android.data.common.Page
import com.sylenia.android.data.common.ValidEpisodeId
import com.sylenia.android.data.room.AppDatabase
import com.sylenia.android.data.room.EpisodeAndMetaEntity
import com.sylenia.android.data.room.EpisodeDao
import com.sylenia.android.data.room.EpisodeMetaDao
import com.sylenia.android.data.room.EpisodeMetaEntity
import com.sylenia.android.data.room.FullEpisodeEntity
import com.sylenia.android.data.room.IEpisodeAndMetaEntity
import com.sylenia.android.feeds.EpisodeMeta
import com.sylenia.android.feeds.EpisodeState
import com.sylenia.android.feeds.LocalEpisode
import com.sylenia.android.feeds.RemoteEpisode
import com.sylenia.android.feeds.mapper.EpisodeMapper
import com.sylenia.android.feeds.mapper.RemoteEpisodeToEntityMapper
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import java.util.Date
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class EpisodeRepository @Inject constructor(
    private val scheduler: Scheduler,
    private val database: AppDatabase,
    private val episodeDao: EpisodeDao,
    private val episodeMetaDao: EpisodeMetaDao
) {
    /**
     * Fed only by insert(list) and notifyInsertedSubject. Because it is a PublishSubject, a
     * subscriber only sees lists emitted after it subscribes.
     */
    private val insertedEpisodesSubject: PublishSubject<List<ValidEpisodeId.Local>> = PublishSubject.create()

    /**
     * Each access builds a new Flowable. distinctUntilChanged drops a list equal to the previous
     * one, and LATEST keeps only the newest list when the consumer falls behind.
     */
    val insertedEpisodes: Flowable<List<ValidEpisodeId.Local>> get() {
        return insertedEpisodesSubject.observeOn(scheduler).distinctUntilChanged().toFlowable(BackpressureStrategy.LATEST)
    }

    /**
     * Both entities get the same Date, so createdAt equals modifiedAt on a fresh insert. The meta
     * row's podcastId is copied from the episode entity so the two rows agree. A podcastId that is
     * not a LocalPodcastId throws ClassCastException, and a null episode entity throws
     * NullPointerException.
     */
    private fun episodeToEntities(episode: LocalEpisode): Pair<FullEpisodeEntity, EpisodeMetaEntity> {
        val entities = episode.toFullEntityAndMeta(id = episode.podcastId as LocalPodcastId)
        val now = Date()
        return Pair(
            entities.episode!!.copy(
                createdAt = now,
                modifiedAt = now
            ),
            entities.meta.copy(
                podcastId = entities.episode!!.podcastId!!,
                createdAt = now,
                modifiedAt = now
            )
        )
    }

    /**
     * The list form yields one id per input, in input order, so first() is the id of this episode.
     */
    fun insert(episode: LocalEpisode): Single<ValidEpisodeId.Local> {
        return insert(listOf(episode)).map { it.first() }
    }

    /**
     * Entities are built eagerly at call time rather than on subscription, so the timestamps
     * reflect the call and conversion exceptions are thrown directly instead of as Rx errors. An
     * exception inside the transaction rolls back the whole batch and reaches onError. On success,
     * every guid of the batch goes to the subject, whatever insertSync returned.
     */
    fun insert(episodes: List<LocalEpisode>): Single<List<ValidEpisodeId.Local>> {
        val _episodes = episodes.map { episodeToEntities(it) }
        return Single.create<List<ValidEpisodeId.Local>> {
            try {
                it.onSuccess(
                    database.runInTransaction<List<ValidEpisodeId.Local>> {
                        _episodes.map { episodes ->
                            // insert directly so we can call this inside of a transaction
                            episodeDao.insertSync(episodes.first)
                            // insertOrIgnore keeps any metadata row that already exists for this
                            // episode, so play state is not overwritten.
                            episodeMetaDao.insertOrIgnore(episodes.second)
                            ValidEpisodeId.Local(episodes.first.guid)
                        }
                    }
                )
            } catch (error: Exception) {
                it.onError(error)
            }
        }.subscribeOn(scheduler).observeOn(scheduler).doOnSuccess { insertedEpisodesSubject.onNext(it) }
    }

    fun insert(episode: RemoteEpisode): Single<ValidEpisodeId.Local> {
        // The remote episode is converted with EpisodeMapper and then stored through the
        // LocalEpisode path.
        return insert(EpisodeMapper().map(episode))
    }

    fun insertAll(episodes: List<RemoteEpisode>): Single<List<ValidEpisodeId.Local>> {
        return insert(EpisodeMapper().mapAll(episodes))
    }

    /*
  Insert and update episodes in a single transaction.

  Returns a List of Pairs. On each Pair, the Boolean tells whether the episode was actually inserted or updated.
  */
    fun insertAndUpdate(
        toInsert: List<Pair<LocalPodcastId, RemoteEpisode>>,
        toUpdate: List<Pair<LocalPodcastId, RemoteEpisode>>,
        createdAtForInsertions: Date? = Date(),
        modifiedAtForUpdates: Date? = Date()
    ): Single<Result<List<Pair<ValidEpisodeId.Local, Boolean>>>> {
        // Insertions receive createdAtForInsertions as both createdAt and modifiedAt. A null
        // argument is passed on as null for both.
        val _toInsert = toInsert.map { RemoteEpisodeToEntityMapper(localPodcastId = it.first, createdAt = createdAtForInsertions, modifiedAt = createdAtForInsertions).map(it.second) }
        // Only the episode entity (.first) is kept for updates, so metadata of updated episodes is
        // left untouched. Its createdAt is null here and is filled from the database inside the
        // transaction.
        val _toUpdate = toUpdate.map { RemoteEpisodeToEntityMapper(
            localPodcastId = it.first,
            createdAt = null,
            modifiedAt = modifiedAtForUpdates
        ).map(it.second).first }

        // Collected once so the existing creation dates can be read with a single query.
        val _toUpdateGuids = _toUpdate.map { it.guid }

        val outerInserted = Single.fromCallable {
            database.runInTransaction<Pair<List<Pair<ValidEpisodeId.Local, Boolean>>, List<Pair<ValidEpisodeId.Local, Boolean>>>> {
                val inserted = _toInsert.map {
                    // insert directly so we can call this inside of a transaction
                    val guid = it.first.guid
                    val episodeResult = episodeDao.insertSync(it.first)
                    episodeMetaDao.insertOrIgnore(it.second)
                    // An insertSync result of 0 or less is reported as false, meaning not
                    // inserted.
                    Pair(ValidEpisodeId.Local(guid), episodeResult > 0L)
                }
                // keep the original creation dates of the episodes we update
                val createdAtMap = episodeDao.getCreatedAts(_toUpdateGuids).map { entity -> Pair(entity.guid, entity.createdAt) }.toMap()
                val _updated = _toUpdate.map {episode ->
                    // update directly so we can call this inside of a transaction
                    episode.createdAt = createdAtMap[episode.guid]
                    val updateResult = episodeDao.updateSync(episode)
                    // Only an update that changed exactly one row counts as true. For example, a
                    // guid with no stored row gives 0, which is reported as false.
                    Pair(ValidEpisodeId.Local(episode.guid), updateResult == 1)
                }
                return@runInTransaction Pair(inserted, _updated)
            }
        }.subscribeOn(scheduler).observeOn(scheduler).doOnSuccess { notifyInsertedSubject(it.first) }
            .mapToResult().mapSuccess { it.first + it.second }
        return outerInserted
    }

    fun update(episode: LocalEpisode): Single<Int> {
        // modifiedAt is stamped with the current time. All other fields come from toFullEntity as
        // they are.
        val entity = episode.toFullEntity().copy(modifiedAt = Date())
        return episodeDao.updateEpisodes(entity).subscribeOn(scheduler).observeOn(scheduler)
    }

    fun delete(ids: List<ValidEpisodeId.Local>): Single<Int> {
        // getOrThrow turns a failed Result from deleteSync back into an Rx error.
        return Single.fromCallable { deleteSync(ids).getOrThrow() }.subscribeOn(this.scheduler).observeOn(this.scheduler)
    }

    /**
     * Deletes only episode rows, in chunks of 100 guids per DAO call inside one transaction, and
     * sums the counts. For example, 250 ids give calls of 100, 100 and 50. An empty list returns
     * success(0). Any throwable rolls back and becomes Result.failure.
     */
    fun deleteSync(ids: List<ValidEpisodeId.Local>): Result<Int> {
        val forChunking = ids.map { it.guid }
        return try {
            val result = database.runInTransaction<Int> {
                var totalDeleted = 0
                forChunking.chunked(100).map {
                    val deleted = episodeDao.deleteSync(it)
                    totalDeleted += deleted
                }
                totalDeleted
            }
            Result.success(result)
        } catch (error: Throwable) {
            Result.failure(error)
        }
    }

    /**
     * For each id, optionally deletes the episode row, then keeps the metadata row but marks it
     * DELETED, resets playPosition to 0 and clears downloadId. The returned count covers only
     * deleted episode rows, so it is 0 when shouldDeleteEpisodeEntity is false. Each id gets its
     * own DAO calls, with no chunking.
     */
    fun deleteEpisodeAndMarkAsDeleted(
        ids: List<ValidEpisodeId>,
        shouldDeleteEpisodeEntity: Boolean
    ): Single<Result<Int>> {
        val chunked = ids.map { it.guid }
        val _ids = chunked

        return Single.fromCallable {
            var totalDeleted = 0
            database.runInTransaction<Int> {
                _ids.forEach {
                    if (shouldDeleteEpisodeEntity) {
                        totalDeleted += episodeDao.deleteSync(listOf(it))
                    }
                    episodeMetaDao.getByIdSync(it)?.let { meta ->
                        val state = (meta.state ?: setOf()).plus(EpisodeState.DELETED)
                        episodeMetaDao.updateMetaSync(meta.copy(
                            playPosition = 0,
                            state = state,
                            downloadId = null
                        ))
                    }
                }
                return@runInTransaction totalDeleted
            }
        }.subscribeOn(scheduler).observeOn(scheduler).mapToResult()
    }

    /**
     * Deletes episode and metadata rows in chunks of 50 within one transaction. The total counts
     * only deleted metadata rows, and the episode counts are discarded. For example, 120 ids give
     * chunks of 50, 50 and 20.
     */
    fun deleteMetaAndEpisodeSync(ids: List<ValidEpisodeId.Local>): Result<Int> {
        val fromThis = ids.map { it.guid }
        return try {
            val total = database.runInTransaction<Int> {
                var totalDeleted = 0
                fromThis.chunked(50).forEach {
                    episodeDao.deleteSync(it)
                    totalDeleted += episodeMetaDao.deleteSync(it)
                }
                totalDeleted
            }
            Result.success(total)
        } catch (error: Throwable) {
            Result.failure(error)
        }
    }

    fun episodeByIdOnce(id: ValidEpisodeId.Local): Single<LocalEpisode> {
        return episodeDao.getFullEpisodeAndMetaByIdOnce(id.guid).subscribeOn(scheduler).observeOn(scheduler).map { LocalEpisode.fromEpisodeAndMetaEntity(it) }
    }

    /**
     * fullEpisode chooses between two DAO queries. Both results are exposed as lists of
     * IEpisodeAndMetaEntity, hence the out projection.
     */
    fun episodesById(ids: List<ValidEpisodeId.Local>, fullEpisode: Boolean = false): Flowable<out List<IEpisodeAndMetaEntity>> {
        val forFlatmap = ids.map { it.guid }
        return (if (fullEpisode) {
            episodeDao.getMultipleFullEpisodeAndMetaById(forFlatmap).subscribeOn(scheduler).observeOn(scheduler)
        } else {
            episodeDao.getMultipleEpisodeAndMetaById(forFlatmap).subscribeOn(scheduler).observeOn(scheduler)
        }).distinctUntilChanged()
    }

    /**
     * The date and the page's startIndex and count are passed straight to the DAO query.
     */
    fun inboxEpisodes(afterDate: Date, page: Page): Flowable<List<EpisodeAndMetaEntity>> {
        return episodeDao.getInboxEpisodesAndMetaCreatedAfter(
            afterDate,
            page.startIndex,
            page.count
        ).subscribeOn(scheduler).observeOn(scheduler).distinctUntilChanged()
    }

    fun episodesEntitiesByGUIDs(guids: List<ValidEpisodeId.Local>): Flowable<List<EpisodeAndMetaEntity>> {
        val _guids = guids.map { it.guid }
        return episodeDao.getAllMetaAndEpisodes(_guids).subscribeOn(scheduler).observeOn(scheduler).distinctUntilChanged()
    }

    fun allEpisodes(): Flowable<List<EpisodeAndMetaEntity>> {
        // Passing 0 and Int.MAX_VALUE requests the whole range, so every row arrives in one list.
        return episodeDao.getAllEpisodeItemsAndMeta(0,Int.MAX_VALUE).subscribeOn(scheduler).observeOn(scheduler).distinctUntilChanged()
    }

    fun allMetasAndOptionalEpisodes(): Single<List<EpisodeAndMetaEntity>> {
        return episodeDao.getAllMetasAndOptionalEpisodes(0, Int.MAX_VALUE).subscribeOn(scheduler).observeOn(scheduler)
    }

    fun getEpisodesWithDownloads(): Flowable<List<EpisodeAndMetaEntity>> {
        return episodeDao.getEpisodesWithDownloads().subscribeOn(scheduler).observeOn(scheduler).distinctUntilChanged()
    }

    /**
     * Built once per repository instance. replayingShare lets all subscribers share one upstream
     * query and gives a new subscriber the last emitted list.
     */
    private val getFavoriteEpisodesShared = episodeDao.getFavoriteEpisodesAndMeta(true).subscribeOn(scheduler).observeOn(scheduler).distinctUntilChanged().replayingShare()
    fun getFavoriteEpisodes(): Flowable<List<EpisodeAndMetaEntity>> {
        return getFavoriteEpisodesShared
    }

    fun episodeMetaById(guid: String): Single<EpisodeMeta> {
        return episodeMetaDao.getEpisodeMetaByIdOnce(guid).subscribeOn(scheduler).observeOn(scheduler).map { EpisodeMeta.fromMetaEntity(it) }
    }

    fun updateEpisodeMeta(meta: EpisodeMeta): Single<Int> {
        val entity = meta.toEntity(meta.podcastId as LocalPodcastId).copy(modifiedAt = Date())
        return episodeMetaDao.updateMeta(entity).subscribeOn(scheduler).observeOn(scheduler)
    }

    fun clearDownloadId(downloadId: Long): Single<Result<Int>> {
        // Errors are turned into Result.failure, so the Single itself does not error.
        return episodeMetaDao.clearDownload(downloadId).subscribeOn(scheduler).observeOn(scheduler).map { Result.success(it) }.onErrorReturn { Result.failure(it) }
    }

    fun byDownloadId(downloadId: Long): Single<Result<EpisodeAndMetaEntity>> {
        return episodeDao.getEpisodeForDownloadId(downloadId).subscribeOn(scheduler).observeOn(scheduler).map { Result.success(it) }.onErrorReturn { Result.failure(it) }
    }

    /**
     * When shouldUpdatePlayedAt is true, playedAt is set to the current time together with the
     * position. This call only uses subscribeOn.
     */
    fun updatePlayPosition(guid: String, playPosition: Long, shouldUpdatePlayedAt: Boolean): Single<Int> {
        return if (shouldUpdatePlayedAt) {
            episodeMetaDao.updatePositionAndPlayedAt(guid, playPosition, Date()).subscribeOn(scheduler)
        } else episodeMetaDao.updatePosition(guid, playPosition).subscribeOn(scheduler)
    }

    fun insertMeta(meta: EpisodeMeta, podcastId: LocalPodcastId): Single<ValidEpisodeId.Local> {
        // The returned id comes from meta.episodeId, not from the DAO result.
        return episodeMetaDao.insert(meta.toEntity(podcastId)).subscribeOn(scheduler).observeOn(scheduler).map { ValidEpisodeId.Local(meta.episodeId.guid) }
    }

    /**
     * insertOrIgnore creates a default metadata row only for guids without one, and existing rows
     * stay as they are. No scheduler is applied, so the work runs on the subscribing thread. On
     * success every guid is returned, whether or not a row was created.
     */
    fun touchMeta(guids: List<String>, podcastId: LocalPodcastId): Single<Result<List<ValidEpisodeId.Local>>> {
        return Single.fromCallable {
            database.runInTransaction(Runnable {
                guids.map { episodeMetaDao.insertOrIgnore(EpisodeMeta(
                    episodeId = ValidEpisodeId.Local(it),
                    podcastId = podcastId).toEntity(podcastId)) }
            })
        }.map { Result.success(guids.map { ValidEpisodeId.Local(it) }) }.onErrorReturn { Result.failure(it) }
    }

    fun getAllEpisodeIdsSync(): List<Pair<ValidEpisodeId.Local, LocalPodcastId>> {
        // Runs synchronously on the caller's thread.
        return episodeDao.getAllEpisodeGuidsSync().map { Pair(ValidEpisodeId.Local(it.guid), LocalPodcastId(it.podcastId)) }
    }

    fun getAllEpisodeMetaIdsSync(): List<ValidEpisodeId.Local> {
        return episodeMetaDao.getAllEpisodeMetaGuidsSync().map { ValidEpisodeId.Local(it) }
    }

    /**
     * Keeps only the pairs flagged as inserted. A non-empty input is emitted even if the filtered
     * list ends up empty, while an empty input emits nothing.
     */
    private fun notifyInsertedSubject(inserted: List<Pair<ValidEpisodeId.Local, Boolean>>) {
        val insertedMapped = inserted.filter { it.second }.map { it.first }
        if (inserted.isNotEmpty()) {
            insertedEpisodesSubject.onNext(insertedMapped)
        }
    }
}
