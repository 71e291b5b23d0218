/*
 * Subscribes the user to top podcasts for each chosen genre. For each genre it fetches a top list
 * for the discover country, keeps each podcast id once, looks up each podcast to get its feed URL
 * and subscribes without unsubscribing. The results are collected into one list, the network work
 * runs on the io scheduler, and the view is notified on the main thread. Loading is shown at the
 * start and hidden on both success and error.
 */
package com.sylenia.android.clean.home.onboarding

import com.sylenia.android.R
import com.sylenia.android.clean.common.Country
import com.sylenia.android.clean.home.common.SimplePresenter
import com.sylenia.android.clean.ktx.flatMapSuccess
import com.sylenia.android.core.PodcastUseCase
import com.sylenia.android.data.common.UrlPodcastId
import com.sylenia.android.feeds.itunes.ITunesGenres
import com.sylenia.android.network.DiscoveryApiClient
import com.sylenia.android.storage.PodcastContract
import com.sylenia.android.util.Settings
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.util.Locale
import javax.inject.Inject
import timber.log.Timber

class OnboardingInterestSelectionPresenter @Inject constructor(
        private val discoveryApiClient: DiscoveryApiClient,
        private val podcastUseCase: PodcastUseCase,
        private val settings: Settings): SimplePresenter<OnboardingInterestSelectionView>() {

    /**
     * Every callback uses a safe call, so nothing reaches the view while this is null.
     */
    override var view: OnboardingInterestSelectionView? = null
    /**
     * Collects the subscription made by each subscribeToGenres call.
     */
    private val disposeBag = CompositeDisposable()

    fun subscribeToGenres(interests: List<ITunesGenres>) {
        val genres = interests.map { it.genreId }

        // Uses the saved discover country or the best matching locale, lowercased with the default
        // locale.
        val country = (settings.loadDiscoverCountry() ?: Country.bestMatchingLocale(Country.DE)).toString()
            .lowercase(Locale.getDefault())

        view?.loading(true)

        // Because flatMap runs the genre requests concurrently, entries from different genres can
        // arrive in any order.
        Observable.fromIterable(genres)
            .flatMap { genreId ->
                discoveryApiClient
                    .getTopPodcasts(country, 3, true, genreId.toString())
                    .toObservable()
            }
            .flatMapIterable { it.feed.entry }
            // A podcast listed under two chosen genres is subscribed once.
            .distinct { it.id }
            .map { Result.success(it) }
            .onErrorReturn { Result.failure(it) }
            .flatMapSuccess { discoveredPodcast ->
                discoveryApiClient
                    .lookup(discoveredPodcast.id)
                    .map { Result.success(it.results.first()) }
                    .onErrorReturn { Result.failure(it) }
            }
            .flatMapSuccess { podcast ->
                val feedUrl = podcast.feedUrl
                // A podcast without a feed URL emits nothing, so it is missing from the collected
                // list and the logged count.
                if (feedUrl == null) {
                    Observable.empty()
                } else {

                    // A podcast already subscribed stays subscribed.
                    podcastUseCase.toggleSubscription(UrlPodcastId(feedUrl, podcast.podcastId), subscribeOnly = true).toObservable()
                }
            }

            .toList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

            .subscribe(this::subscribeTopPodcastsSuccess, this::subscribeTopPodcastError)
            .addTo(disposeBag)
    }

    /**
     * The size counts the results that reached toList and is only logged.
     */
    fun subscribeTopPodcastsSuccess(it: List<Result<PodcastContract.PodcastSubscriptionState>>) {
        Timber.d("Added ${it.size} podcasts")
        view?.loading(false)
        view?.subscribeFinished()
    }

    /**
     * An IOException gets the no-connectivity message and any other error gets the generic loading
     * message.
     */
    private fun subscribeTopPodcastError(it: Throwable) {
        view?.loading(false)
        when (it) {
            is IOException -> view?.showError(R.string.msg_error_no_network_connectivity, it)
            else -> view?.showError(R.string.msg_error_loading_podcast, it)
        }
    }

}
