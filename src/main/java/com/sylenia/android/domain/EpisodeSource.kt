/*
 * Builds reactive streams of episode collections by joining stored episode rows with main-playlist
 * membership, download state, podcast details and the live play position. It can also merge a
 * podcast's remote episode page with the matching local rows. Every repository query passes
 * through localEpisodesEnriched, which uses combineLatest to join its inputs, and then through
 * mapToEpisodes, which turns each combined update into an EpisodeCollection. Shared state includes
 * the per-id stream cache, the lazily built favorite and download streams, and the shared podcast
 * map. The cache is read, written and cleared only on Schedulers.single().
 */
package com.sylenia.android.domain

import com.jakewharton.rx.replayingShare
import com.sylenia.android.clean.common.CurrentPlayPositionRepository
import com.sylenia.android.clean.common.reactive.map2
import com.sylenia.android.clean.home.common.Quadruple
import com.sylenia.android.clean.ktx.thirtyDaysBefore
import com.sylenia.android.data.common.Page
import com.sylenia.android.data.common.ValidEpisodeId
import com.sylenia.android.data.common.ValidPodcastId
import com.sylenia.android.data.model.DataPlaylistEntry
import com.sylenia.android.data.repository.DownloadRepository
import com.sylenia.android.data.repository.EpisodeRepository
import com.sylenia.android.data.repository.PlaylistRepository
import com.sylenia.android.data.repository.PodcastRepository
import com.sylenia.android.data.repository.RemotePodcastRepository
import com.sylenia.android.data.room.IEpisodeAndMetaEntity
import com.sylenia.android.feeds.EpisodeCollection
import com.sylenia.android.feeds.EpisodePageInfo
import com.sylenia.android.feeds.LocalEpisode
import com.sylenia.android.feeds.PagedRemoteEpisodes
import com.sylenia.android.feeds.Podcast
import com.sylenia.android.feeds.mapper.EpisodeMapper
import com.sylenia.android.services.ActiveDownloadInfo
import com.sylenia.android.storage.DownloadState
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Flowables
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import java.util.Date
import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber

/**
 * As a singleton, one episodeByIdCache and one set of lazy shared streams serve every injection
 * point.
 */
