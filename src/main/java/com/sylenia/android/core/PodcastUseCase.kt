/*
 * Runs episode, download, playlist and subscription actions by composing the editors and sources
 * into Rx Singles that mostly carry a Result. Callers subscribe to the returned Singles
 * themselves, except for toggleDownload, markViewed and ensurePodcast, which subscribe internally
 * and keep their disposables in disposeBag. Failures from toggleDownload are logged and pushed to
 * uiErrorSubject. toggleSubscription also fires a background API request for the podcast, then
 * either flips the subscription or subscribes and stores initial episodes.
 */
package com.sylenia.android.core

import com.sylenia.android.clean.ktx.decouple
import com.sylenia.android.clean.ktx.flatMapSuccess
import com.sylenia.android.clean.ktx.mapSuccess
import com.sylenia.android.data.common.LocalPodcastId
import com.sylenia.android.data.common.Page
import com.sylenia.android.data.common.ValidEpisodeId
import com.sylenia.android.data.common.ValidPodcastId
import com.sylenia.android.data.model.DownloadError
import com.sylenia.android.data.procastapi.EnsurePodBody
import com.sylenia.android.data.repository.PlayStateRepository
import com.sylenia.android.data.repository.PlayerState
import com.sylenia.android.domain.EpisodeEditor
import com.sylenia.android.domain.EpisodeSource
import com.sylenia.android.domain.PlaylistEditor
import com.sylenia.android.domain.PodcastEditor
import com.sylenia.android.feeds.EpisodeState
import com.sylenia.android.feeds.LocalEpisode
import com.sylenia.android.feeds.Podcast
import com.sylenia.android.network.ProcastApiClient
import com.sylenia.android.storage.PodcastContract
import com.sylenia.android.util.Settings

import io.reactivex.Flowable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import javax.inject.Inject
import javax.inject.Singleton

import timber.log.Timber

