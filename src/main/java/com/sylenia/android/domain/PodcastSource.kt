/*
 * Merges locally stored podcasts with remote sources (a remote podcast repository, an iTunes
 * loader and a discovery API) into reactive streams of Podcast and discovery models. Subscribed
 * and all-podcast lists come straight from the local repository, are mapped on the injected
 * scheduler and are shared so late subscribers get the last list. Single-podcast loads and
 * searches pair remote data with matching local rows and update the local Podcast with the mapped
 * remote one, so locally held fields stay alongside fresh remote fields. Most streams turn errors
 * into Result.failure values instead of terminating.
 */
package com.sylenia.android.domain

import com.jakewharton.rx.replayingShare
import com.sylenia.android.clean.common.Country
import com.sylenia.android.clean.common.reactive.map2
import com.sylenia.android.clean.ktx.flatMapSuccess
import com.sylenia.android.clean.ktx.mapSuccess
import com.sylenia.android.clean.ktx.mapSuccessResult
import com.sylenia.android.data.common.ItunesPodcastId
import com.sylenia.android.data.common.LocalPodcastId
import com.sylenia.android.data.common.Page
import com.sylenia.android.data.common.RemotePodcastId
import com.sylenia.android.data.common.UrlPodcastId
import com.sylenia.android.data.common.ValidPodcastId
import com.sylenia.android.data.repository.PodcastRepository
import com.sylenia.android.data.repository.RemotePodcastRepository
import com.sylenia.android.domain.model.DiscoveredPodcast
import com.sylenia.android.domain.model.PodcastCategory
import com.sylenia.android.feeds.Podcast
import com.sylenia.android.feeds.RemotePodcast
import com.sylenia.android.feeds.itunes.ITunesLoader
import com.sylenia.android.feeds.itunes.PodcastSearchResult
import com.sylenia.android.feeds.mapper.PodcastMapper
import com.sylenia.android.network.DiscoveryApiClient
import com.sylenia.android.storage.PodcastContract
import com.sylenia.android.util.Settings

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.rxkotlin.Flowables

import java.io.IOException
import java.util.Locale

import javax.inject.Inject
import javax.inject.Singleton

import timber.log.Timber

