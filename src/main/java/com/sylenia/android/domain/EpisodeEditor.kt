/*
 * Coordinates edits to episode records: favorites, play positions, state sets, durations,
 * downloads, deletion and the creation of local ids for episodes that exist only remotely. Almost
 * every public method returns a Single of Result, so failures travel as values, with failed steps
 * usually passed through by the flatMapSuccess and mapSuccess helpers. Most chains end in decouple
 * or decoupleOld with the shared disposeBag. Before an episode can be changed it must have a local
 * meta row, so many paths first call one of the guarantee helpers, which first ensure the podcast
 * through PodcastEditor. Concurrent requests to create the same remote episode are merged through
 * localIdCache and its change subject.
 */
package com.sylenia.android.domain

import com.sylenia.android.clean.ktx.decouple
import com.sylenia.android.clean.ktx.decoupleOld
import com.sylenia.android.clean.ktx.flatMapSuccess
import com.sylenia.android.clean.ktx.mapSuccess
import com.sylenia.android.clean.ktx.mapToResult
import com.sylenia.android.data.common.Guid
import com.sylenia.android.data.common.LocalPodcastId
import com.sylenia.android.data.common.ValidEpisodeId
import com.sylenia.android.data.common.ValidPodcastId
import com.sylenia.android.data.model.CacheEntry
import com.sylenia.android.data.model.CacheEntryError
import com.sylenia.android.data.model.CacheEntryLoading
import com.sylenia.android.data.model.CacheEntryMissing
import com.sylenia.android.data.model.CacheEntryValue
import com.sylenia.android.data.model.EpisodeDownloadRequest
import com.sylenia.android.data.model.mapper.EpisodeDownloadRequestMapper
import com.sylenia.android.data.repository.DownloadRepository
import com.sylenia.android.data.repository.EpisodeRepository
import com.sylenia.android.data.repository.PlaylistRepository
import com.sylenia.android.feeds.EpisodeMeta
import com.sylenia.android.feeds.EpisodeState
import com.sylenia.android.feeds.LocalEpisode
import com.sylenia.android.feeds.RemoteEpisode
import com.sylenia.android.storage.PodcastContract
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber

/**
 * Kept as one instance so every caller shares the same localIdCache and change subject;
 * singleScheduler runs the cache insert work and scheduler runs the other chains.
 */