@Singleton
class PodcastUseCase @Inject constructor(
    private val procastApiClient: ProcastApiClient,
    private val playlistEditor: PlaylistEditor,
    private val episodeSource: EpisodeSource,
    private val episodeEditor: EpisodeEditor,
    private val podcastEditor: PodcastEditor,
    private val settings: Settings,
    private val playStateRepository: PlayStateRepository,
    private val scheduler: Scheduler,
) {

    /**
     * Collects the subscriptions this class starts itself and is also handed to decouple in
     * toggleSubscription, so their lifetime is tied to this instance.
     */
    private val disposeBag = CompositeDisposable()

    /**
     * Only handleActionError emits here, one error per failed toggleDownload; as a PublishSubject
     * it gives late subscribers none of the earlier errors.
     */
    private val uiErrorSubject: PublishSubject<UIError> = PublishSubject.create()

    fun deleteEpisode(episode: LocalEpisode): Single<Result<Unit>> {
        // The empty mapSuccess lambda discards the editor's payload, so callers learn only success
        // or failure.
        return episodeEditor.deleteEpisodes(listOf(episode), false)
            .mapSuccess { }
    }

    fun undoDeleteFromInbox(episodeId: ValidEpisodeId.Local): Single<Result<Boolean>> {
        // Replaces the episode's states with an empty set and passes the editor's Boolean result
        // through unchanged.
        return episodeEditor.setStates(episodeId, emptySet())
    }

    fun setEpisodeCompleted(episode: LocalEpisode): Single<Result<LocalEpisode>> {
        // The download is removed only after COMPLETED was added successfully, and the returned
        // episode is the one from addState, not removeDownload's value.
        return episodeEditor.addState(episode, EpisodeState.COMPLETED).flatMapSuccess {
            if (settings.downloadDeleteAfterPlayback) {
                episodeEditor.removeDownload(it).mapSuccess { _ -> it }
            } else {
                Single.just(Result.success(it))
            }
        }
    }

    fun toggleDownload(episode: LocalEpisode, downloadType: PodcastContract.DownloadType) {
        val action = UIAction.TOGGLE_DOWNLOAD
        // Episodes ready to download are downloaded; every other state, including not downloaded
        // and not ready, goes to removal.
        val disposable = when {
            episode.downloadState.isReadyToDownload -> {
                downloadEpisode(episode, downloadType = downloadType)
            }
            else -> {
                removeDownload(episode = episode)
            }
        }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ actionSuccess(action) }, { handleActionError(episode, it, action) })
        disposable.addTo(disposeBag)
    }

    fun downloadEpisode(
        toDownloadId: ValidEpisodeId.Local,
        downloadType: PodcastContract.DownloadType,
    ): Single<Result<Unit>> {
        // episodeById errors if no local episode is emitted, so that case never reaches the
        // download branch.
        return episodeById(toDownloadId).flatMap {
            downloadEpisode(it, downloadType)
        }
    }

    private fun downloadEpisode(
        toDownload: LocalEpisode,
        downloadType: PodcastContract.DownloadType,
    ): Single<Result<Unit>> {
        // Example: not ready and not downloaded gives NotReadyToDownload; downloaded or in
        // progress returns success without a new request, even if ready; only ready and not yet
        // downloaded reaches the editor.
        return when {
            !toDownload.downloadState.isReadyToDownload && !toDownload.isDownloadedOrInProgress -> {
                Single.just(Result.failure(DownloadError.NotReadyToDownload))
            }
            toDownload.isDownloadedOrInProgress -> Single.just(Result.success(Unit))
            else -> {
                episodeEditor.downloadEpisode(toDownload, downloadType = downloadType)
            }
        }
    }

    fun removeDownload(episode: LocalEpisode): Single<Result<LocalEpisode>> {
        return episodeEditor.removeDownload(episode).map {
            // Only a successful removal that reports true clears downloadType; a false or failed
            // removal keeps the episode as it was, and both cases are wrapped in Result.success.
            val updatedEpisode = if (it.getOrNull() == true) {
                episode.copy(
                    meta = episode.meta.copy(downloadType = null),
                )
            } else {
                episode
            }
            Result.success(updatedEpisode)
        }
    }

    fun toggleSubscription(podcastId: ValidPodcastId, subscribeOnly: Boolean = false): Single<Result<PodcastContract.PodcastSubscriptionState>> {
        // ensurePodcast runs as a side effect on every result from guaranteedPodcast, but it acts
        // only on success; the branching below waits for nothing it starts.
        return podcastEditor.guaranteedPodcast(podcastId)
            .doOnSuccess { ensurePodcast(it) }
            .flatMapSuccess { pod ->
                when (pod.subscriptionState) {
                    // With subscribeOnly set, a subscribed podcast stays subscribed and an
                    // unsubscribed one becomes subscribed.
                    PodcastContract.PodcastSubscriptionState.SUBSCRIBED,
                    PodcastContract.PodcastSubscriptionState.UNSUBSCRIBED,
                    -> {
                        if (subscribeOnly) podcastEditor.setSubscription(podcastId, PodcastContract.PodcastSubscriptionState.SUBSCRIBED)
                        else podcastEditor.toggleSubscription(podcastId)
                    }
                    // A podcast never subscribed before is subscribed and given its latest
                    // episodes, while one with a known state is simply flipped, or with
                    // subscribeOnly kept subscribed.
                    PodcastContract.PodcastSubscriptionState.NONE -> {
                        subscribeAndAddInitial(podcastId)
                    }
                }
            }.decouple(scheduler, disposeBag)
    }

    private fun ensurePodcast(result: Result<Podcast>) {
        if (result.isSuccess) {
            val podcast = result.getOrThrow()
            val id = podcast.itunesId
            // Without an iTunes id no request is sent, and the subscription flow continues
            // regardless.
            if (id == null) {
                Timber.w("Itunes Id missing, can't ensure pod. Podcast: $podcast")
                return
            }
            val body = EnsurePodBody(itunesId = id, feedUrl = podcast.url)
            val disposable = procastApiClient.ensurePodcast(body)
                .subscribeOn(Schedulers.io())
                .retry(3)
                .subscribe({
                    Timber.i("Success ensuring podcast, id: $id - ${podcast.title}")
                }, {
                    Timber.e(it, "Error ensuring podcast: ${it.message}")
                })

            disposable.addTo(disposeBag)
        }
    }

    private fun subscribeAndAddInitial(podcastId: ValidPodcastId)
        : Single<Result<PodcastContract.PodcastSubscriptionState>
        > {
        // First sets SUBSCRIBED, then reads page 0 with size 3, keeping only the first emission;
        // getOrThrow turns a failed page into an Rx error that onErrorReturn converts into
        // Result.failure.
        return podcastEditor.setSubscription(
            podcastId, PodcastContract.PodcastSubscriptionState.SUBSCRIBED
        )
            .toFlowable()
            .flatMap {
                episodeSource.episodesForPodcast(
                    podcastId,
                    Page(0, 3),
                ).take(1)
            }.map { it.getOrThrow() }
            .map { page ->
                page.items
                    .sortedByDescending(LocalEpisode::pubDate)
                    .take(minOf(3, page.items.size))
                    .reversed()
            }.flatMapIterable { it }
            .flatMap {
                // The Results from guaranteedEpisode are collected and then ignored; only an Rx
                // error changes the outcome.
                episodeEditor.guaranteedEpisode(it).toFlowable()
            }.toList()
            .map {
                // An empty page gives an empty list and still yields SUBSCRIBED.
                Result.success(PodcastContract.PodcastSubscriptionState.SUBSCRIBED)
            }.onErrorReturn {
                Result.failure(it)
            }
    }

    fun unsubscribePodcast(podcastId: LocalPodcastId)
        : Single<Result<PodcastContract.PodcastSubscriptionState>
        > {
        return podcastEditor.setSubscription(
            podcastId, PodcastContract.PodcastSubscriptionState.UNSUBSCRIBED
        )
    }

    fun addToPlaylist(episode: LocalEpisode, mode: PlaylistAddMode? = null): Single<Result<LocalEpisode>> {
        // Needs a download with a non-blank URL; otherwise it fails with MediaUriMissing without
        // touching any editor.
        return if (episode.download != null && !episode.download?.url.isNullOrBlank()) {
            if (!episode.isOnPlaylist) {
                // The setting is read when addToPlaylist is called, not when the Single is
                // subscribed.
                Single.just(settings.downloadWhenAddedToPlaylist).flatMap { shouldDownload ->
                    when (shouldDownload) {
                        true -> downloadEpisode(episode, PodcastContract.DownloadType.USER)
                        false -> episodeEditor.addState(episode, EpisodeState.INTERACTED)
                    }
                }.flatMapSuccess {
                    // Runs only if the download or INTERACTED step succeeded; a null mode falls
                    // back to settings.playlistAddFromTop, and the new episodeId comes from the
                    // second element of the playlist result.
                    return@flatMapSuccess playlistEditor.addToMainPlaylist(episode, mode ?: settings.playlistAddFromTop).mapSuccess {
                        episode.copy(episodeId = it.second, meta = episode.meta.copy(isOnPlaylist = true))
                    }
                }.observeOn(scheduler)
            } else {
                // An episode already on the playlist is returned unchanged with no editor call.
                Single.just(Result.success(episode)).observeOn(scheduler)
            }
        } else {
            Single.just(Result.failure(PlaylistError.MediaUriMissing))
        }
    }

    fun removeFromPlaylist(episode: LocalEpisode, deleteDownload: Boolean): Single<Result<LocalEpisode>> {
        return Single.just(episode).flatMap { e ->
            playlistEditor.removeFromMain(episode.episodeId.guid).mapSuccess {
                e
            }
        }.flatMapSuccess {
            if (deleteDownload) {
                // removeDownload wraps even a failed removal in success, so this branch does not
                // turn the overall result into a failure.
                removeDownload(episode)
            } else {
                Single.just(Result.success(episode))
            }
        }.observeOn(scheduler)
    }

    fun togglePlaylist(episode: LocalEpisode): Single<Result<LocalEpisode>> {
        return if (episode.isOnPlaylist) {
            // Only automatic downloads are deleted on removal; user-initiated downloads stay on
            // the device.
            removeFromPlaylist(episode, episode.meta.downloadType == PodcastContract.DownloadType.AUTO)
        } else {
            addToPlaylist(episode, null)
        }
    }

    fun updatePlaylistOrder(newOrder: List<LocalEpisode>): Single<Result<List<LocalEpisode>>> {
        return playlistEditor.updateMainPlaylistOrder(newOrder)
    }

    fun markViewed(episode: LocalEpisode) {
        // Subscribed with no callbacks, so the result is discarded and the caller gets nothing
        // back.
        val disposable = episodeEditor.addState(episode, EpisodeState.VIEWED).subscribe()
        disposable.addTo(disposeBag)
    }

    fun episodeById(id: ValidEpisodeId.Local): Single<LocalEpisode> {
        // Takes the first emission only; a source that completes empty makes singleOrError fail
        // with NoSuchElementException.
        return episodeSource.localEpisodeById(id).take(1).singleOrError()
    }

    /**
     * Each read delegates to the repository, so every access returns the repository's current
     * stream.
     */
    val playerState: Flowable<PlayerState>
        get() = playStateRepository.state

    fun toggleFavorite(episode: LocalEpisode): Single<Result<Boolean>> {
        return episodeEditor.toggleFavorite(episode)
    }

    fun setPodcastSilent(validPodcastId: ValidPodcastId, isSilent: Boolean) {
        podcastEditor.setSilent(validPodcastId, isSilent)
    }

    fun setAutomaticDownload(validPodcastId: ValidPodcastId, isEnabled: Boolean) {
        podcastEditor.setAutomaticDownload(validPodcastId, isEnabled)
    }

    private fun handleActionError(
        episode: LocalEpisode,
        throwable: Throwable,
        action: UIAction,
    ) {
        Timber.e(throwable, "Error $action episode.")
        uiErrorSubject.onNext(
            when (action) {
                UIAction.TOGGLE_DOWNLOAD -> DefaultUIError(
                    action, UIErrorType.GENERIC, throwable,
                )
                UIAction.DOWNLOAD -> DefaultUIError(
                    action, UIErrorType.GENERIC, throwable,
                )
            },
        )
    }

    private fun actionSuccess(s: UIAction) {
        Timber.d("Successfully performed action: $s")
    }
}
