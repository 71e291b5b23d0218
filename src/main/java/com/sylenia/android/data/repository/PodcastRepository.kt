/*
 * Wraps the Room podcast and podcast-meta DAOs in RxJava streams that map stored rows into Podcast
 * values and write changes back. Reads come from two lazily built shared list streams and from
 * per-id lookups. Failed lookups turn into Podcast.invalid, an empty list or a Result.failure
 * rather than reaching callers as errors. Multi-row writes run inside
 * appDatabase.runInTransaction, so each batch commits as a whole. Nearly every chain both
 * subscribes and observes on the injected scheduler; updateLatestEpisodeDates is the exception.
 */
package com.sylenia.android.data.repository

import com.jakewharton.rx.replayingShare
import com.sylenia.android.clean.ktx.mapToResult
import com.sylenia.android.data.common.ItunesPodcastId
import com.sylenia.android.data.common.LocalPodcastId
import com.sylenia.android.data.common.RemotePodcastId
import com.sylenia.android.data.common.UrlAndItunesPodcastId
import com.sylenia.android.data.common.UrlPodcastId
import com.sylenia.android.data.common.ValidPodcastId
import com.sylenia.android.data.room.AppDatabase
import com.sylenia.android.data.room.PodcastAndMetaEntity
import com.sylenia.android.data.room.PodcastUpdateEntity
import com.sylenia.android.data.room.mapper.RemotePodcastEntityMapper
import com.sylenia.android.feeds.Podcast
import com.sylenia.android.feeds.PodcastMeta
import com.sylenia.android.feeds.RemotePodcast
import io.reactivex.Flowable
import io.reactivex.Scheduler
import io.reactivex.Single
import java.util.Date
import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber

/**
 * Scoped as a singleton, so each injector that holds this scope hands out one instance, and the
 * lazy shared flows below are reused by all of its callers.
 */