@Singleton
class PodcastSource @Inject constructor(
        private val scheduler: Scheduler,
        private val podcastRepository: PodcastRepository,
        private val remotePodcastRepository: RemotePodcastRepository,
        private val settings: Settings,
        private val iTunesLoader: ITunesLoader,
        private val discoveryApiClient: DiscoveryApiClient
) {
    private val podcastMapper = PodcastMapper()

    /**
     * One-shot read of the subscribed list, with no de-duplication or sharing, unlike the live
     * stream below.
     */
    val subscribedPodcastsSnapshot: Single<List<Podcast>> = podcastRepository.getSubscribedPodcastsSnapshot()
            .observeOn(scheduler)
            .map { it.map { Podcast.fromPodcastAndMetaEntity(it) } }

    /**
     * distinctUntilChanged drops emissions equal to the previous list, and replayingShare keeps
     * one upstream subscription while anyone listens and replays the last list to each new
     * subscriber.
     */
    val subscribedPodcasts: Flowable<List<Podcast>> = podcastRepository.getSubscribedPodcasts()
            .observeOn(scheduler)
            .map2 { entities -> entities.map { Podcast.fromPodcastAndMetaEntity(it) } }
            .distinctUntilChanged()
            .replayingShare()

    val allPodcasts: Flowable<List<Podcast>> = podcastRepository.allPodcastEntities
            .observeOn(scheduler)
            .map2 { entities -> entities.map { Podcast.fromPodcastAndMetaEntity(it) } }
            .distinctUntilChanged()
            .replayingShare()

    companion object {
        // A RemotePodcastId is returned as is, and any other id is resolved by one local lookup
        // into a UrlPodcastId built from the stored url and iTunes id. Wrapping in
        // Single.just(...).flatMap defers that lookup until subscription.
        fun localToRemotePodcastId(id: ValidPodcastId, repository: PodcastRepository): Single<RemotePodcastId> {
            return Single.just(id)
                    .flatMap { vid ->
                        if (vid is RemotePodcastId) {
                            Single.just(vid)
                        } else {
                            repository.podcastByIdOnce(vid)
                                    .map { UrlPodcastId(it.url, it.itunesId) }
                        }
                    }
        }
    }

    // loaders

    fun podcastById(podcastId: ValidPodcastId): Flowable<Result<Podcast>> {
        // Local stream of the podcast row, logged on each emission.
        val localData = podcastRepository.podcastById(podcastId)
                .doOnNext { Timber.d("podcastById - local") }
        val idSingle = localToRemotePodcastId(podcastId, podcastRepository)
        // The id is resolved to a remote id first, and switchMap then loads the first page
        // remotely, keeping only the podcast from the result.
        val remoteData = idSingle
                .toObservable()
                .switchMap { remotePodcastRepository.podcastById(it, Page.first) }
                .mapSuccessResult { Result.success(it.podcast) }
                .toFlowable(BackpressureStrategy.LATEST)
                .doOnNext {
                    Timber.d("podcastById - remote")
                    // IOException failures are not logged as errors here, while every other remote
                    // failure is logged with the podcast id.
                    if (it.isFailure && it.exceptionOrNull() !is IOException) {
                        Timber.e(it.exceptionOrNull(), "Error loading podcast (id: $podcastId) from remote source: ${it.exceptionOrNull()?.message}")
                    }
                }

        // combineLatest emits nothing until both the local and the remote stream have produced at
        // least one value, then re-emits whenever either changes.
        return Flowables.combineLatest(localData, remoteData)
                .observeOn(scheduler)
                .map { (localDataResult, remoteDataResult) ->
                    when {
                        // With both sides present, the local podcast is updated with the mapped
                        // remote podcast, so the result carries local fields together with remote
                        // ones.
                        localDataResult.isSuccess && remoteDataResult.isSuccess -> {
                            val podcast = localDataResult.getOrThrow()
                            val remotePodcast = remoteDataResult.getOrThrow()
                            val updated = podcast.updateWith(podcastMapper.map(remotePodcast))
                            Result.success(updated)
                        }
                        // When both sides fail, the remote error is the one reported.
                        localDataResult.isFailure && remoteDataResult.isFailure -> Result.failure(remoteDataResult.exceptionOrNull()!!)
                        // A remote failure yields a failure even when local data loaded; the else
                        // branch covers a local failure alongside a remote success.
                        remoteDataResult.isFailure -> Result.failure(remoteDataResult.exceptionOrNull()!!)
                        else -> Result.failure(localDataResult.exceptionOrNull()!!)
                    }
                }.distinctUntilChanged()
    }

    // search

    fun searchPodcast(query: String): Flowable<Result<List<Podcast>>> {
        // The discover country is read once per call, when the stream is built.
        val country = settings.loadDiscoverCountry()
        return iTunesLoader.searchPodcast(query, country)
                .toFlowable()
                .flatMap { searchResult ->
                    val remoteIdsForCheck = searchResult.map { it.podcastId }.toSet()
                    // Local podcasts matching the search result ids are fetched and paired with
                    // the search results.
                    podcastRepository.podcastsByRemoteIds(remoteIdsForCheck).map2 { searchResult to it }
                }
                .map2 { (searchResults, localPodcasts) ->
                    val urlMap = localPodcasts.associateBy { it.url }
                    // If several local podcasts share a key, associateBy keeps the last one.
                    val itunesMap = localPodcasts.associateBy { it.itunesId }
                    searchResults.map { searchResult ->
                        val (url, itunesId) = searchResult.podcastId.urlAndItunesId
                        // An iTunes id match is tried before a URL match.
                        val localPodcast = itunesMap[itunesId] ?: urlMap[url]
                        val podcast = podcastMapper.map(RemotePodcast.fromPodcastSearchResult(searchResult))
                        // Results with a local match come back as the updated local podcast.
                        // Unmatched ones are the mapped search result alone.
                        localPodcast?.updateWith(podcast) ?: podcast
                    }
                }
                .map2 { Result.success(it) }
                .onErrorReturn { Result.failure(it) }
    }

    /**
     * A null query yields an empty success without calling the loader.
     */
    fun searchPodcastByTitle(query: String?): Single<Result<List<PodcastSearchResult>>> {
        if (query == null) {
            return Single.just(Result.success(emptyList<PodcastSearchResult>()))
        }
        val country = settings.loadDiscoverCountry()
        return iTunesLoader.searchPodcast(query, country)
                .map { Result.success(it) }
                .onErrorReturn { Result.failure(it) }
    }

    fun loadTopPodcasts(genreId: String, country: Country): Flowable<Result<List<DiscoveredPodcast>>> {
        // The country code is lowercased before the call. Errors become Result.failure before
        // mapSuccess, so a failed request skips the extraction step.
        val idsSingle = discoveryApiClient.getTopPodcasts(country.toString().lowercase(Locale.getDefault()), 99, true, genreId)
                .subscribeOn(scheduler)
                .map { Result.success(it) }
                .onErrorReturn { Result.failure(it) }
                .mapSuccess {
                    val podcasts = it.feed.entry
                    // Entries without an id are left out of the lookup set but still pass through
                    // to the mapping below.
                    val ids = podcasts.mapNotNull { it.id }.map { ItunesPodcastId(it, null) }.toSet()
                    podcasts to ids
                }
        // Local podcasts with the discovered iTunes ids are looked up, and their errors are also
        // turned into failures.
        return idsSingle.toFlowable().flatMapSuccess { (discoveredApiPodcasts, ids) ->
            podcastRepository.podcastsByRemoteIds(ids)
                .map2 { Result.success(discoveredApiPodcasts to it) }
                .onErrorReturn { Result.failure(it) }
        }
                .mapSuccess { (discoveredApiPodcasts, podcasts) ->
                    val existingState = podcasts.filter { !it.itunesId.isNullOrBlank() }
                            .associate { it.itunesId to it.subscriptionState }
                    // Each discovered entry takes its subscription state from the local podcast
                    // with the same non-blank iTunes id, defaulting to NONE. For example, an entry
                    // with id "42" matched by a subscribed local row keeps that row's state, while
                    // an unmatched entry gets NONE.
                    discoveredApiPodcasts.map { discoveredPodcast ->
                        val subscriptionState = existingState[discoveredPodcast.id] ?: PodcastContract.PodcastSubscriptionState.NONE
                        DiscoveredPodcast(
                                ItunesPodcastId(discoveredPodcast.id, null),
                                discoveredPodcast.name,
                                discoveredPodcast.allImageUrls(),
                                subscriptionState
                        )
                    }
                }
    }

    fun loadTopPodcastCategories(countryCode: String): Single<Result<List<PodcastCategory>>> {
        return iTunesLoader.loadPodcastCategories(countryCode).mapSuccess { categoryPairs ->
            val categories = categoryPairs.map { PodcastCategory(it.first, it.second) }
            // The catch-all category is always placed first, ahead of the loaded ones.
            listOf(PodcastCategory.allCategory) + categories
        }
    }

    /**
     * Loads the given local podcasts, turning stream errors into a failure value.
     */
    fun localPodcastsById(ids: List<LocalPodcastId>): Flowable<Result<List<Podcast>>> {
        return podcastRepository.podcastsByIds(ids)
                .map2 { Result.success(it) }
                .onErrorReturn { Result.failure(it) }
    }

}
