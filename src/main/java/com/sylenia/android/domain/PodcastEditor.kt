/*
 * Makes sure a podcast given by a local or remote id has a local database row, then edits that row
 * or its meta entry and reports the outcome as a Result. Every edit first goes through
 * guaranteePodcast, which maps a non-local id to its LocalPodcastId and inserts the remote podcast
 * or a missing meta row when needed. That mapping is cached in localIdCache, so concurrent
 * requests for the same id share one lookup: the first caller marks the entry loading and does the
 * work, and later callers wait on localIdCacheChangeSubject. Edits then re-read the stored podcast
 * and apply a closure that returns new and old copies. They write the new copy and turn the update
 * count into a public result.
 */
package com.sylenia.android.domain

import com.sylenia.android.clean.ktx.decouple
import com.sylenia.android.clean.ktx.decoupleOld
import com.sylenia.android.data.common.InvalidPodcastId
import com.sylenia.android.data.common.LocalPodcastId
import com.sylenia.android.data.common.Page
import com.sylenia.android.data.common.PodcastId
import com.sylenia.android.data.common.RemotePodcastId
import com.sylenia.android.data.common.ValidPodcastId
import com.sylenia.android.data.model.CacheEntry
import com.sylenia.android.data.model.CacheEntryError
import com.sylenia.android.data.model.CacheEntryLoading
import com.sylenia.android.data.model.CacheEntryMissing
import com.sylenia.android.data.model.CacheEntryValue
import com.sylenia.android.data.repository.PodcastAndMetaId
import com.sylenia.android.data.repository.PodcastRepository
import com.sylenia.android.data.repository.RemotePodcastRepository
import com.sylenia.android.feeds.Podcast
import com.sylenia.android.feeds.PodcastMeta
import com.sylenia.android.feeds.PodcastMetaExtension
import com.sylenia.android.storage.PodcastContract

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject

import java.util.Date

import javax.inject.Inject
import javax.inject.Singleton

import timber.log.Timber

/**
 * Being a singleton, every caller shares one localIdCache. singleScheduler runs the id-resolution
 * and cache steps, and scheduler runs the edit and remote-load steps.
 */
