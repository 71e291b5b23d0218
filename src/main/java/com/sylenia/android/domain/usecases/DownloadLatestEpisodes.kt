/*
 * Fetches the newest page of episodes for a remote podcast and saves them through the episode
 * editor. It then downloads each episode that carries a download, one after another, and emits how
 * many downloads succeeded. The stages pass a Result along with the success-mapping helpers. A
 * Triple carries the podcast id, the fetched podcast-and-episodes data and the page size into the
 * later steps.
 */
package com.sylenia.android.domain.usecases

import com.sylenia.android.clean.ktx.decouple
import com.sylenia.android.clean.ktx.flatMapSuccess
import com.sylenia.android.clean.ktx.mapSuccess
import com.sylenia.android.data.common.Page
import com.sylenia.android.data.common.RemotePodcastId
import com.sylenia.android.data.common.ValidEpisodeId
import com.sylenia.android.data.model.EpisodeDownloadRequest
import com.sylenia.android.data.repository.RemotePodcastRepository
import com.sylenia.android.domain.EpisodeEditor
import com.sylenia.android.feeds.RemoteEpisode
import com.sylenia.android.storage.PodcastContract
import io.reactivex.Flowable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * The fetch step takes only the first emission of podcastById. Through firstOrError and
 * onErrorReturn, both an empty stream and an error become a failed Result rather than an error
 * signal.
 */
class DownloadLatestEpisodes @Inject constructor(
    private val scheduler: Scheduler,
    private val remotePodcastRepository: RemotePodcastRepository,
    private val episodeEditor: EpisodeEditor
) {
    /**
     * Handed to decouple together with the scheduler at the end of execute.
     */
    private val disposables = CompositeDisposable()

    /**
     * Fetch the latest [episodesCount] from the [remotePodcastRepository] for a [remotePodcastId].
     * All fetched episode are persisted using the [episodeEditor].
     * Afterwards all [RemoteEpisode.download] binaries are fetched and stored at a local storage location.
     */
    fun execute(
        remotePodcastId: RemotePodcastId,
        episodesCount: Int
    ): Single<Result<Int>> =
        Single.just(remotePodcastId to Page(startIndex = 0, count = episodesCount))
            .observeOn(scheduler)
            .flatMap { (remotePodcastId, page) ->
                // Fetch episodes from remote
                remotePodcastRepository
                    .podcastById(remotePodcastId, page)
                    .take(1)
                    .firstOrError()
                    .mapSuccess { Triple(remotePodcastId, it, page.count) }
                    .onErrorReturn { Result.failure(it) }
            }
            .flatMapSuccess { (remotePodcastId, pAndE, pageSize) ->
                // Persist in db
                episodeEditor.insertEpisodes(remotePodcastId, pAndE.episodes)
                    .mapSuccess { Triple(remotePodcastId, pAndE, pageSize) }
            }
            .mapSuccess { (remotePodcastId, pAndE, pageSize) ->
                // Map to [EpisodeDownloadRequest]s
                pAndE.episodes.take(pageSize).mapNotNull { episode ->
                    episode.download?.let {
                        // Only the first episodesCount episodes become requests, even if more were
                        // returned, and episodes without a download are dropped. Each request
                        // names the episode by a local id built from its guid.
                        EpisodeDownloadRequest(
                            episodeId = ValidEpisodeId.Local(guid = episode.episodeId.guid),
                            download = it,
                            title = episode.title,
                            podcastTitle = pAndE.podcast.title
                        )
                    }
                }
            }
            .flatMapSuccess { requests ->
                Flowable.concat(requests.map {
                    // Flowable.concat subscribes to each download only after the previous one
                    // completes, so the downloads run in sequence. toList waits for all of them.
                    // The count includes only successful Results, so three requests with one
                    // failure give success(2). An error thrown here becomes a failed Result.
                    episodeEditor
                        .downloadEpisode(
                            downloadReq = it,
                            markInteracted = false,
                            downloadType = PodcastContract.DownloadType.AUTO
                        )
                        .toFlowable()
                })
                    .subscribeOn(Schedulers.single())
                    .toList()
                    .map { Result.success(it.count { result -> result.isSuccess }) }
                    .onErrorReturn { Result.failure(it) }
            }
            .decouple(downstream = scheduler, disposables = disposables)
}