@Singleton
class EpisodeSource @Inject constructor(
    private val scheduler: Scheduler,
    private val episodeRepository: EpisodeRepository,
    private val podcastRepository: PodcastRepository,
    private val remotePodcastRepository: RemotePodcastRepository,
    private val playlistRepository: PlaylistRepository,
    private val downloadRepository: DownloadRepository,
    private val currentPlayPositionRepository: CurrentPlayPositionRepository
) {
    private val episodeMapper = EpisodeMapper()
    /**
     * Holds the short cache-removal subscriptions created by removeEpisodeByIdCacheEntry.
     */
    private val disposeBag = CompositeDisposable()

    /**
     * Local ids read the database with full episode data. Remote ids load the podcast's
     * Page.maxSize page narrowed to this id, and a failed Result is rethrown by getOrThrow.
     */
    fun fullEpisodeById(id: ValidEpisodeId, podcastId: ValidPodcastId) : Flowable<LocalEpisode> = when (id) {
        is ValidEpisodeId.Local -> localEpisodeById(id, true)
        is ValidEpisodeId.Remote -> episodesForPodcast(podcastId, Page.maxSize, listOf(id))
            .map2 { it.getOrThrow() }
            .flatMap {
                // Matches by guid. If the episode is not on the loaded page, that update emits
                // nothing.
                val episode = it.items.firstOrNull { ep -> ep.episodeId.guid == id.guid }
                episode?.let {
                    Flowable.just(episode)
                } ?: Flowable.empty()
            }
            .distinctUntilChanged()
    }

    /**
     * Empty collections are filtered out, so nothing is emitted until a row for the id exists.
     */
    fun localEpisodeById(id: ValidEpisodeId.Local, fullEpisode: Boolean = false): Flowable<LocalEpisode> =
        localEpisodesByGUIDs(
            listOf(id),
            fullEpisode
        )
            .filter { it.items.isNotEmpty() }.map2 { it.items.first() }


    /**
     * Keys compare by list order as well as content, so [a, b] and [b, a] create two separate
     * cached streams.
     */
    private val episodeByIdCache = mutableMapOf<Pair<List<ValidEpisodeId.Local>, Boolean>, Flowable<EpisodeCollection>>()

    fun localEpisodesByGUIDs(guids: List<ValidEpisodeId.Local>, fullEpisode: Boolean = false): Flowable<EpisodeCollection> {
        val request = Pair(guids, fullEpisode)
        // Lookup and insertion run on Schedulers.single(), the same thread used for removal. This
        // serializes every access to the unsynchronized map.
        return Flowable.just(request).observeOn(Schedulers.single())
            .flatMap { requestKey ->
                val leastOnce = episodeByIdCache.getOrElse(requestKey) {
                    // Only built on a cache miss. Later requests with an equal key reuse the
                    // stream stored below.
                    val localEpisodes = episodeRepository.episodesById(guids, fullEpisode)
                        .observeOn(scheduler).distinctUntilChanged()
                    // replayingShare shares one database subscription and replays the last
                    // collection to late subscribers. A cancellation reaching doOnCancel drops the
                    // entry, so the next request builds a fresh stream.
                    val shared = localEpisodesEnriched(localEpisodes)
                        .replayingShare()
                        .doOnCancel { removeEpisodeByIdCacheEntry(request) }
                    episodeByIdCache[request] = shared
                    shared
                }
                leastOnce
            }
    }

    /**
     * Removal is posted to the single scheduler rather than run inline, so it cannot interleave
     * with a lookup in localEpisodesByGUIDs.
     */
    private fun removeEpisodeByIdCacheEntry(request: Pair<List<ValidEpisodeId.Local>, Boolean>) =
        Single.just(request)
            .observeOn(Schedulers.single())
            .subscribe { episodeByIdCache.remove(it) }
            .addTo(disposeBag)


    /**
     * Uncached variant used by episodesForPodcast. It queries episode entities by guid rather than
     * episodesById.
     */
    private fun localEpisodeEntitiesByGUIDs(guids: List<ValidEpisodeId.Local>): Flowable<EpisodeCollection> {
        val localEpisodes = episodeRepository.episodesEntitiesByGUIDs(guids).observeOn(scheduler).distinctUntilChanged()
        return localEpisodesEnriched(localEpisodes)
    }

    /**
     * Built on first access and then shared by all subscribers, who get the last value replayed.
     */
    val favoriteEpisodes: Flowable<EpisodeCollection> by lazy {
        localEpisodesEnriched(episodeRepository.getFavoriteEpisodes())
            .observeOn(scheduler).distinctUntilChanged()
            .replayingShare()
    }

    val downloadedEpisodes: Flowable<EpisodeCollection> by lazy {
        localEpisodesEnriched(episodeRepository.getEpisodesWithDownloads())
            .map2 {
                // Keeps only episodes whose download is active, pending or finished. Any other
                // state is dropped from this list.
                it.copy( items = it.items.filter { ep -> DownloadState.isActiveOrPending(ep.downloadState) || DownloadState.isFinished(ep.downloadState) } )
            }
            .observeOn(scheduler).distinctUntilChanged()
            .replayingShare()
    }

    /**
     * Each call creates a new, uncached stream. The cutoff date is read once, when the repository
     * query is built.
     */
    fun getInboxEpisodes(page: Page): Flowable<EpisodeCollection> {
        return localEpisodesEnriched(episodeRepository.inboxEpisodes(inboxCutoffDate, page))
            .distinctUntilChanged()
            .replayingShare()
    }

    companion object {

        /**
         * Recomputed on every read: always thirty days before the current time.
         */
        val inboxCutoffDate: Date
            get() = Date().thirtyDaysBefore

    }

    /**
     * Takes one enriched snapshot. If the source completes without emitting, firstOrError fails
     * with NoSuchElementException.
     */
    fun allLocalEpisodes(): Single<List<LocalEpisode>> =
        localEpisodesEnriched(episodeRepository.allEpisodes())
            .map2 { it.items }
            .take(1)
            .firstOrError()
            .observeOn(scheduler)

    /**
     * Resolves the remote podcast id, loads that page remotely, then looks up stored rows for the
     * returned guids. If filterById is given, only those guids are looked up.
     */
    fun episodesForPodcast(id: ValidPodcastId, page: Page, filterById: List<ValidEpisodeId.Remote>? = null): Flowable<Result<EpisodeCollection>> {

        val remotePodcastId = PodcastSource.localToRemotePodcastId(id, podcastRepository)

        val remoteEpisodes = remotePodcastId
            .toObservable()
            .switchMap { remotePodcastRepository.podcastById(it, page) }
            .map { result ->
                val remotePodcast = result.getOrThrow()
                if (!remotePodcast.isInvalid) {
                    // The second argument is true only when the page came back full. With
                    // page.count 20, 20 episodes gives true and 13 gives false.
                    val info = EpisodePageInfo(page, remotePodcast.episodes.size == page.count)
                    PagedRemoteEpisodes(remotePodcast.episodes, info)
                } else {
                    // Remote failures and invalid podcasts both become
                    // PagedRemoteEpisodes.invalid, so local data can still be shown.
                    PagedRemoteEpisodes.invalid
                }
            }
            .doOnError { Timber.e(it, "Error loading podcast from remote source: ${it.message}") }
            .onErrorReturnItem(PagedRemoteEpisodes.invalid)
            .toFlowable(BackpressureStrategy.LATEST)
            .distinctUntilChanged()
            .doOnNext { Timber.d("-> Remote podcast for id: $id, episodes: ${it.items.size}, page: $page") }
            .doOnComplete { Timber.d("remoteSource: episode list completed") }


        // switchMap drops the local query for the previous remote page whenever a new one arrives.
        val localAndRemoteEpisodes = remoteEpisodes
            .switchMap { remoteEpisodes ->
                if (remoteEpisodes.isInvalid) {
                    // With no valid remote page there are no guids to look up, so local is marked
                    // invalid as well.
                    Flowable.just(Pair(EpisodeCollection.invalid, remoteEpisodes))
                } else {
                    // filterById narrows the remote guids. For example, remote [a, b, c] with
                    // filterById [b] looks up only b locally.
                    var filteredRemoteEpisodes = remoteEpisodes.items.map { it.episodeId.guid }
                    filterById?.let { referenceList ->
                        filteredRemoteEpisodes = filteredRemoteEpisodes.filter { referenceList.map { it.guid }.contains(it) }
                    }
                    // A local query error becomes EpisodeCollection.invalid, so the remote
                    // episodes can still be shown.
                    val localEpisodes = localEpisodeEntitiesByGUIDs(filteredRemoteEpisodes.map { ValidEpisodeId.Local(it) })
                        .doOnError { Timber.e(it, "Error loading podcast from local source: ${it.message}") }
                        .onErrorReturnItem(EpisodeCollection.invalid)
                        .doOnNext { Timber.d("-> Local podcast: $id, episodes: ${it.items.size}, page: ${it.pageInfo?.startIndex}") }
                    localEpisodes.map2 { Pair(it, remoteEpisodes) }.distinctUntilChanged()
                }
            }

        // Chooses an output from validity: both invalid emits nothing, only remote valid maps
        // remote items, only local valid emits local, and both valid merges. Errors raised
        // downstream end the stream as Result.failure.
        return localAndRemoteEpisodes.observeOn(scheduler).flatMap { (localEpisodes, remoteEpisodes) ->
                if (remoteEpisodes.isInvalid && localEpisodes.isInvalid) {
                    Flowable.empty()
                } else if (remoteEpisodes.isInvalid) {
                    Flowable.just(localEpisodes)
                } else if (localEpisodes.isInvalid) {
                    // Remote episodes with no stored rows are mapped directly into episode models.
                    val episodes = episodeMapper.mapAll(remoteEpisodes.items)
                    Flowable.just(EpisodeCollection(episodes, remoteEpisodes.pageInfo))
                } else {
                    Flowable.just(EpisodeCollection.mergeLocalAndRemote(localEpisodes, remoteEpisodes, episodeMapper))
                }
            }
            .distinctUntilChanged()
            .doOnNext { Timber.d("-> episodesForPodcast() podcast: $id, episodes: ${it.items.size}, page: $page") }
            .doOnComplete { Timber.d("episode list completed") }
            .map2 { Result.success(it) }
            .onErrorReturn { Result.failure(it) }
    }

    /**
     * combineLatest emits only after every input has produced a value. downloadsChanged is seeded
     * with Unit so it cannot hold back the first emission. Any input update re-maps the whole
     * list.
     */
    private fun localEpisodesEnriched(episodeSource: Flowable<out List<IEpisodeAndMetaEntity>>): Flowable<EpisodeCollection> =
        Flowables.combineLatest(
            episodeSource,
            playlistRepository.mainPlaylistEpisodeIdMap,
            downloadRepository.getDownloadByEpisode(),
            allPodcastsByStorageId,
            downloadRepository.downloadsChanged.startWith(Unit)
        ) { episodeEntries, playlist, downloadState, podcasts, _ ->
            Quadruple(episodeEntries, playlist, downloadState, podcasts)
        }
            .observeOn(scheduler)
            .map2 { (episodeEntries, playlist, downloadState, podcasts) ->
                mapToEpisodes(episodeEntries, playlist, downloadState, podcasts)
            }
            .distinctUntilChanged()

    /**
     * Builds one LocalEpisode per row. Queue membership is keyed by guid, while active downloads
     * and podcasts are keyed by the meta's numeric ids.
     */
    private fun mapToEpisodes(
        episodeEntries: List<IEpisodeAndMetaEntity>,
        playlist: Map<String, DataPlaylistEntry>,
        downloadState: Map<Long, ActiveDownloadInfo>,
        podcasts: Map<Long, Podcast>
    ): EpisodeCollection {


        // Read once per mapping pass, so every episode in this pass sees the same play position
        // snapshot.
        val currentPeek = currentPlayPositionRepository.peekPosition()
        val episodes = episodeEntries.map {
            val metaRoom = it.meta
            val episodeRoom = it.episode
            val isQueued = playlist[metaRoom.guid] != null
            val download = downloadState[metaRoom.downloadId]
            val podcast = podcasts[metaRoom.podcastId]
            val entity = episodeRoom?.download
            // The local file path comes from a finished download looked up by the row's download
            // URL.
            val finishedDownload = downloadRepository.getFinishedDownload(entity?.url)
            val downloadFilePath = finishedDownload?.localPath

            // The episode currently playing uses the live position instead of its stored one. If
            // the stored value is 1000 and the live value is 5000, the result is 5000.
            val playPosition = if (currentPeek?.guid != metaRoom.guid) metaRoom.playPosition else currentPeek.positionInMillis
            // An unknown podcast id falls back to Podcast.example, with a null image URL.
            LocalEpisode.fromEpisodeAndMetaEntity(it, podcast?.details?.imageUrl, podcast ?: Podcast.example, playPosition, isQueued, download, downloadFilePath)
        }
        return EpisodeCollection(episodes)
    }

    /** Current podcasts in our database, used to enrich episodes with podcast info. This is invalidated when any podcast changed, eh. */
    private val allPodcastsByStorageId: Flowable<Map<Long, Podcast>> =
        podcastRepository.allPodcastEntities
            .distinctUntilChanged()
            .map2 { it.map { podcast -> Podcast.fromPodcastAndMetaEntity(podcast) } }
            .map2 { it.associateBy { podcast -> podcast.storageId } }
            .replayingShare()
}