@Singleton
class EpisodeEditor @Inject constructor(
    private val singleScheduler: Scheduler,
    private val scheduler: Scheduler,
    private val podcastEditor: PodcastEditor,
    private val episodeRepository: EpisodeRepository,
    private val downloadRepository: DownloadRepository,
    private val playlistRepository: PlaylistRepository
) {

    /**
     * Passed to decouple and decoupleOld on almost every public chain, so it outlives any single
     * caller.
     */
    private val disposeBag = CompositeDisposable()

    /**
     * Maps a remote episode guid to the outcome of making it local: Loading while an insert runs,
     * then Value or Error. Entries are never removed, so a later call for the same guid gets the
     * stored id or error without touching the database. Read and written under its own monitor.
     */
    private val localIdCache = mutableMapOf<Guid, CacheEntry<ValidEpisodeId.Local>>()
    /**
     * Emits the guid of each entry that reaches Value or Error. Being a BehaviorSubject, it also
     * replays the latest guid to a new waiter, which then checks the map at once.
     */
    private val localIdCacheChangeSubject = BehaviorSubject.create<Guid>()

    /**
     * Makes sure the podcast and meta rows exist, reads the stored meta and flips its favorite
     * flag; the Boolean in the result is the new favorite value.
     */
    fun toggleFavorite(episode: LocalEpisode): Single<Result<Boolean>> {
        return guaranteedMeta(episode)
            .flatMapSuccess { meta ->
                toggleFavoriteInMeta(meta)
            }
            .doOnError { Timber.e(it, "Error toggleFavorite for episodeId: ${episode.episodeId}") }
            .decouple(scheduler, disposeBag)
    }

    fun storePlayPosition(
        guid: String,
        currentPositionMs: Long,
        shouldUpdatePlayedAt: Boolean
    ): Single<Result<Boolean>> {
        // The repository returns the number of rows changed, so a guid with no matching row gives
        // success(false) rather than a failure.
        return Single.just(guid)
            .flatMap { guid ->
                episodeRepository.updatePlayPosition(guid, currentPositionMs, shouldUpdatePlayedAt)
            }
            .map { affectedRows ->
                Result.success(affectedRows > 0)
            }.decoupleOld(scheduler, disposeBag)
    }

    /**
     * Replaces the whole state set rather than merging it; addState and the id-based setStates
     * build on this.
     */
    fun setStates(episode: LocalEpisode, states: Set<EpisodeState>): Single<Result<LocalEpisode>> {
        return Single.just(episode to states)
            .flatMap { pair ->
                val episode = pair.first
                guaranteedMeta(episode).mapSuccess { result ->
                    result to pair.second
                }
            }
            .flatMapSuccess { pair ->
                val meta = pair.first
                val newState = pair.second
                // Skips the database write when the stored set already equals the requested one
                // and returns the meta as read.
                if (meta.state == newState) {
                    Single.just(Result.success(meta))
                } else {
                    // The result episode carries the new meta only after updateEpisodeMeta has
                    // completed.
                    val newMeta = meta.copy(state = newState)
                    episodeRepository.updateEpisodeMeta(newMeta)
                        .map {
                            Result.success(newMeta)
                        }
                }
            }
            .mapSuccess { meta ->
                episode.copy(meta = meta)
            }
            .decouple(scheduler, disposeBag)
    }

    /**
     * Set union, so adding a state already present is a no-op and setStates then skips the write.
     * Because it starts from the caller's copy of the state, a newer stored state is overwritten.
     */
    fun addState(
        episode: LocalEpisode,
        additionalState: EpisodeState
    ): Single<Result<LocalEpisode>> {
        val newState = episode.meta.state + additionalState
        return setStates(episode, newState)
    }

    /**
     * Re-reads the meta from the repository after guaranteeing it, so the toggle works on the
     * stored state, not on a caller copy.
     */
    fun toggleState(
        episodeId: ValidEpisodeId,
        podcastId: ValidPodcastId,
        state: EpisodeState
    ): Single<Result<Boolean>> {
        return guaranteeMeta(episodeId, podcastId)
            .flatMapSuccess {
                episodeRepository.episodeMetaById(it.guid).mapToResult()
            }
            .mapSuccess { meta ->
                val newState = if (meta.state.contains(state)) {
                    meta.state - state
                } else {
                    meta.state + state
                }
                meta.copy(state = newState)
            }
            .flatMapSuccess {
                episodeRepository.updateEpisodeMeta(it).mapToResult()
            }
            .mapSuccess {
                true
            }
            .decouple(scheduler, disposeBag)
    }

    /**
     * Loads the episode once by local id and delegates to the episode-based setStates, dropping
     * the episode and keeping only success as true.
     */
    fun setStates(
        episodeId: ValidEpisodeId.Local,
        states: Set<EpisodeState>
    ): Single<Result<Boolean>> {
        return episodeRepository.episodeByIdOnce(episodeId)
            .flatMap { episode -> setStates(episode, states) }
            .map { result -> result.map { true } }
            .decouple(scheduler, disposeBag)
    }

    fun setDuration(
        episodeId: ValidEpisodeId.Local,
        durationInMillis: Long
    ): Single<Result<LocalEpisode>> {
        // getOrThrow turns a failed load into a thrown error, which onErrorReturn below turns back
        // into a failed Result.
        return getEpisode(episodeId)
            .map { result ->
                val episode = result.getOrThrow()
                // Rounds to the nearest second: 1499 ms gives 1999 / 1000 = 1 s, 1500 ms gives
                // 2000 / 1000 = 2 s.
                val durationInSeconds = (durationInMillis + 500) / 1000
                episode.copy(
                    duration = durationInSeconds
                )
            }
            .flatMap { episode ->
                episodeRepository
                    .update(episode)
                    .map {
                        episode
                    }
            }
            .map { episode ->
                Result.success(episode)
            }
            .onErrorReturn { Result.failure(it) }
            .doOnSuccess { result ->
                if (result.isFailure) {
                    // Logs only; the failure still reaches the caller as the Result value.
                    Timber.e(
                        "Error updating duration of episode $episodeId to $durationInMillis ms"
                    )
                }
            }
            .decoupleOld(scheduler, disposeBag)
    }

    /**
     * Inserts the episode if needed and reloads it before mapping it to a download request, so the
     * request holds the local episode id.
     */
    fun downloadEpisode(
        toDownload: LocalEpisode,
        downloadType: PodcastContract.DownloadType
    ): Single<Result<Unit>> {
        // guaranteedEpisode throws rather than returning a failed Result, so mapToResult is what
        // wraps any error.
        return guaranteedEpisode(toDownload)
            .map { episode ->
                EpisodeDownloadRequestMapper().map(episode)
            }
            .mapToResult()
            .flatMapSuccess {
                newDownloadRequestSingle(it, markInteracted = true, downloadType = downloadType)
            }
            .decouple(scheduler, disposeBag)
    }

    /**
     * Makes sure a meta row exists for the request's episode before the download starts, so
     * updateDownloadId can find it afterward.
     */
    fun downloadEpisode(
        downloadReq: EpisodeDownloadRequest,
        podcastId: ValidPodcastId,
        markInteracted: Boolean = true,
        downloadType: PodcastContract.DownloadType
    ): Single<Result<Unit>> {
        return guaranteeMeta(downloadReq.episodeId, podcastId)
            .flatMapSuccess {
                newDownloadRequestSingle(downloadReq, markInteracted, downloadType)
            }
            .decouple(scheduler, disposeBag)
    }

    /**
     * Assumes the meta row already exists; no guarantee step runs.
     */
    fun downloadEpisode(
        downloadReq: EpisodeDownloadRequest,
        markInteracted: Boolean = true,
        downloadType: PodcastContract.DownloadType
    ): Single<Result<Unit>> {
        return newDownloadRequestSingle(downloadReq, markInteracted, downloadType)
            .decouple(scheduler, disposeBag)
    }

    /**
     * Starts the download, then writes the returned download id into the episode meta;
     * markInteracted also adds INTERACTED to the state. A failed download result skips the meta
     * update.
     */
    private fun newDownloadRequestSingle(
        downloadReq: EpisodeDownloadRequest,
        markInteracted: Boolean = true,
        downloadType: PodcastContract.DownloadType
    ): Single<Result<Unit>> {
        return Single.just(downloadReq)
            .flatMap { req ->
                downloadRepository.downloadEpisode(req)
                    .mapSuccess { req to it }
            }
            .flatMapSuccess { (req, downloadId) ->
                val episodeId = req.episodeId
                updateDownloadId(episodeId, downloadId, markInteracted, downloadType)
                    .mapSuccess {
                        Unit
                    }
            }
    }

    /**
     * Only entries with both an episode and a download source become requests; the rest are
     * skipped silently. The default leaves the state without INTERACTED and the type as AUTO.
     */
    fun downloadEpisodes(
        episodeIds: List<ValidEpisodeId.Local>,
        markInteracted: Boolean = false
    ): Single<Result<Unit>> {
        // take(1) uses only the first list the repository emits.
        return episodeRepository.episodesById(episodeIds)
            .take(1)
            .map { list ->
                list.mapNotNull { entity ->
                    val episode = entity.episode
                    val download = episode?.download
                    if (episode != null && download != null) {
                        EpisodeDownloadRequest(
                            ValidEpisodeId.Local(entity.meta.guid),
                            download,
                            episode.title,
                            null
                        )
                    } else {
                        null
                    }
                }
            }
            .flatMapIterable {
                it
            }
            .flatMap {
                // Downloads run per episode; each success is paired with its new download id for
                // the meta update.
                downloadRepository.downloadEpisode(it)
                    .mapSuccess { id ->
                        it to id
                    }
                    .toFlowable()
            }
            .flatMapSuccess {
                updateDownloadId(it.first.episodeId, it.second, markInteracted)
                    .toFlowable()
            }
            .toList()
            .map {
                Result.success(Unit)
            }
            .onErrorReturn {
                Result.failure(it)
            }
            .decouple(scheduler, disposeBag)
    }

    /**
     * Removes the download first, then clears the stored download id; the result is true only if
     * at least one row was cleared.
     */
    fun removeDownload(episode: LocalEpisode): Single<Result<Boolean>> {
        return Single.just(episode)
            .flatMap { episode ->
                downloadRepository.removeDownload(episode)
                    .mapSuccess {
                        episode
                    }
            }
            .flatMapSuccess { episode ->
                val downloadId = episode.meta.downloadId
                // An episode with no download id gives success(false) with no database update.
                if (downloadId != null) {
                    episodeRepository.clearDownloadId(downloadId)
                        .mapSuccess {
                            it > 0
                        }
                } else {
                    Single.just(Result.success(false))
                }
            }
            .decoupleOld(scheduler, disposeBag)
    }

    /**
     * Returns the repository Single as is, without the scheduler or disposeBag handling used
     * elsewhere.
     */
    fun clearDownload(downloadId: Long): Single<Result<Int>> {
        return episodeRepository.clearDownloadId(downloadId)
    }

    /**
     * Turns a thrown lookup error into a failed Result.
     */
    private fun getMeta(guid: String): Single<Result<EpisodeMeta>> {
        return episodeRepository.episodeMetaById(guid)
            .observeOn(scheduler)
            .map { meta ->
                Result.success(meta)
            }
            .onErrorReturn {
                Result.failure(it)
            }
    }

    /**
     * Same wrapping as getMeta but loads the full episode.
     */
    private fun getEpisode(episodeId: ValidEpisodeId.Local): Single<Result<LocalEpisode>> {
        return episodeRepository.episodeByIdOnce(episodeId)
            .observeOn(scheduler)
            .map { meta ->
                Result.success(meta)
            }
            .onErrorReturn {
                Result.failure(it)
            }
    }

    /**
     * Makes sure the podcast exists, then the meta row under the podcast's local id, then reads
     * the stored meta back so callers work on database values.
     */
    private fun guaranteedMeta(episode: LocalEpisode): Single<Result<EpisodeMeta>> {
        return podcastEditor.guaranteePodcast(episode.podcastId)
            .flatMapSuccess { podcast ->
                guaranteeMeta(episode.meta, podcast.id)
            }
            .observeOn(scheduler)
            .flatMapSuccess { metaId ->
                episodeRepository.episodeMetaById(metaId.guid)
                    .map {
                        Result.success(it)
                    }
                    .onErrorReturn {
                        Result.failure(it)
                    }
            }
            .observeOn(scheduler)
    }

    private fun guaranteeMeta(
        meta: EpisodeMeta,
        podcastId: LocalPodcastId
    ): Single<Result<ValidEpisodeId.Local>> {
        // A meta that already has a local id is returned as is with no insert.
        val episodeId = meta.episodeId
        if (episodeId is ValidEpisodeId.Local) {
            return Single.just(Result.success(episodeId))
        }
        return episodeRepository.insertMeta(meta, podcastId)
            .map {
                Result.success(it)
            }
            .onErrorReturn {
                Result.failure(it)
            }
    }

    /**
     * Passes all guids to touchMeta, which returns the local ids for them.
     */
    fun guaranteeMeta2(
        episodeIds: List<ValidEpisodeId>,
        podcastId: LocalPodcastId
    ): Single<Result<List<ValidEpisodeId.Local>>> {
        val guids = episodeIds.map { it.guid }
        return episodeRepository.touchMeta(guids, podcastId)
    }

    /**
     * Resolves the podcast to its local id first; a failed podcast result skips the meta step.
     */
    fun guaranteeMeta2(
        episodeIds: List<ValidEpisodeId>,
        podcastId: ValidPodcastId
    ): Single<Result<List<ValidEpisodeId.Local>>> {
        return podcastEditor.guaranteePodcast(podcastId).flatMapSuccess {
            guaranteeMeta2(episodeIds, it.id)
        }
    }

    private fun guaranteeMeta(
        episodeId: ValidEpisodeId,
        podcastId: ValidPodcastId
    ): Single<Result<ValidEpisodeId.Local>> {
        // Local ids are returned at once, even before the podcast is checked.
        if (episodeId is ValidEpisodeId.Local) {
            return Single.just(Result.success(episodeId))
        }

        // A failed meta lookup counts as "no meta" rather than an error, so the insert branch
        // runs.
        return podcastEditor.guaranteePodcast(podcastId).flatMapSuccess {
            episodeRepository.episodeMetaById(episodeId.guid).map<Result<Pair<LocalPodcastId, EpisodeMeta?>>> { meta ->
                Result.success(Pair(it.id, meta))
            }.onErrorReturn { exc ->
                Result.success(Pair(it.id, null))
            }
        }.flatMapSuccess {
            val (podcastId, meta) = it
            // An existing meta gives its guid as a local id; otherwise a bare meta with a remote
            // id and the podcast's local id is inserted.
            if (meta != null) {
                Single.just(Result.success(ValidEpisodeId.Local(meta.episodeId.guid)))
            } else {
                val newMeta = EpisodeMeta(
                    episodeId = ValidEpisodeId.Remote(episodeId.guid),
                    podcastId = podcastId
                )
                episodeRepository.insertMeta(newMeta, podcastId).mapToResult()
            }
        }
    }

    /**
     * Unlike the Result-based helpers, this throws on failure: getOrThrow errors the Single, and
     * the episode is reloaded by its local id.
     */
    fun guaranteedEpisode(episode: LocalEpisode): Single<LocalEpisode> {
        return guaranteeEpisode(episode, episode.podcastId)
            .observeOn(scheduler)
            .map { it.getOrThrow() }
            .flatMap { episodeRepository.episodeByIdOnce(it) }
            .observeOn(scheduler)
    }

    /**
     * Cache protocol: the first caller for a guid finds no entry, stores Loading and gets Missing
     * locally, so only it runs the insert. Callers during the insert see Loading and wait on the
     * change subject. Later callers get the stored Value or Error directly.
     */
    fun guaranteeEpisode(
        episode: LocalEpisode,
        podcastId: ValidPodcastId
    ): Single<Result<ValidEpisodeId.Local>> {
        // Episodes that are already local need no insert and no cache entry.
        if (episode.episodeId is ValidEpisodeId.Local) {
            return Single.just(Result.success(episode.episodeId))
        }

        val cacheId = Guid(episode.episodeId.guid)
        val cacheEntry = synchronized(localIdCache) {
            var cacheEntry = localIdCache[cacheId]
            if (cacheEntry == null) {
                // Other callers wait for this entry while this caller does the insert
                localIdCache[cacheId] = CacheEntryLoading()
                // Missing is only returned to this caller and is never stored in the map.
                cacheEntry = CacheEntryMissing()
            }
            cacheEntry
        }

        // A stored Error is replayed to every later call for that guid.
        return when (cacheEntry) {
            is CacheEntryMissing -> {
                doGuaranteeEpisode(episode, cacheId, podcastId)
            }
            is CacheEntryValue -> {
                Single.just(Result.success(cacheEntry.value))
            }
            is CacheEntryLoading -> {
                getLoadingSingle(cacheId)
            }
            is CacheEntryError -> Single.just(Result.failure(cacheEntry.error))
        }
    }

    /**
     * Only the caller that saw Missing runs this, so one insert per guid is attempted through this
     * path.
     */
    private fun doGuaranteeEpisode(
        episode: LocalEpisode,
        cacheId: Guid,
        podcastId: ValidPodcastId
    ): Single<Result<ValidEpisodeId.Local>> {
        return podcastEditor.guaranteePodcast(podcastId)
            .observeOn(singleScheduler)
            .flatMapSuccess {
                val podcastId = it.id
                // Checks again for a local id; it always falls to the insert branch when called
                // from guaranteeEpisode.
                if (episode.episodeId is ValidEpisodeId.Local) {
                    Single.just(Result.success(episode.episodeId as ValidEpisodeId.Local))
                } else {
                    // Re-links the episode to the podcast's local id before insert.
                    val newEpisode = episode.copy(
                        podcastId = podcastId
                    )
                    episodeRepository.insert(newEpisode)
                        .map { insertedId ->
                            Result.success(insertedId)
                        }
                        .onErrorReturn { Result.failure(it) }
                }
            }
            .observeOn(singleScheduler)
            .doOnSuccess { result ->
                insertResultIntoCache(cacheId, result)
            }
            .doOnSuccess { Timber.d("-> ensureEpisode: result: $it") }
            .decoupleOld(singleScheduler, disposeBag)
    }

    /**
     * Inserts many remote episodes under the podcast's local id and fills localIdCache so later
     * guaranteeEpisode calls for those guids skip the insert. It does not store Loading entries
     * first.
     */
    fun insertEpisodes(
        podcastId: ValidPodcastId,
        episodes: List<RemoteEpisode>
    ): Single<Result<List<ValidEpisodeId.Local>>> {
        return podcastEditor.guaranteePodcast(podcastId)
            .observeOn(singleScheduler)
            .flatMapSuccess { podcastIdR ->
                val podcastId = podcastIdR.id
                val newEpisodes = episodes.map {
                    it.copy(
                        podcastId = podcastId
                    )
                }
                episodeRepository
                    .insertAll(newEpisodes)
                    .map { Result.success(it) }
                    .onErrorReturn { Result.failure(it) }
            }
            .observeOn(singleScheduler)
            .doOnSuccess { result ->
                if (result.isSuccess) {
                    // Each returned local id is cached under its own guid.
                    result.getOrNull()?.forEach {
                        insertResultIntoCache(Guid(it.guid), Result.success(it))
                    }
                } else {
                    // On failure, every input guid gets the same error entry, so later
                    // guaranteeEpisode calls for them fail at once.
                    episodes.forEach {
                        insertResultIntoCache(
                            Guid(it.episodeId.guid),
                            Result.failure(result.exceptionOrNull()!!)
                        )
                    }
                }
            }
            .doOnSuccess { Timber.d("-> ensureEpisode: result: $it") }
            .decouple(singleScheduler, disposeBag)
    }

    /**
     * Each emitted guid triggers a fresh read of this entry; other guids and entries still Loading
     * give empty, so the waiter keeps listening. take(1) finishes on the first Value or Error, and
     * an Error becomes a failed Result.
     */
    private fun getLoadingSingle(cacheId: Guid): Single<Result<ValidEpisodeId.Local>> {
        return localIdCacheChangeSubject.observeOn(singleScheduler)
            .flatMap {
                val value = localIdCache[cacheId]
                when (value) {
                    is CacheEntryValue -> Observable.just(value.value)
                    is CacheEntryError -> Observable.error(value.error)
                    else -> {
                        Observable.empty()
                    }
                }
            }
            .take(1).singleOrError().map {
                Result.success(it)
            }
            .onErrorReturn {
                Result.failure(it)
            }
    }

    /**
     * Every result becomes a stored entry: a non-null id gives Value, otherwise the exception
     * gives Error.
     */
    private fun insertResultIntoCache(
        cacheId: Guid,
        value: Result<ValidEpisodeId.Local>
    ) {
        val entryValue = value.getOrNull()
        val newEntry = if (entryValue != null) {
            CacheEntryValue(entryValue)
        } else {
            CacheEntryError(value.exceptionOrNull()!!)
        }
        // Writes under the same lock guaranteeEpisode uses, then notifies outside it, so a waiter
        // woken by the subject reads the new entry.
        synchronized(localIdCache) {
            localIdCache[cacheId] = newEntry
        }
        localIdCacheChangeSubject.onNext(cacheId)
    }

    /**
     * Toggling a favorite also marks the episode INTERACTED; the result is the new flag value,
     * known before the write.
     */
    private fun toggleFavoriteInMeta(meta: EpisodeMeta): Single<Result<Boolean>> {
        val newFavoriteValue = !meta.isFavorite
        return episodeRepository.updateEpisodeMeta(
            meta.copy(
                state = meta.state + EpisodeState.INTERACTED,
                isFavorite = newFavoriteValue
            )
        ).observeOn(scheduler)
            .map {
                Result.success(newFavoriteValue)
            }
    }

    /**
     * Deletes the rows for the given local ids and wraps the outcome as a Result.
     */
    fun deleteEpisodeEntities(episodesToDelete: List<ValidEpisodeId.Local>) =
        Single.just(episodesToDelete)
            .flatMap { episodeRepository.delete(it) }
            .mapToResult()

    /**
     * Order: remove each download without notification, then remove the episodes from the main
     * playlist, then delete or mark them deleted. A thrown error stops the later steps.
     */
    fun deleteEpisodes(episodesToDelete: List<LocalEpisode>, shouldDeleteEpisodeEntity: Boolean) =
        Single.just(episodesToDelete)
            .flatMap { episodes ->
                Flowable.fromIterable(episodes)
                    .observeOn(scheduler)
                    .flatMap {
                        downloadRepository.removeDownload(it, notify = false)
                            .toFlowable()
                    }
                    .toList().map { episodes }
            }
            .map { episodes ->
                episodes.map { it.episodeId }
            }
            .flatMap { episodeIds ->
                playlistRepository
                    .removeFromMainPlaylist(episodeIds.map { it.guid })
                    .toSingleDefault(0)
                    .map { episodeIds }
            }
            .flatMap { deleteEntries ->
                episodeRepository.deleteEpisodeAndMarkAsDeleted(
                    deleteEntries,
                    shouldDeleteEpisodeEntity
                )
            }
            .decouple(scheduler, disposeBag)

    /**
     * Reads the meta, stores the download id and type, optionally adds INTERACTED, and returns the
     * updated meta; read or write errors become a failed Result.
     */
    private fun updateDownloadId(
        episodeId: ValidEpisodeId.Local,
        downloadId: Long,
        markInteracted: Boolean,
        downloadType: PodcastContract.DownloadType = PodcastContract.DownloadType.AUTO
    ): Single<Result<EpisodeMeta>> {
        return episodeRepository.episodeMetaById(episodeId.guid)
            .map { meta ->
                meta.copy(
                    state = if (markInteracted) {
                        meta.state + EpisodeState.INTERACTED
                    } else {
                        meta.state
                    },
                    downloadType = downloadType,
                    downloadId = downloadId
                )
            }
            .flatMap { meta ->
                episodeRepository.updateEpisodeMeta(meta)
                    .map {
                        meta
                    }
            }
            .map { Result.success(it) }
            .onErrorReturn { Result.failure<EpisodeMeta>(it) }
    }
}
