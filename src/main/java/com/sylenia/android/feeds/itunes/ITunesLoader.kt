/*
 * Reads podcast data through the discovery API client in three ways: a single lookup, the
 * categories for one country, and a search. Each public method subscribes upstream on the injected
 * scheduler and returns a Single. Each search sub-query swallows its errors as an empty list, so
 * if one half fails the other half's results still come through.
 */
package com.sylenia.android.feeds.itunes

import com.sylenia.android.clean.common.Country
import com.sylenia.android.network.DiscoveryApiClient
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import javax.inject.Inject

class ITunesLoader @Inject constructor(
  private val podcastDiscoveryApiClient: DiscoveryApiClient,
  private val scheduler: Scheduler,
) {

  /**
   * An empty stream or an empty results list fails the Single through firstOrError or first(). API
   * errors pass through unchanged.
   */
  fun lookupPodcast(itunesId: String): Single<ITunesPodcastResult> {
    return this.podcastDiscoveryApiClient
      .lookup(itunesId)
      .subscribeOn(this.scheduler)
      .firstOrError()
      .map { it.results.first() }
  }

  /**
   * If key "26" or its subgenres is missing, the result is an empty list. Otherwise the subgenres
   * are sorted by name and turned into (id, name) pairs, and any error becomes Result.failure.
   */
  fun loadPodcastCategories(countryCode: String): Single<Result<List<Pair<String, String>>>> {
    return this.podcastDiscoveryApiClient
      .getPodcastCategories(countryCode)
      .subscribeOn(this.scheduler)
      .firstOrError()
      .map {
        // the categories are the subgenres of the genre with id "26"
        it["26"]?.subgenres?.values?.toList().orEmpty()
          .sortedBy { genre -> genre.name }.map { genre -> Pair(genre.id, genre.name) }
      }
      .map { Result.success(it) }
      .onErrorReturn { Result.failure(it) }
  }

  fun searchPodcast(query: String, country: Country?): Single<List<PodcastSearchResult>> {
    val countryCode = country?.toString() ?: Country.bestMatchingLocale(Country.US).toString()

    return Observable.concat(
      searchPodcastByTitle(query, countryCode),
      searchPodcastByDescription(query, countryCode)
    )
      .subscribeOn(this.scheduler)
      .toList()
      .map {
        // For example, if the title search gives A, B and the description search gives B, C, the
        // output is A, B, C. The B kept is the title one, because concat emits the title results
        // first and distinctBy keeps the first match. Entries with a blank or null feedUrl are
        // dropped.
        it
          .flatMap { apiResult -> apiResult.results }
          .filter { apiResult -> apiResult.feedUrl?.isNotBlank() == true }
          .distinctBy { apiResult -> apiResult.podcastId }
          .mapNotNull { apiResult -> PodcastSearchResult.from(apiResult) }
      }
  }

  private fun searchPodcastByTitle(query: String, countryCode: String): Observable<ITunesPodcastResultList> =
    this.podcastDiscoveryApiClient
      .search(query, countryCode)
      .toObservable()
      .onErrorReturnItem(ITunesPodcastResultList())

  private fun searchPodcastByDescription(query: String, countryCode: String): Observable<ITunesPodcastResultList> =
    this.podcastDiscoveryApiClient
      .searchDescription(query, countryCode)
      .toObservable()
      .onErrorReturnItem(ITunesPodcastResultList())
}
