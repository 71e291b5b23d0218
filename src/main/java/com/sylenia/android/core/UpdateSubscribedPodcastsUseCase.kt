/*
 * Checks subscribed podcasts for new episodes on the injected scheduler, pairs each episode with
 * its podcast, logs a summary, records the sync start time and hands the list to the caller as a
 * Single. Each updateAll call clears the shared CompositeDisposable before starting. Errors from
 * the snapshot or repository are logged and turned into an empty result, so the caller still gets
 * a list and the sync time is still saved.
 */
package com.sylenia.android.core

import com.sylenia.android.data.repository.RemotePodcastRepository
import com.sylenia.android.domain.PodcastSource
import com.sylenia.android.feeds.Podcast
import com.sylenia.android.feeds.RemoteEpisode
import com.sylenia.android.util.Settings
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.ReplaySubject
import javax.inject.Inject
import timber.log.Timber

class UpdateSubscribedPodcastsUseCase @Inject constructor(
        private val scheduler: Scheduler,
        private val remotePodcastRepository: RemotePodcastRepository,
        private val podcastSource: PodcastSource,
        private val settings: Settings
) {

    private val disposables: CompositeDisposable = CompositeDisposable()

    fun updateAll(syncStartTime: Long = System.currentTimeMillis()): Single<List<Pair<RemoteEpisode, Podcast>>> {
        val subject = ReplaySubject.create<List<Pair<RemoteEpisode, Podcast>>>()

        // Cancels any update still running; its caller will not receive a result.
        disposables.clear()

        // Silent podcasts are removed before the remote query, so they never yield updates.
        podcastSource.subscribedPodcastsSnapshot
                .observeOn(scheduler)
                .map { podcastList: List<Podcast> -> podcastList.filter { !it.meta.extension.silent } }
                .flatMap(remotePodcastRepository::newEpisodesForPodcasts)
                .doOnError { Timber.e(it, "Error updating podcasts.") }
                .onErrorReturnItem(emptyMap())
                .map {
                    // Flattens the per-podcast map, e.g. {A: [e1, e2], B: [e3]} becomes [(e1, A),
                    // (e2, A), (e3, B)].
                    it.flatMap { (podcast, episodes) -> episodes.map { episode -> Pair(episode, podcast) } }
                }
                .subscribe { updates: List<Pair<RemoteEpisode, Podcast>> ->
                    Timber.i("Checked for new episodes of subscribed Podcasts:")
                    if (updates.isNotEmpty()) {
                        // Episodes with no pubDate sort as time 0, ahead of dated ones.
                        val updatesLines: List<String> = updates.sortedBy { it.first.pubDate?.time ?: 0 }
                                .map { (episode, podcast) -> "${episode.pubDate}: ${episode.title} - ${podcast.title}" }

                        Timber.i("Found ${updates.size}: ${updatesLines.joinToString()}")
                    } else {
                        Timber.i("Found 0 new episodes.")
                    }
                    // Counts distinct podcast urls, so three episodes from two podcasts gives 2.
                    val touchedPodcasts = updates.map { it.second.url }.distinct().size
                    Timber.d("Podcast update found ${updates.size} new episodes. Touched $touchedPodcasts podcasts.")
                    // Stores the time the sync started, not when it finished.
                    settings.setLastSyncTime(syncStartTime)
                    subject.onNext(updates)
                }.addTo(disposables)

        // The subject replays its item, so a result emitted before the caller subscribes is still
        // delivered; a cleared update leaves its Single pending.
        return subject.hide().take(1).firstOrError()
    }
}
