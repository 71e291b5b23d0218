/*
 * Imports podcast subscriptions from an OPML document. importPodcastsFromOPML reads the current
 * subscription URLs, parses the OPML at the given Uri and drops feeds already subscribed. For each
 * remaining item it searches by title, loads the podcast by the chosen id, adds it and stores up
 * to three of its episodes. Per-item results are collected into one list, and the number of
 * successes is returned as a Single.
 */
package com.sylenia.android.core

import android.content.Context
import android.net.Uri
import com.sylenia.android.clean.ktx.flatMapSuccess
import com.sylenia.android.clean.ktx.mapSuccess
import com.sylenia.android.data.common.Page
import com.sylenia.android.data.common.UrlPodcastId
import com.sylenia.android.data.common.ValidPodcastId
import com.sylenia.android.data.repository.RemotePodcastRepository
import com.sylenia.android.domain.EpisodeEditor
import com.sylenia.android.domain.PodcastEditor
import com.sylenia.android.domain.PodcastSource
import com.sylenia.android.util.OPMLImporter
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.ReplaySubject
import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber

@Singleton
class PodcastImportUseCase
@Inject constructor(
    appContext: Context,
    private val scheduler: Scheduler,
    private val podcastSource: PodcastSource,
    private val podcastEditor: PodcastEditor,
    private val remotePodcastRepository: RemotePodcastRepository,
    private val episodeEditor: EpisodeEditor,
) {

    private val contentResolver = appContext.contentResolver
    // Holds the running import so that a new call can dispose it before starting another.
    private var importOpmlDisposable: Disposable? = null

    fun importPodcastsFromOPML(uri: Uri): Single<Int> {
        // A ReplaySubject keeps the emitted count, so a caller who subscribes to the returned
        // Single after the import finished still receives it.
        val result = ReplaySubject.create<Int>()
        importOpmlDisposable?.let { it.dispose() }
        // first(listOf()) takes the subscribed list once, or an empty list if the source completes
        // without emitting; only the URLs are kept for the filter below.
        importOpmlDisposable = podcastSource.allPodcasts
            .first(listOf())
            .toObservable()
            .map { podcasts -> podcasts.map { it.url } }
            .subscribeOn(scheduler)
            // Skip feeds that are already subscribed
            .map { podcastUrls -> OPMLImporter().readOpmlFromStream(contentResolver, uri)
                .filter { it.feedUrl !in podcastUrls } }
            .flatMapIterable { it }
            .map { item -> runCatching { item } }
            .onErrorReturn { e -> Result.failure(e) }
            .doOnNext { Timber.d("Podcast from OPML: $it") }
            .flatMapSuccess { item -> podcastSource.searchPodcastByTitle(item.title).mapSuccess{ item to (it) }.toObservable() }
            .flatMapSuccess { (opmlItem, searchRes) ->
                val podcastId = searchRes.firstOrNull { it.podcastId.feedUrl == opmlItem.feedUrl }?.podcastId
                    ?: UrlPodcastId(id = opmlItem.feedUrl, itunesId = null)
                // The id comes from a search hit whose feed URL equals the OPML feed URL; if no
                // hit matches, a UrlPodcastId is built from the feed URL alone.
                remotePodcastRepository.podcastById(podcastId, Page(0, 3), false)
            }
            .flatMapSuccess { podcastAndEpisodes ->
                podcastEditor
                    .addPodcast(podcastAndEpisodes.podcast.podcastId as ValidPodcastId, true)
                    .flatMapSuccess { insertRes ->
                        if (insertRes.wasAdded) {
                            // At most three episodes are inserted even if more were returned, and
                            // that same count is reported alongside the insert result.
                            val episodes = podcastAndEpisodes.episodes.take(3)
                            return@flatMapSuccess episodeEditor.insertEpisodes(
                                insertRes.id as ValidPodcastId,
                                episodes
                            )
                                .mapSuccess { insertRes to episodes.size }
                        } else {
                            // The podcast was already stored, so nothing is inserted, yet it still
                            // counts as a success with zero episodes.
                            Single.just(Result.success(insertRes to 0))
                        }
                    }
                    .toObservable()
            }
            .toList()
            .subscribe { list ->
                val (success, failure) = list.partition { it.isSuccess }
                // A failure to read the OPML itself becomes one failed item through onErrorReturn,
                // which also ends the stream, so the count is then zero.
                Timber.i("Successfully imported ${success.size} podcasts.")
                failure.forEach {
                    Timber.e("Error subscribing to imported Podcast, error: ${it.exceptionOrNull()?.message}")
                }
                result.onNext(success.size)
            }

        return result.firstOrError()
    }

}
