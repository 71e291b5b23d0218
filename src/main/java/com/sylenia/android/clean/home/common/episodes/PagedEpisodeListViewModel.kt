/*
 * Episodes load in pages. A BehaviorSubject holds the list of loaded pages, each paired with a
 * Flowable of EpisodeCollection. Whenever that list changes, the pipeline switches to a
 * combineLatest over all page sources and pushes their items, concatenated in page order, to
 * listSource. Subclasses supply getPageSource. loadFirstPage starts over from the first page,
 * loadNextPage appends the page after the last, and onCleared resets the list to empty.
 */
package com.sylenia.android.clean.home.common.episodes

import android.content.Context
import com.sylenia.android.clean.common.util.IStringProvider
import com.sylenia.android.clean.home.playback.PlayerUseCase
import com.sylenia.android.clean.ktx.subscribeOnComputation
import com.sylenia.android.core.PodcastUseCase
import com.sylenia.android.data.common.Page
import com.sylenia.android.feeds.EpisodeCollection
import com.sylenia.android.feeds.LocalEpisode
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import timber.log.Timber

abstract class PagedEpisodeListViewModel(
    podcastUseCase: PodcastUseCase,
    playerUseCase: PlayerUseCase,
    appContext: Context,
    stringProvider: IStringProvider
) : EpisodeListViewModel(
    podcastUseCase = podcastUseCase,
    playerUseCase = playerUseCase,
    context = appContext,
    listContentName = "",
    stringProvider = stringProvider
) {

    /**
     * Holds the connections of replayed next-page sources so they can be cut on a reload or on
     * clearing.
     */
    private val pageDisposable = CompositeDisposable()
    private val pageUpdateDisposable = CompositeDisposable()
    /**
     * Starts with an empty list so that take(1) in loadNextPage always has a value to read.
     */
    private val pageSourceSubject =
        BehaviorSubject.createDefault<List<Pair<Page, Flowable<EpisodeCollection>>>>(
            emptyList()
        )

    protected abstract fun getPageSource(page: Page): Flowable<EpisodeCollection>

    override fun createEpisodeListSource(disposeBag: CompositeDisposable) {
        val subscription = pageSourceSubject
            .distinctUntilChanged()
            .toFlowable(BackpressureStrategy.LATEST)
            .subscribeOnComputation()
            .map { it.map { it.second } }
            .switchMap { sourceList -> mapPageSourcesToList(sourceList) }
            .subscribe(
                { list -> listSource.onNext(list) },
                { error -> handleError(error) }
            )
        disposeBag.add(subscription)
    }

    override fun onCleared() {
        super.onCleared()
        pageDisposable.clear()
        pageUpdateDisposable.clear()
        sendValueToPageSource(emptyList())
    }

    protected fun loadFirstPage() {
        pageDisposable.clear()
        createEpisodeListSource(episodeListSourceDisposeBag)
        val sourceProvider = getPageSource(Page.first)
        val source = listOf(Pair(Page.first, sourceProvider))
        sendValueToPageSource(source)
    }

    fun loadNextPage() {
        pageSourceSubject
            .take(1)
            .observeOn(Schedulers.single())
            .subscribe { sourceList ->
                val lastPage = sourceList.lastOrNull()?.first?.nextPage() ?: Page.first
                val sourceProvider = getPageSource(lastPage)
                    .replay(1)
                    .autoConnect(1) { disposables -> pageDisposable.add(disposables) }
                val source = listOf(Pair(lastPage, sourceProvider))
                val totalSource = sourceList + source
                sendValueToPageSource(totalSource)
            }
            .addTo(onClearedDisposeBag)
    }

    private fun sendValueToPageSource(pages: List<Pair<Page, Flowable<EpisodeCollection>>>) {
        Single.just(pages)
            .subscribeOnComputation()
            .subscribe { list -> pageSourceSubject.onNext(list) }
            .addTo(onClearedDisposeBag)
    }

    private fun mapPageSourcesToList(episodeSources: List<Flowable<EpisodeCollection>>): Flowable<List<LocalEpisode>> {
        // Nothing is emitted until every page source has emitted at least once.
        return Flowable.combineLatest<EpisodeCollection, List<LocalEpisode>>(episodeSources) { episodeResponses ->
            val validResponses = episodeResponses.filterIsInstance<EpisodeCollection>()
            val episodeLists = validResponses.map { it.items }
            val episodes = arrayListOf<LocalEpisode>()
            episodeLists.forEach { episodes.addAll(it) }
            episodes
        }.onErrorReturn { error ->
            Timber.e(error, "Error mapping episodes :(")
            emptyList()
        }
    }
}
