/*
 * Starts a background stream, once per singleton instance, that queues automatic downloads for
 * newly inserted episodes of podcasts that have auto-download turned on. The init block watches
 * the subscribed podcasts. Whenever the set of auto-download podcast ids changes, it switches to a
 * fresh addedEpisodes stream for that set. That stream loads each inserted batch, keeps the
 * inbox-eligible episodes of those podcasts and pairs each one with its podcast. The pairs become
 * download requests, and each request is handed to episodeEditor on the main thread.
 */
package com.sylenia.android.core

import com.sylenia.android.data.common.ValidEpisodeId
import com.sylenia.android.data.model.EpisodeDownloadRequest
import com.sylenia.android.data.repository.EpisodeRepository
import com.sylenia.android.data.room.IEpisodeAndMetaEntity
import com.sylenia.android.domain.EpisodeEditor
import com.sylenia.android.domain.EpisodeSource
import com.sylenia.android.domain.PodcastSource
import com.sylenia.android.feeds.Download
import com.sylenia.android.feeds.EpisodeState
import com.sylenia.android.feeds.Podcast
import com.sylenia.android.storage.PodcastContract
import io.reactivex.Flowable
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.rxkotlin.withLatestFrom
import java.util.Date
import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber

@Singleton
class AutoDownloadUseCase @Inject constructor(
    private val scheduler: Scheduler,
    podcastSource: PodcastSource,
    private val episodeRepository: EpisodeRepository,
    private val episodeEditor: EpisodeEditor,
) {

    private val disposeBag = CompositeDisposable()

    init {
        // auto download
        val autoDownloadEpisodes = podcastSource.subscribedPodcasts
            .observeOn(scheduler)
            .map { it.filter { podcast -> podcast.meta.extension.autoDownload } }
            .filter { it.isNotEmpty() }
            .map { it.associateBy { podcast -> podcast.storageId } }
            .distinctUntilChanged { old, new -> old.keys == new.keys }
            .switchMap { podcastsByLocalId -> addedEpisodes(podcastsByLocalId) }
            .filter { it.isNotEmpty() }
            .map(::episodesToDownloadRequests)
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())

        autoDownloadEpisodes.subscribeBy(
            onError = { Timber.e(it, "Error operating auto-download commands.") },
            onNext = { newDownloads ->
                Timber.i("Auto-Download: $newDownloads")
                newDownloads.forEach {
                    episodeEditor.downloadEpisode(
                        it,
                        false,
                        PodcastContract.DownloadType.AUTO
                    )
                }
            }
        ).addTo(disposeBag)
    }

    private fun addedEpisodes(podcastsByLocalId: Map<Long, Podcast>): Flowable<List<Pair<IEpisodeAndMetaEntity, Podcast>>> {
        if (podcastsByLocalId.isEmpty()) {
            return Flowable.just(emptyList())
        }

        val newEpisodes = episodeRepository.insertedEpisodes
            .flatMap { episodeRepository.episodesById(it, false).take(1) }
            .observeOn(scheduler)
            .map(::filterInboxEpisodes)

        val inboxEpisodes: Flowable<List<IEpisodeAndMetaEntity>> = newEpisodes

        return inboxEpisodes
            .withLatestFrom(Flowable.just(podcastsByLocalId.keys))
            .map { (episodes, autoDownloadPodcastIds) ->
                episodes.filter { autoDownloadPodcastIds.contains(it.meta.podcastId) }
            }
            .distinctUntilChanged()
            .filter { it.isNotEmpty() }
            .map { recentEpisodes ->
                recentEpisodes.mapNotNull {
                    podcastsByLocalId[it.meta.podcastId]?.let { podcast ->
                        Pair(
                            it,
                            podcast
                        )
                    }
                }
            }
            .doOnError { Timber.e(it, "Error getting auto download episodes.") }
            .onErrorReturn { emptyList() }
    }

    private fun filterInboxEpisodes(episodes: List<IEpisodeAndMetaEntity>): List<IEpisodeAndMetaEntity> =
        episodes.filter {
            val episodeState = it.meta.state ?: emptySet()
            // A missing publish date counts as now, so it passes the cutoff unless the cutoff lies
            // in the future. For example, an episode with no date, no state and isFavorite null is
            // kept.
            val episodePubDate = it.episode?.pubDate ?: Date()
            episodePubDate >= EpisodeSource.inboxCutoffDate
                && !episodeState.contains(EpisodeState.INTERACTED)
                && !episodeState.contains(EpisodeState.DELETED)
                && !episodeState.contains(EpisodeState.COMPLETED)
                && !(it.meta.isFavorite ?: false)
        }

    private fun episodesToDownloadRequests(newEpisodes: List<Pair<IEpisodeAndMetaEntity, Podcast?>>): List<EpisodeDownloadRequest> =
        newEpisodes.mapNotNull { (episodeAndMeta, podcast) ->
            createEpisodeDownloadRequest(
                episodeAndMeta,
                podcast
            )
        }

    private fun createEpisodeDownloadRequest(
        episodeAndMeta: IEpisodeAndMetaEntity,
        podcast: Podcast?
    ): EpisodeDownloadRequest? {
        // Returns null, and mapNotNull then drops the episode, when the row has no episode data or
        // the episode has no download; the request's id is built from meta.guid.
        val episode = episodeAndMeta.episode ?: return null
        val download: Download? = episode.download
        return if (download == null) null else {
            EpisodeDownloadRequest(
                ValidEpisodeId.Local(episodeAndMeta.meta.guid),
                download,
                episode.title,
                podcast?.title
            )
        }
    }

    sealed class InboxEpisodes {
        object Initial : InboxEpisodes()
        data class Value(val episodes: List<IEpisodeAndMetaEntity>) : InboxEpisodes()
    }

}