@Singleton
class PodcastEditor @Inject constructor(
    private val singleScheduler: Scheduler,
    private val scheduler: Scheduler,
    private val podcastRepository: PodcastRepository,
    private val remotePodcastRepository: RemotePodcastRepository,
) {

    /**
     * Passed to decouple and decoupleOld with each pipeline built here.
     */
    private val disposeBag = CompositeDisposable()

    /**
     * Subscribes only when subscribe is set and this call actually inserted the podcast, so a
     * podcast that was already stored keeps its subscription state. A failed resolution is
     * rethrown by getOrThrow and comes out as Result.failure.
     */
    fun addPodcast(podcastId: ValidPodcastId, subscribe: Boolean): Single<Result<EnsurePodcastResult>> {
        return guaranteePodcast(podcastId)
            .observeOn(scheduler)
            .flatMap {
                val result = it.getOrThrow()
                if (subscribe && result.wasAdded)
                    // toggleSubscription's own Result is dropped, so the caller always gets the
                    // EnsurePodcastResult, even when the toggle fails.
                    toggleSubscription(result.id).map { _ -> it }
                else
                    Single.just(it)
            }
            .onErrorReturn { Result.failure(it) }
            .doOnDispose { Timber.w("Disposing addPodcast() operation! 🚀") }
            .decouple(scheduler, disposeBag)
    }

    /**
     * Writes the speed into the meta extension, starting from PodcastMetaExtension.initial when
     * the stored meta has none.
     */
    fun setPlaybackSpeed(podcastId: ValidPodcastId, playbackSpeed: Float): Single<Result<Float>> {
        return updatePodcastMeta(
            podcastId,
            updateClosure = { old ->
                val newMeta = old.copy(
                    extension = (old.extension ?: PodcastMetaExtension.initial).copy(
                        playbackSpeed = playbackSpeed,
                    ),
                )
                Pair(newMeta, old)
            },
            afterUpdate = {
                val (newPodcast, oldPodcast, result) = it
                if (result > 0) {
                    // An update count above zero means the write landed. For example, requesting
                    // 1.5f with a count of 1 returns 1.5f, while a count of 0 returns the
                    // previously stored speed, or 1.0f if none was set.
                    newPodcast.extension.playbackSpeed ?: 1.0f
                } else {
                    oldPodcast.extension.playbackSpeed ?: 1.0f
                }
            },
        )
    }

    /**
     * Reports whether the meta row was updated, not the resulting silent flag, so false means a
     * zero update count.
     */
    fun setSilent(podcastId: ValidPodcastId, isSilent: Boolean): Single<Result<Boolean>> {
        return updatePodcastMeta(
            podcastId,
            updateClosure = { old ->
                val newMeta = old.copy(
                    extension = old.extension.copy(
                        silent = isSilent,
                    ),
                )
                Pair(newMeta, old)
            },
            afterUpdate = {
                val (_, _, result) = it
                result > 0
            },
        )
    }

    /**
     * Same shape as setSilent: returns true only when the meta update count is above zero.
     */
    fun setAutomaticDownload(podcastId: ValidPodcastId, isEnabled: Boolean): Single<Result<Boolean>> {
        return updatePodcastMeta(
            podcastId,
            updateClosure = { old ->
                val newMeta = old.copy(
                    extension = old.extension.copy(
                        autoDownload = isEnabled,
                    ),
                )
                Pair(newMeta, old)
            },
            afterUpdate = {
                val (_, _, result) = it
                result > 0
            },
        )
    }

    /**
     * SUBSCRIBED becomes UNSUBSCRIBED, and any other state becomes SUBSCRIBED. The returned state
     * is the one actually stored: the new one when the update count is above zero, otherwise the
     * old one.
     */
    fun toggleSubscription(podcastId: ValidPodcastId): Single<Result<PodcastContract.PodcastSubscriptionState>> {
        return updatePodcastMeta(
            podcastId,
            updateClosure = { old ->
                if (old.subscriptionState == PodcastContract.PodcastSubscriptionState.SUBSCRIBED)
                    Pair(
                        old.copy(subscriptionState = PodcastContract.PodcastSubscriptionState.UNSUBSCRIBED),
                        old,
                    )
                else
                    Pair(
                        old.copy(subscriptionState = PodcastContract.PodcastSubscriptionState.SUBSCRIBED),
                        old,
                    )
            },
            afterUpdate = {
                val (newPodcast, oldPodcast, result) = it
                if (result > 0)
                    newPodcast.subscriptionState
                else
                    oldPodcast.subscriptionState
            },
        )
    }

    /**
     * Sets an explicit state instead of flipping it. Like toggleSubscription, it reports the old
     * state when the update changes no row.
     */
    fun setSubscription(podcastId: ValidPodcastId, subscription: PodcastContract.PodcastSubscriptionState): Single<Result<PodcastContract.PodcastSubscriptionState>> {
        return updatePodcastMeta(
            podcastId,
            updateClosure = { old ->
                Pair(
                    old.copy(subscriptionState = subscription),
                    old,
                )
            },
            afterUpdate = {
                val (newPodcast, oldPodcast, result) = it
                if (result > 0)
                    newPodcast.subscriptionState
                else
                    oldPodcast.subscriptionState
            },
        )
    }

    /**
     * Edits the podcast row itself rather than its meta and stamps modifiedAt with the current
     * time next to the given date. Returns whether a row was updated.
     */
    fun updateLatestEpisodeDate(podcastId: ValidPodcastId, date: Date): Single<Result<Boolean>> {
        return updatePodcast(
            podcastId,
            updateClosure = { old ->
                Pair(old.copy(modifiedAt = Date(), latestEpisodeAt = date), old)
            },
            afterUpdate = {
                val (_, _, result) = it
                result > 0
            },
        )
    }

    /**
     * Resolves the id to a local one, then loads the full stored podcast. A failure in either
     * step, including a failed Result from guaranteePodcast rethrown by getOrThrow, becomes
     * Result.failure.
     */
    fun guaranteedPodcast(podcastId: ValidPodcastId): Single<Result<Podcast>> {
        return guaranteePodcast(podcastId)
            .flatMap { result ->
                podcastRepository.podcastByIdOnce(result.getOrThrow().id)
            }
            .map {
                Result.success(it)
            }
            .onErrorReturn { Result.failure(it) }
    }

    /**
     * Keyed by the id the caller passed and guarded by synchronizing on the map itself. Entries
     * move from Loading to Value or Error and are never removed in this class, so a stored error
     * is handed to later callers without a new lookup.
     */
    private val localIdCache = mutableMapOf<PodcastId, CacheEntry<LocalPodcastId>>()
    /**
     * Emits the id whose entry just reached a final state; the seed only gives the subject a
     * starting value.
     */
    private val localIdCacheChangeSubject = BehaviorSubject.createDefault<PodcastId>(InvalidPodcastId)
    /**
     * Local ids need no lookup and are reported as not added.
     */
    fun guaranteePodcast(podcastId: ValidPodcastId): Single<Result<EnsurePodcastResult>> {
        if (podcastId is LocalPodcastId) {
            return Single.just(Result.success(EnsurePodcastResult(podcastId, false)))
        }

        // The check and the claim happen under one lock. The first caller finds no entry, stores
        // Loading for others to see and gets Missing back, so only that caller runs
        // doGuaranteePodcast for the id while concurrent callers take the Loading branch.
        val cachedEntry = synchronized(localIdCache) {
            localIdCache[podcastId] ?: run {
                localIdCache[podcastId] = CacheEntryLoading()
                CacheEntryMissing<LocalPodcastId>()
            }
        }

        return when (cachedEntry) {
            is CacheEntryValue -> {
                // A resolved id is reported with wasAdded false, even if an earlier call inserted
                // it.
                Single.just(Result.success(EnsurePodcastResult(cachedEntry.value, false)))
            }
            is CacheEntryLoading -> getLoadingSingle(podcastId)
            is CacheEntryError -> Single.just(Result.failure(cachedEntry.error))
            is CacheEntryMissing -> doGuaranteePodcast(podcastId)
        }
    }

    /**
     * Waiters listen on a BehaviorSubject seeded with InvalidPodcastId; since a valid id never
     * equals it, the seed is filtered out. After subscribing they also check this id's entry once,
     * so a result stored before they subscribed releases them as well as a later notification.
     */
    private fun getLoadingSingle(podcastId: PodcastId) = localIdCacheChangeSubject.mergeWith(Observable.just(podcastId)).observeOn(singleScheduler)
        .filter { it == podcastId }
        .flatMap {
            // Loading or missing entries yield nothing, so the stream keeps waiting for the next
            // notification; take(1) then ends it at the first value or error.
            when (val entry = localIdCache[podcastId]) {
                is CacheEntryValue -> Observable.just(entry.value)
                is CacheEntryError -> Observable.error(entry.error)
                else -> Observable.empty()
            }
        }
        .take(1).singleOrError()
        .map { Result.success(EnsurePodcastResult(it, false)) }
        .onErrorReturn { Result.failure(it) }

    /**
     * A failed local lookup is treated like an absent podcast (Podcast.invalid), which triggers a
     * remote fetch and insert. Because onErrorReturn wraps failures before the cache write, failed
     * results are cached too, and they release waiters just like successes.
     */
    private fun doGuaranteePodcast(podcastId: ValidPodcastId): Single<Result<EnsurePodcastResult>> {
        return podcastRepository.podcastByIdOnce(podcastId)
            .observeOn(singleScheduler)
            .onErrorReturn { Podcast.invalid }
            .doOnSuccess { Timber.d("-> ensurePodcastIsStored: Podcast is already in DB, id: ${it.storageId}") }
            .flatMap { currentPodcast ->
                val id = LocalPodcastId(currentPodcast.storageId)
                // This id only means something in the two branches where the podcast is already
                // stored.
                val result = EnsurePodcastResult(id, wasAdded = false)
                when {
                    currentPodcast.isInvalid -> {
                        insertRemotePodcast(podcastId).map {
                            EnsurePodcastResult(LocalPodcastId(it.getOrThrow().podcastId), wasAdded = true)
                        }
                    }
                    // The new meta row reuses storageId for both its id and its podcastId, so
                    // storageId 42 yields meta id 42 pointing at podcast 42.
                    currentPodcast.meta.id < 1 -> {
                        // podcast is stored, but has no meta entry yet
                        val meta = currentPodcast.meta.copy(id = currentPodcast.storageId, podcastId = currentPodcast.storageId)
                        podcastRepository.insertMeta(meta).map { result }
                    }
                    else -> {
                        Single.just(result)
                    }
                }
            }
            .observeOn(singleScheduler)
            .map { Result.success(it) }
            .onErrorReturn { Result.failure(it) }
            .doOnSuccess { insertResultIntoCache(podcastId, it) }
            .doOnSuccess { Timber.d("-> ensurePodcastIsStored: result: $it") }
            .decoupleOld(singleScheduler, disposeBag)
    }

    /**
     * Stores the final entry before emitting the id, so a waiter woken by the emission reads Value
     * or Error rather than Loading. The emission itself happens outside the lock.
     */
    private fun insertResultIntoCache(podcastId: PodcastId, result: Result<EnsurePodcastResult>) {
        val entry: CacheEntry<LocalPodcastId> = if (result.isSuccess) {
            CacheEntryValue(result.getOrThrow().id)
        } else {
            // exceptionOrNull is non-null whenever isSuccess is false.
            CacheEntryError(result.exceptionOrNull()!!)
        }
        synchronized(localIdCache) {
            localIdCache[podcastId] = entry
        }
        localIdCacheChangeSubject.onNext(podcastId)
    }

    /**
     * For a RemotePodcastId, loads the first page, keeps the podcast from the first emission and
     * inserts it, which yields the new storage ids. A remote stream that completes without
     * emitting fails in singleOrError.
     */
    private fun insertRemotePodcast(podcastId: PodcastId): Single<Result<PodcastAndMetaId>> {
        return if (podcastId is RemotePodcastId) {
            remotePodcastRepository.podcastById(podcastId, Page.first)
                .subscribeOn(scheduler)
                .observeOn(scheduler)
                .map { result -> result.getOrThrow().podcast }
                .take(1)
                .singleOrError()
                .flatMap { remotePodcast ->
                    podcastRepository.insert(remotePodcast)
                        .doOnSuccess {
                            Timber.d("-> ensurePodcastIsStored: Podcast was loaded and inserted into DB, id: ${it.podcastId}")
                        }
                }
                .map { Result.success(it) }
                .onErrorReturn { Result.failure(it) }
        } else {
            // Returned as an error Single rather than a Result; doGuaranteePodcast's onErrorReturn
            // later wraps it as a failure.
            Single.error(IllegalStateException("Can't load remote podcast with id: $podcastId"))
        }
    }

    /**
     * Shared edit pipeline for the podcast row. It resolves the local id, re-reads the current row
     * and lets updateClosure return the new and old copies. It then writes the new copy and passes
     * new, old and the update count to afterUpdate.
     */
    private fun <T> updatePodcast(
        podcastId: ValidPodcastId,
        updateClosure: (Podcast) -> Pair<Podcast, Podcast>,
        afterUpdate: (Triple<Podcast, Podcast, Int>) -> T,
    ): Single<Result<T>> {
        return guaranteePodcast(podcastId)
            .observeOn(scheduler)
            .flatMap { result ->
                podcastRepository.podcastByIdOnce(result.getOrThrow().id)
            }
            .map(updateClosure)
            .flatMap { (newPodcast, oldPodcast) ->
                podcastRepository.update(newPodcast).map { result ->
                    Triple(newPodcast, oldPodcast, result)
                }
            }
            .map(afterUpdate)
            .map { Result.success(it) }
            .onErrorReturn {
                Timber.e(it, "Error toggling podcast subscription for id $podcastId")
                Result.failure(it)
            }
            .decoupleOld(scheduler, disposeBag)
    }

    /**
     * Same pipeline as updatePodcast but reads and writes only the meta. The read goes through the
     * resolved local id, so a meta row that doGuaranteePodcast just inserted is already there.
     */
    private fun <T> updatePodcastMeta(
        podcastId: ValidPodcastId,
        updateClosure: (PodcastMeta) -> Pair<PodcastMeta, PodcastMeta>,
        afterUpdate: (Triple<PodcastMeta, PodcastMeta, Int>) -> T,
    ): Single<Result<T>> {
        return guaranteePodcast(podcastId)
            .observeOn(scheduler)
            .flatMap { result ->
                podcastRepository.podcastByIdOnce(result.getOrThrow().id).map { podcast ->
                    podcast.meta
                }
            }
            .map(updateClosure)
            .flatMap { (newMeta, oldMeta) ->
                podcastRepository.updateMeta(newMeta).map { result ->
                    Triple(newMeta, oldMeta, result)
                }
            }
            .map(afterUpdate)
            .map { Result.success(it) }
            .onErrorReturn {
                Timber.e(it, "Error toggling podcast subscription for id $podcastId")
                Result.failure(it)
            }
            .doOnDispose { Timber.w("Disposing addPodcast() operation! 🚀") }
            .decouple(scheduler, disposeBag)
    }

    /**
     * id is the local storage id; wasAdded is true only when this resolution fetched the podcast
     * from remote and inserted it.
     */
    data class EnsurePodcastResult(val id: LocalPodcastId, val wasAdded: Boolean)
}
