/*
 * Keeps stored podcasts in step with fetched remote data. A subscription made at construction
 * takes each batch of remote podcasts and loads the matching local ones once. combineWithLocal
 * keeps only entries whose stored form differs from the remote one. The result is written through
 * the repository, skipping empty batches and batches equal to the previous one.
 */
package com.sylenia.android.core

import com.sylenia.android.data.common.LocalPodcastId
import com.sylenia.android.data.repository.PodcastRepository
import com.sylenia.android.data.repository.RemotePodcastRepository
import com.sylenia.android.data.room.PodcastUpdateEntity
import com.sylenia.android.feeds.Podcast
import com.sylenia.android.feeds.RemotePodcast
import com.sylenia.android.feeds.mapper.LocalPodcastToUpdateEntityMapper
import com.sylenia.android.feeds.mapper.RemotePodcastToUpdateEntityMapper
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import java.util.Date
import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber

@Singleton
class PodcastUpdateUseCase @Inject constructor(
    private val scheduler: Scheduler,
    private val podcastRepository: PodcastRepository,
    remotePodcastRepository: RemotePodcastRepository
) {

    /**
     * Owns the subscription started in init.
     */
    private val disposeBag = CompositeDisposable()

    init {
        remotePodcastRepository
            .remotePodcastUpdates
            .flatMap { remotePodcasts ->
                podcastRepository
                    .podcastsByRemoteIds(remotePodcasts.map { it.podcastId }.toSet())
                    .take(1)
                    .map { localPodcasts -> localPodcasts to remotePodcasts }
            }
            .map { (localPodcasts, remotePodcasts) ->
                localPodcasts.combineWithLocal(remotePodcasts)
            }
            .observeOn(scheduler)
            .distinctUntilChanged()
            .filter { it.isNotEmpty() }
            .flatMap { updatedData ->
                podcastRepository.updateEntities(updatedData)
                    .toFlowable()
            }
            .observeOn(scheduler)
            .subscribe {
                // -1 is logged when the update result holds no value.
                Timber.i("Finished podcasts update! Count: ${it.getOrNull() ?: -1}")
            }
            .addTo(disposeBag)
    }

    private fun List<Podcast>.combineWithLocal(
        remotePodcasts: List<RemotePodcast>
    ): List<Pair<LocalPodcastId, PodcastUpdateEntity>> {
        // Local podcasts keyed by URL; if two share a URL, the later one in the list wins.
        val localMap = this.associateBy { it.url }
        // Both mappers get one timestamp, so the dates they set are equal and the comparison below
        // depends on the other fields.
        val updateDate = Date()
        val remoteMapper = RemotePodcastToUpdateEntityMapper(updateDate)
        val localMapper = LocalPodcastToUpdateEntityMapper(updateDate)
        return remotePodcasts
            .map { remote ->
                val updateEntity = remoteMapper.map(remote)
                // A remote podcast pairs with the local one whose url equals its id string; e.g.
                // an id matching no stored url yields null and is dropped next.
                updateEntity to localMap[remote.podcastId.id]
            }
            .filter { (remote, local) -> local != null }
            .map { (remote, local) -> requireNotNull(remote) to requireNotNull(local) }
            // Keep only podcasts whose stored data differs from the remote one
            .filter { (newEntity, oldPodcast) -> localMapper.map(oldPodcast) != newEntity}
            .map { (newEntity, oldPodcast) ->
                LocalPodcastId(oldPodcast.storageId) to newEntity
            }
    }

}
