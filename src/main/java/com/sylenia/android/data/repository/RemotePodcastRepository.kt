/*
 * Loads podcast feeds and their episodes by iTunes id or by feed URL, and caches each result per
 * feed URL and page in a three-entry LRU cache. An iTunes id without a feed URL is first resolved
 * to a URL, so every lookup ends in podcastByUrlAndOptionalItunesId. That method picks a cache
 * entry, then serves it, waits on a load in flight or starts a new one. startLoading writes each
 * result through insert, which signals changeSubject so that getLoadingSingle waiters re-read the
 * cache. Successful loads and batch new-episode checks also publish to the podcast and episode
 * update streams.
 */
package com.sylenia.android.data.repository

import android.content.ComponentCallbacks2
import androidx.collection.LruCache
import com.sylenia.android.clean.common.ProcastEpisodeInfo
import com.sylenia.android.clean.ktx.mapSuccess
import com.sylenia.android.data.common.ItunesPodcastId
import com.sylenia.android.data.common.LocalPodcastId
import com.sylenia.android.data.common.Page
import com.sylenia.android.data.common.RemotePodcastId
import com.sylenia.android.data.common.UrlAndItunesPodcastId
import com.sylenia.android.data.common.UrlPodcastId
import com.sylenia.android.data.common.ValidEpisodeId
import com.sylenia.android.data.model.CacheEntry
import com.sylenia.android.data.model.CacheEntryError
import com.sylenia.android.data.model.CacheEntryLoading
import com.sylenia.android.data.model.CacheEntryMissing
import com.sylenia.android.data.model.CacheEntryValue
import com.sylenia.android.data.procastapi.PodcastUpdateInfo
import com.sylenia.android.feeds.Podcast
import com.sylenia.android.feeds.RemoteEpisode
import com.sylenia.android.feeds.RemotePodcast
import com.sylenia.android.feeds.RemotePodcastAndEpisodes
import com.sylenia.android.feeds.xml.FeedLoader
import com.sylenia.android.network.ProcastApiClient
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Singles
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.PublishSubject
import java.io.IOException
import java.util.Date
import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber

