/*
 * Exposes stored chapters per local episode and fetches the chapters of one episode from the
 * remote side. fetchChapters maps the local podcast id to a remote one, loads the remote episode,
 * and writes any chapters it carries into ChapterRepository. It then reports whether the episode
 * came back as something other than RemoteEpisode.invalid. getChapters lets observers see the
 * repository's chapter map on the injected scheduler.
 */
package com.sylenia.android.domain

import com.sylenia.android.clean.ktx.decouple
import com.sylenia.android.clean.ktx.mapSuccess
import com.sylenia.android.data.common.ValidEpisodeId
import com.sylenia.android.data.common.ValidPodcastId
import com.sylenia.android.data.model.Chapter
import com.sylenia.android.data.model.ChapterList
import com.sylenia.android.data.repository.ChapterRepository
import com.sylenia.android.data.repository.PodcastRepository
import com.sylenia.android.data.repository.RemotePodcastRepository
import com.sylenia.android.feeds.RemoteEpisode
import io.reactivex.Flowable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ChapterSource @Inject constructor(
    private val scheduler: Scheduler,
    private val podcastRepository: PodcastRepository,
    private val chapterRepository: ChapterRepository,
    private val remotePodcastRepository: RemotePodcastRepository,
) {

    private val disposable = CompositeDisposable()

    fun getChapters(): Flowable<Map<ValidEpisodeId.Local, ChapterList>> {
        return chapterRepository.chapters.observeOn(scheduler)
    }

    fun fetchChapters(episodeId: ValidEpisodeId.Local, podcastId: ValidPodcastId): Single<Result<Boolean>> {
        // The chain is local podcast id → remote podcast id → remote episode. The chapter write
        // happens as a side effect in doOnSuccess, before the result is mapped.
        val single = PodcastSource.localToRemotePodcastId(podcastId, podcastRepository)
            .flatMap { remotePodcastId ->
                remotePodcastRepository.episodeById(episodeId, remotePodcastId)
            }.doOnSuccess { remoteEpisodeResult ->
                remoteEpisodeResult.getOrNull()?.chapters?.let { chapters ->
                    chapterRepository.addChapters(
                        episodeId,
                        ChapterList(chapters.map {
                            // Each remote chapter is copied field by field. A failed result or
                            // null chapters stores nothing, while an empty chapter list stores an
                            // empty ChapterList.
                            Chapter(
                                it.startTimeMillis,
                                it.stopTimeMillis,
                                it.title,
                                it.url,
                                it.imageUrl
                            )
                        })
                    )
                }
            }

        // The Boolean is true when the fetched episode is not RemoteEpisode.invalid. By this
        // point, chapters have already been stored in doOnSuccess.
        return single.mapSuccess { it != RemoteEpisode.invalid }.decouple(scheduler, disposable)
    }


}