@Singleton
class PodcastRepository @Inject constructor(
  private val scheduler: Scheduler,
  private val appDatabase: AppDatabase
) {

  private val podcastDao = appDatabase.podcastDao()
  private val podcastMetaDao = appDatabase.podcastMetaDao()
  private val podcastMapper = RemotePodcastEntityMapper()

  /**
   * Built on first access. distinctUntilChanged drops re-emitted lists equal to the previous one.
   * replayingShare keeps one upstream DAO subscription for all subscribers and replays the last
   * list to each new one.
   */
  private val subscribedFlow: Flowable<List<PodcastAndMetaEntity>> by lazy {
    appDatabase.podcastDao()
        .subscribedPodcasts()
        .subscribeOn(scheduler)
        .observeOn(scheduler)
        .distinctUntilChanged()
        .replayingShare()
  }

  private val allPodcastEntitiesFlow: Flowable<List<PodcastAndMetaEntity>> by lazy {
    appDatabase.podcastDao()
        .allPodcasts()
        .subscribeOn(scheduler)
        .observeOn(scheduler)
        .distinctUntilChanged()
        .replayingShare()
  }

  fun getSubscribedPodcastsSnapshot(): Single<List<PodcastAndMetaEntity>> {
    // Takes the first list from the shared flow, which is the replayed cached list when one
    // exists. emptyList() is used only if the flow completes without emitting.
    return subscribedFlow.take(1).first(emptyList())
  }

  fun getSubscribedPodcasts(): Flowable<List<PodcastAndMetaEntity>> {
    return subscribedFlow
  }

  val allPodcastEntities: Flowable<List<PodcastAndMetaEntity>> get() {
    return allPodcastEntitiesFlow
  }

  /**
   * A UrlAndItunesPodcastId is looked up by its iTunes id alone. Any error, such as Room's Single
   * failing on a missing row, is logged and becomes Podcast.invalid, so callers must check for
   * that value.
   */
  fun podcastByIdOnce(podcastId: ValidPodcastId): Single<Podcast> {
    return when (podcastId) {
      is LocalPodcastId -> podcastDao.getPodcastByIdOnce(podcastId.id)

      is UrlPodcastId -> podcastDao.getPodcastByFeedUrlOnce(podcastId.id)

      is ItunesPodcastId -> podcastDao.getPodcastByItunesIdOnce(podcastId.id)

      is UrlAndItunesPodcastId -> podcastDao.getPodcastByItunesIdOnce(podcastId.itunesId)
    }
        .subscribeOn(scheduler)
        .observeOn(scheduler)
        .map { Podcast.fromPodcastAndMetaEntity(it) }
        .onErrorReturn {
          Timber.d(it, "Error loading podcast from DB _once_ via id: $podcastId")
          Podcast.invalid
        }
  }

  /**
   * Streams one podcast wrapped in Result. Distinct Podcast values arrive as Result.success, and
   * an error ends the stream with one Result.failure.
   */
  fun podcastById(podcastId: ValidPodcastId): Flowable<Result<Podcast>> {
    return when (podcastId) {
      is LocalPodcastId -> podcastDao.getPodcastById(podcastId.id)
          .subscribeOn(scheduler)
          .observeOn(scheduler)
          .map {
            Podcast.fromPodcastAndMetaEntity(it)
          }

      is UrlPodcastId -> {
        // Resolves the row once by feed URL, then follows it by storage id through switchMap. If
        // the lookup or the live stream errors, it switches to a live query by feed URL that first
        // emits Podcast.invalid, so subscribers get a placeholder until a matching row appears.
        podcastDao.getPodcastByFeedUrlOnce(podcastId.id)
            .subscribeOn(scheduler)
            .observeOn(scheduler)
            .toFlowable()
            .switchMap {
              podcastDao.getPodcastById(it.podcast.storageId)
                  .subscribeOn(scheduler)
            }
            .map {
              Podcast.fromPodcastAndMetaEntity(it)
            }
            .onErrorResumeNext(
                podcastDao.getPodcastByFeedUrl(podcastId.id)
                    .subscribeOn(scheduler)
                    .distinctUntilChanged()
                    .map {
                      Podcast.fromPodcastAndMetaEntity(it)
                    }
                    .startWith(Podcast.invalid)
            )
      }

      is ItunesPodcastId -> podcastDao.getPodcastByItunesIdOnce(podcastId.id)
          .subscribeOn(scheduler)
          .observeOn(scheduler)
          .toFlowable()
          .switchMap {
            // Same shape as the URL branch, keyed by iTunes id: a one-time lookup, then following
            // the row by storage id, with a live iTunes-id query starting at Podcast.invalid as
            // the fallback.
            podcastDao.getPodcastById(it.podcast.storageId).subscribeOn(scheduler)
          }
          .map {
            Podcast.fromPodcastAndMetaEntity(it)
          }
          .onErrorResumeNext(
              podcastDao.getPodcastByItunesId(podcastId.id)
                  .subscribeOn(scheduler)
                  .distinctUntilChanged()
                  .map {
                    Podcast.fromPodcastAndMetaEntity(it)
                  }
                  .startWith(Podcast.invalid)
          )

      is UrlAndItunesPodcastId -> podcastDao.getPodcastByItunesIdOnce(podcastId.itunesId)
          .subscribeOn(scheduler)
          .observeOn(scheduler)
          .toFlowable()
          .switchMap {
            // Only itunesId drives this branch, including its fallback; the URL part of the id is
            // not used.
            podcastDao.getPodcastById(it.podcast.storageId)
                .subscribeOn(scheduler)
          }
          .map {
            Podcast.fromPodcastAndMetaEntity(it)
          }
          .onErrorResumeNext(
              podcastDao.getPodcastByItunesId(podcastId.itunesId)
                  .subscribeOn(scheduler)
                  .distinctUntilChanged()
                  .map {
                    Podcast.fromPodcastAndMetaEntity(it)
                  }
                  .startWith(Podcast.invalid)
          )
    }
        .distinctUntilChanged()
        .map { Result.success(it) }
        .onErrorReturn {
          Timber.d(it, "Error loading podcast from DB via id: $podcastId")
          Result.failure(it)
        }
  }

  /**
   * Returns the podcasts in the order of the request. For a request of [7, 3, 9], idMap is {7:0,
   * 3:1, 9:2}, so rows read back as 3, 7, 9 are sorted to 7, 3, 9. Ids with no row are simply
   * absent. If an id is repeated, associate keeps its last index.
   */
  fun podcastsByIds(podcastIds: List<LocalPodcastId>): Flowable<List<Podcast>> {
    val idList = podcastIds.map { it.id }
    // position of each id in the request, used to keep the requested order
    val idMap = idList.withIndex().associate { (index, id) ->
      id to index
    }
    return podcastDao.getPodcastsByDBIds(idList)
        .subscribeOn(scheduler)
        .observeOn(scheduler)
        .map {
          it
              .map { Podcast.fromPodcastAndMetaEntity(it) }
              .sortedWith(Comparator { a, b ->
                compareValues(
                  idMap[(a.podcastId as LocalPodcastId).id],
                  idMap[(b.podcastId as LocalPodcastId).id]
                )
              })
        }
        .onErrorReturnItem(emptyList())
  }

  fun podcastsByRemoteIds(podcastIds: Set<RemotePodcastId>): Flowable<List<Podcast>> {
    // Null URLs and null iTunes ids are dropped, and the two lists go to the query separately. The
    // result is ordered by storageId, not by the order of the set.
    val ids = podcastIds.map { it.urlAndItunesId }
    val urlIds = ids.mapNotNull { it.url }
    val itunesIds = ids.mapNotNull { it.itunesId }
    return podcastDao.getPodcastsByRemoteIds(urlIds, itunesIds)
        .subscribeOn(scheduler)
        .observeOn(scheduler)
        .map {
          it
              .map { Podcast.fromPodcastAndMetaEntity(it) }
              .sortedWith(Comparator { a, b ->
                compareValues(
                  a.storageId,
                  b.storageId
                )
              })
        }
        .onErrorReturnItem(emptyList())
  }

  fun insert(podcast: RemotePodcast): Single<PodcastAndMetaId> {
    // The mapping runs when insert is called, while the database work waits until the Single is
    // subscribed.
    val entity = podcastMapper.map(podcast)
    return Single.create<PodcastAndMetaId> { emitter ->
      try {
        val result = appDatabase.runInTransaction<PodcastAndMetaId> {
          val storageId = podcastDao.insertSync(entity.podcast)
          // The podcast's new row id is written into the meta entity before it is inserted. Inside
          // the transaction, either both rows are stored or neither is.
          val metaStorageId = podcastMetaDao.insertSync(entity.meta.copy(podcastId = storageId))
          PodcastAndMetaId(storageId, metaStorageId)
        }
        emitter.onSuccess(result)
      } catch (ex: Exception) {
        emitter.onError(ex)
      }
    }
        .subscribeOn(scheduler)
        .observeOn(scheduler)
  }

  fun update(podcast: Podcast): Single<Int> {
    val entity = podcast.toEntity()
    // Every update stamps modifiedAt with the current time, whatever value the Podcast carried.
    val updateEntity = entity.copy(modifiedAt = Date())
    return podcastDao.update(updateEntity)
        .observeOn(scheduler)
        .subscribeOn(scheduler)
  }

  /**
   * Applies all updates in one transaction and adds up the counts each updateShit call returns.
   * For example, three pairs whose calls return 1, 0 and 1 give 2. The sum is then passed through
   * mapToResult.
   */
  fun updateEntities(podcasts: List<Pair<LocalPodcastId, PodcastUpdateEntity>>): Single<Result<Int>> {
    return Single.fromCallable {
      appDatabase.runInTransaction<Int> {
        var number = 0

        // One Date is created for the whole batch, so every updated row gets the same modifiedAt.
        val now = Date()
        podcasts.forEach {
          val result = podcastDao.updateShit(
            id = it.first.id,
            title = it.second.title,
            description = it.second.description,
            modifiedAt = now,
            itemCount = it.second.itemCount,
            pubDate = it.second.pubDate,
            imageUrl = it.second.imageUrl,
            author = it.second.author,
            authorEmail = it.second.authorEmail,
            link = it.second.link,
            subTitle = it.second.subTitle,
            language = it.second.language,
            copyright = it.second.copyright,
            paymentUrl = it.second.paymentUrl,
            genre = it.second.genre
          )
          number += result
        }

        number
      }
    }
        .subscribeOn(scheduler)
        .observeOn(scheduler)
        .mapToResult()
  }

  fun insertMeta(meta: PodcastMeta): Single<Long> {
    return podcastMetaDao.insert(meta.toEntity())
        .observeOn(scheduler)
        .subscribeOn(scheduler)
  }

  fun updateMeta(meta: PodcastMeta): Single<Int> {
    val entity = meta.toEntity()
    return podcastMetaDao.update(entity)
        .observeOn(scheduler)
        .subscribeOn(scheduler)
  }

  /**
   * Reports, for each podcast, whether updateLatestEpisodeDate returned exactly 1. Unlike the
   * other methods, no scheduler is applied here, so the transaction runs on the thread that
   * subscribes.
   */
  fun updateLatestEpisodeDates(dates: List<Pair<LocalPodcastId, Date>>): Single<Result<List<Pair<LocalPodcastId, Boolean>>>> {
    return Single.fromCallable {
      appDatabase.runInTransaction<List<Pair<LocalPodcastId, Boolean>>> {
        dates.map { (podcastId, date) ->
          val result = podcastDao.updateLatestEpisodeDate(podcastId.id, date) == 1
          podcastId to result
        }
      }
    }
        .mapToResult()

  }
}