@Singleton
class RemotePodcastRepository @Inject constructor(
    private val scheduler: Scheduler,
    private val feedLoader: FeedLoader,
    private val itunesIdRepository: ItunesIdRepository,
    private val procastApiClient: ProcastApiClient
) {

    /**
     * Emits the feed URL after every cache write. As a PublishSubject it does not replay, so only
     * waiters already subscribed see a given write.
     */
    private val changeSubject = PublishSubject.create<String>()

    /**
     * Maps an iTunes id and page to a feed URL, and is written by insert whenever an iTunes id is
     * known.
     */
    private val byItunesId = mutableMapOf<Pair<String, Page>, String>()
    /**
     * Holds three entries, keyed by URL and page, so one feed loaded with two page sizes takes two
     * slots.
     */
    private val byFeedUrl =
        LruCache<Pair<String, Page>, CacheEntry<RemotePodcastAndEpisodes>>(3)

    /**
     * Holds the load subscriptions made in startLoading, so a load keeps running after the caller
     * that started it unsubscribes.
     */
    private var loaderBag = CompositeDisposable()

    private val remotePodcastUpdatesSubject = PublishSubject.create<List<RemotePodcast>>()
    /**
     * distinctUntilChanged drops a list equal to the previous one, and LATEST keeps only the
     * newest list while a slow consumer catches up.
     */
    val remotePodcastUpdates: Flowable<List<RemotePodcast>>
        get() = remotePodcastUpdatesSubject.observeOn(scheduler).distinctUntilChanged()
            .toFlowable(BackpressureStrategy.LATEST).observeOn(scheduler)

    /**
     * Fed by newEpisodesForPodcasts and by each successful startLoading.
     */
    private val remoteEpisodesUpdatesSubject =
        PublishSubject.create<Map<RemotePodcastId, List<RemoteEpisode>>>()

    /**
     * Get all updates from all podcasts.
     */
    val remoteEpisodesUpdates: Flowable<Map<RemotePodcastId, List<RemoteEpisode>>>
        get() = remoteEpisodesUpdatesSubject.observeOn(scheduler)
            .filter { map -> map.values.sumOf { l -> l.size } > 0 }
            .distinctUntilChanged().toFlowable(BackpressureStrategy.LATEST).observeOn(scheduler)

    /**
     * An ItunesPodcastId that already carries a feed URL skips the URL lookup.
     * distinctUntilChanged drops a repeated result, such as a reload that returns the value
     * already served from cache.
     */
    fun podcastById(
        podcastId: RemotePodcastId,
        pageSize: Page,
        forceReload: Boolean = false
    ): Observable<Result<RemotePodcastAndEpisodes>> {
        return when (podcastId) {
            is ItunesPodcastId -> {
                if (podcastId.feedUrl.isNullOrEmpty()) {
                    podcastByItunesId(podcastId, pageSize, forceReload)
                } else {
                    podcastByUrlAndOptionalItunesId(
                        UrlPodcastId(podcastId.feedUrl, podcastId.id),
                        pageSize,
                        forceReload
                    )
                }
            }

            is UrlPodcastId -> podcastByUrlAndOptionalItunesId(podcastId, pageSize, forceReload)
            is UrlAndItunesPodcastId -> podcastByUrlAndOptionalItunesId(
                UrlPodcastId(podcastId.feedUrl, podcastId.itunesId),
                pageSize,
                forceReload
            )
        }.distinctUntilChanged()
    }

    /**
     * Uses only the first emission, which for a stale cache entry is the cached value. An unknown
     * guid gives RemoteEpisode.invalid instead of a failure.
     */
    fun episodeById(
        episodeId: ValidEpisodeId,
        podcastId: RemotePodcastId
    ): Single<Result<RemoteEpisode>> = podcastById(podcastId, Page.maxSize).take(1).singleOrError()
        .mapSuccess { pAndE ->
            pAndE.episodes.firstOrNull { it.episodeId.guid == episodeId.guid }
                ?: RemoteEpisode.invalid
        }

    /**
     * Each podcast lands in exactly one list, split on a blank iTunes id. Results are grouped by
     * podcast: pairs (e1,A),(e2,A),(e3,B) become {A:[e1,e2], B:[e3]}, and podcasts with no
     * episodes drop out.
     */
    fun newEpisodesForPodcasts(podcastList: List<Podcast>): Single<Map<Podcast, List<RemoteEpisode>>> {
        val itunesPodcasts = podcastList.filter { !it.itunesId.isNullOrBlank() }
        val rssPodcasts = podcastList.filter { it.itunesId.isNullOrBlank() }

        return Singles.zip(
            getItunesUpdaters(itunesPodcasts),
            getFeedUrlUpdaters(rssPodcasts)
        ).map { it.first + it.second }.map { episodeList ->
            episodeList.groupBy { it.second }.mapValues { entry ->
                entry.value.map { it.first }
            }.filterValues { it.isNotEmpty() }
        }.doOnSuccess { updates ->
            val map = updates.entries.associate { (podcast, episodes) ->
                RemotePodcastId.from(podcast.url, podcast.itunesId)!! to episodes
            }
            // Published even when empty, because the remoteEpisodesUpdates filter discards maps
            // whose lists hold no episodes in total.
            remoteEpisodesUpdatesSubject.onNext(map)
        }
    }


    private fun getFeedUrlUpdaters(urlOnlyPodcasts: List<Podcast>): Single<List<Pair<RemoteEpisode, Podcast>>> {
        // Fetches at most four feeds at once. A failing feed yields nothing instead of failing the
        // whole list.
        val j = Observable.fromIterable(urlOnlyPodcasts).observeOn(scheduler)
            .flatMap(::checkOriginalFeedForUpdates, 4).toList()
            .map { updatedPodcasts ->
                val byUrl = urlOnlyPodcasts.associateBy { it.url }
                // Matches each loaded feed back to its podcast by the URL held in podcastId.id. A
                // feed whose id differs from the requested URL is dropped.
                updatedPodcasts.mapNotNull { updated ->
                    byUrl[updated.podcast.podcastId.id]?.let { p -> updated to p }
                }
            }
            .map { l ->
            l.flatMap { (podcastAndEpisodes, podcast) ->
                podcastAndEpisodes.episodes.filter {
                    // Keeps undated episodes and those published after latestEpisodeAt, or after
                    // modifiedAt when that is null. With a reference of day 10, an episode from
                    // day 12 stays and one from day 9 goes. When both dates are null, only undated
                    // episodes stay.
                    it.pubDate == null || (podcast.latestEpisodeAt
                        ?: podcast.modifiedAt).let { date ->
                        date != null && it.pubDate?.after(date) == true
                    }
                }.map {
                    // Replaces the remote podcast id with the local storage id so the episode
                    // refers to the stored podcast.
                    it.copy(podcastId = LocalPodcastId(podcast.storageId)) to podcast
                }
            }
        }
        return j
    }


    private fun getItunesUpdaters(itunesPodcasts: List<Podcast>): Single<List<Pair<RemoteEpisode, Podcast>>> {
        // Emits the whole list once, so a single backend request covers all iTunes podcasts.
        return Observable.just(itunesPodcasts).observeOn(scheduler).map { podcastList ->
            podcastList.mapNotNull { podcast ->
                podcast.itunesId?.let {
                    // Without a latest episode date, the current moment is sent as the reference
                    // time.
                    PodcastUpdateInfo(it, podcast.latestEpisodeAt ?: Date())
                }
            }
        }.flatMap(::checkForNewEpisodesProcast).toList()
            .map { it.flatten() }.map { remotePodcasts ->
                val byItunesId = itunesPodcasts.associateBy { it.itunesId }
                // Results whose iTunes id matches no requested podcast are dropped.
                remotePodcasts.mapNotNull { info ->
                    byItunesId[info.itunesId]?.let { p -> info to p }
                }.map { (episodeInfo, podcast) ->
                    RemoteEpisode.fromProcast(episodeInfo, podcast.podcastId) to podcast
                }
            }
    }


    private fun checkOriginalFeedForUpdates(it: Podcast): Observable<RemotePodcastAndEpisodes> {
        // Only the first page is loaded, and any error becomes an empty result.
        return feedLoader.loadFeed(UrlPodcastId(it.url, null), Page.first).toObservable()
            .onErrorResumeNext(Observable.empty())
    }

    private fun checkForNewEpisodesProcast(updateInfoList: List<PodcastUpdateInfo>): Observable<List<ProcastEpisodeInfo>> {
        // An empty list returns an empty result without calling the backend.
        if (updateInfoList.isEmpty()) return Observable.just(emptyList())
        Timber.d(
            updateInfoList.joinToString { "${it.podcastItunesId}: ${it.updatedAt}" }
        )
        // Any error becomes an empty list. IOExceptions are silent, and all other errors are
        // logged.
        return procastApiClient.getNewEpisodes(updateInfoList).observeOn(scheduler).toObservable()
            .onErrorReturn { error ->
                if (error !is IOException) {
                    Timber.e(error, "Error loading episodes from procast backend.")
                }
                emptyList()
            }
    }


    fun onTrimMemory(level: Int) {
        // At the critical level the cache is emptied; at every other level one entry is kept.
        if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
            byFeedUrl.trimToSize(0)
        } else {
            byFeedUrl.trimToSize(1)
        }
    }


    private fun podcastByItunesId(
        podcastId: ItunesPodcastId,
        pageSize: Page,
        forceReload: Boolean = false
    ): Observable<Result<RemotePodcastAndEpisodes>> {
        // Only the first resolved URL is used, and a failed lookup becomes Result.failure.
        return itunesIdRepository.urlByItunesId(podcastId.id).observeOn(scheduler).toObservable()
            .take(1).switchMap {
                podcastByUrlAndOptionalItunesId(
                    UrlPodcastId(it, podcastId.id), pageSize, forceReload
                )
            }.onErrorReturn { Result.failure(it) }

    }

    private fun podcastByUrlAndOptionalItunesId(
        podcastId: UrlPodcastId, page: Page, forceReload: Boolean = false
    ): Observable<Result<RemotePodcastAndEpisodes>> {
        return Observable.just(podcastId).subscribeOn(scheduler).observeOn(scheduler).map {
            // forceReload ignores any cached entry. On a miss, Loading is stored at once, so
            // concurrent callers wait for this load instead of starting their own.
            byFeedUrl[it.id to page].takeUnless { forceReload }
                ?: CacheEntryMissing<RemotePodcastAndEpisodes>()
                    .also { _ -> // mark as loading on cache miss immediately
                        insert(it.id, null, page, CacheEntryLoading())
                    }
        }.take(1).switchMap { byUrlOrItunesId ->
            when (byUrlOrItunesId) {
                is CacheEntryValue<RemotePodcastAndEpisodes> -> {
                    // values older than five minutes are shown and reloaded
                    if (byUrlOrItunesId.ageInMillis() > 300000L) {
                        // Older than 300000 ms (five minutes): the cached value is emitted first,
                        // then the reloaded one.
                        startLoading(podcastId, page).startWith(byUrlOrItunesId.value)
                    } else {
                        Observable.just(byUrlOrItunesId.value)
                    }
                }

                is CacheEntryLoading<*> -> {
                    // Another caller's load is in flight, so this one waits for its result.
                    getLoadingSingle(podcastId.id, page)
                }

                is CacheEntryError<*> -> {
                    // A stored error is not served; each new request retries the load.
                    startLoading(podcastId, page)
                }

                is CacheEntryMissing<*> -> {
                    startLoading(podcastId, page)
                }
            }
        }.map { Result.success(it) }.onErrorReturn { Result.failure(it) }
    }

    private fun startLoading(
        podcastId: UrlPodcastId, page: Page
    ): Observable<RemotePodcastAndEpisodes> {
        // Subscribes independently of the returned stream, so the fetch runs whether or not the
        // caller subscribes.
        Single.just(podcastId to page).observeOn(scheduler).doOnSuccess { pair ->
            insert(pair.first.id, pair.first.itunesId, page, CacheEntryLoading())
        }.flatMap { (id, p) ->
            feedLoader.loadFeed(id, p)
        }.observeOn(scheduler).map<CacheEntry<RemotePodcastAndEpisodes>> { CacheEntryValue(it) }
            .onErrorReturn {
                // Stores the failure as an entry so that waiters receive it as an error.
                CacheEntryError(it)
            }.subscribe { entry ->
                insert(podcastId.id, podcastId.itunesId, page, entry)

                // The update streams are fed only on success.
                if (entry is CacheEntryValue<RemotePodcastAndEpisodes>) {
                    remoteEpisodesUpdatesSubject.onNext(mapOf(podcastId to entry.value.episodes))
                    remotePodcastUpdatesSubject.onNext(listOf(entry.value.podcast))
                }
            }
            .addTo(loaderBag)
        return getLoadingSingle(podcastId.id, page)
    }

    /**
     * Re-reads this URL's entry on every cache write for any URL. Loading, missing or evicted
     * entries keep it waiting, and take(1) ends it at the first value or error.
     */
    private fun getLoadingSingle(url: String, page: Page): Observable<RemotePodcastAndEpisodes> {
        return changeSubject.observeOn(scheduler).flatMap {
            val newValue: CacheEntry<RemotePodcastAndEpisodes>? = byFeedUrl[url to page]
            when (newValue) {
                is CacheEntryValue<RemotePodcastAndEpisodes> -> Observable.just(newValue.value)
                is CacheEntryError<*> -> Observable.error(newValue.error)
                else -> Observable.empty()
            }
        }.take(1)
    }


    private fun insert(
        url: String, itunesId: String?, page: Page, entry: CacheEntry<RemotePodcastAndEpisodes>
    ) {
        // The entry is stored before the signal is sent, so waiters woken by changeSubject read
        // the new entry.
        byFeedUrl.put(url to page, entry)
        if (itunesId != null) {
            byItunesId[itunesId to page] = url
        }
        changeSubject.onNext(url)
    }
}
