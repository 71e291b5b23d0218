/*
 * Reacts to each batch of remote episode updates by matching it against stored podcasts and
 * episodes, then writing new episodes, changed episodes and newer latest-episode dates. The init
 * block builds one long-lived chain: it looks up local episodes by guid, joins the latest
 * subscribed podcasts, and pairs each remote episode with its local row or null.
 * getInsertionsAndUpdates turns that map into three lists sorted by podcast id, and
 * getActionFlowable writes them in order. The chain runs on the injected scheduler and its
 * subscription is kept in disposeBag.
 */
package com.sylenia.android.core

import android.os.Parcelable
import com.sylenia.android.data.common.LocalPodcastId
import com.sylenia.android.data.common.ValidEpisodeId
import com.sylenia.android.data.repository.EpisodeRepository
import com.sylenia.android.data.repository.PodcastRepository
import com.sylenia.android.data.repository.RemotePodcastRepository
import com.sylenia.android.data.room.FullEpisodeEntity
import com.sylenia.android.data.room.PodcastEntity
import com.sylenia.android.feeds.PodcastMetaExtension
import com.sylenia.android.feeds.RemoteEpisode
import io.reactivex.Flowable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import java.util.Date
import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber

@Singleton
class EpisodesUpdatedUseCase @Inject constructor(
    private val scheduler: Scheduler,
    private val podcastRepository: PodcastRepository,
    private val episodeRepository: EpisodeRepository,
    remotePodcastRepository: RemotePodcastRepository
) {
    private val disposeBag = CompositeDisposable()

    /**
     * Builds the write step for one batch; takeUntil passes the failing Result through and then
     * stops, so a list with one element means the episode write failed and the date update never
     * ran.
     */
    private fun getActionFlowable(
        allInsertions: List<Pair<LocalPodcastId, RemoteEpisode>>,
        allUpdates: List<Pair<LocalPodcastId, RemoteEpisode>>,
        allPodcastUpdates: List<Pair<LocalPodcastId, Date>>,
    ): Flowable<List<Result<List<Pair<Parcelable, Boolean>>>>> {
        val episodeUpdates = episodeRepository.insertAndUpdate(allInsertions, allUpdates)
        val podcastUpdates = podcastRepository.updateLatestEpisodeDates(allPodcastUpdates)
        // Episode writes are subscribed before the podcast date updates, which run only when
        // the writes succeeded, so a failed write leaves its episodes newer than the stored
        // date. toList then emits one list of results per batch.
        return Single.concat(episodeUpdates, podcastUpdates)
            .takeUntil { it.isFailure }
            .subscribeOn(scheduler)
            .toList()
            .toFlowable()
    }

    init {
        // Only the first 300 guids across all feeds are looked up; remote episodes beyond that get
        // no local match, so they are treated like new ones and are inserted if dated after the
        // podcast's last date.
        remotePodcastRepository.remoteEpisodesUpdates
            .observeOn(scheduler)
            .flatMap { episodeUpdates ->
                val episodeIds = episodeUpdates.values.flatten()
                    .map { ValidEpisodeId.Local(it.episodeId.guid) }
                    .take(300)
                // take(1) uses only the first result of the lookup, so later emissions of that
                // query do not re-run the pipeline for the same batch.
                episodeRepository.episodesById(
                    episodeIds,
                    fullEpisode = true
                ).take(1)
                    .map { localEpisodes ->
                        localEpisodes.map { it.episode }.filterIsInstance<FullEpisodeEntity>()
                    }.map { localEpisodes -> episodeUpdates to localEpisodes }
            }
            .withLatestFrom(podcastRepository.getSubscribedPodcasts()) { (episodeUpdates, localEpisodes), localPodcasts ->
                Triple(episodeUpdates, localEpisodes, localPodcasts)
            }
            .map { (episodeUpdates, localEpisodes, localPodcasts) ->
                val podcastsToInsert = localPodcasts.filter {
                    // Silent podcasts are left out, so their feed entries find no podcast below
                    // and are dropped; an extension that yields null counts as not silent.
                    val silent =
                        PodcastMetaExtension.fromJsonString(it.meta.extension)?.silent ?: false
                    !silent
                }.map { it.podcast }
                val podcastByItunesId =
                    podcastsToInsert.filter { !it.itunesId.isNullOrEmpty() }.associateBy {
                        it.itunesId
                    }
                val podcastsByUrl =
                    podcastsToInsert.filter { !it.url.isNullOrEmpty() }.associateBy { it.url }
                val guidEpisodes = localEpisodes.associateBy { it.guid }
                // Each feed key is matched by iTunes id first, then by URL; unmatched keys all map
                // to the null key, so only the last one survives, and getInsertionsAndUpdates
                // drops it anyway.
                val podcastEpisodeUpdates =
                    episodeUpdates.entries.associate {
                        (podcastByItunesId[it.key.urlAndItunesId.itunesId]
                            ?: podcastsByUrl[it.key.urlAndItunesId.url]) to it.value
                    }.mapValues { (_, episodes) ->
                        episodes.map { episode -> episode to guidEpisodes[episode.episodeId.guid] }
                    }
                podcastEpisodeUpdates
            }
            .observeOn(scheduler)
            // swallow consecutive updates, to prevent running them twice
            .distinctUntilChanged()
            .map {
                getInsertionsAndUpdates(it)
            }.flatMap { (allInsertions, allUpdates, allPodcastUpdates) ->
                getActionFlowable(allInsertions, allUpdates, allPodcastUpdates)
            }.observeOn(scheduler)
            .subscribe { results ->
                Timber.d("Finished update! $results")
            }.addTo(disposeBag)
    }

    /**
     * Returns the inserts, the updates and the new podcast dates for one batch, each paired with
     * the podcast's LocalPodcastId.
     */
    private fun getInsertionsAndUpdates(
        mapOfPodcastToEpisodes: Map<PodcastEntity?, List<Pair<RemoteEpisode, FullEpisodeEntity?>>>,
    ) = mapOfPodcastToEpisodes.mapNotNull { (podcast, episodesPairs) ->
        podcast ?: return@mapNotNull null
        // Podcasts with no stored last-episode date are skipped entirely, so none of their
        // episodes are inserted or updated.
        val lastEpisodeAt = podcast.lastEpisodeAt
        lastEpisodeAt ?: return@mapNotNull null
        val localPodcastId = LocalPodcastId(podcast.storageId)

        // This may be null if a podcast does not provide dates for episodes
        // We'll use a placeholder nonetheless
        val latestEpisodeDate =
            episodesPairs.mapNotNull { it.first.pubDate }.maxOrNull() ?: Date()

        // A remote episode is inserted only if it has no local row and a pubDate after
        // lastEpisodeAt; with lastEpisodeAt at T, unknown episodes dated T and T+1 give one
        // insertion, and one with no pubDate gives none.
        val insertions = episodesPairs.filter { (_, episodeLocal) -> episodeLocal == null }
            .filter { (episode, _) -> episode.pubDate?.let { it > lastEpisodeAt } ?: false }
            .map { (episode, _) -> localPodcastId to episode }

        // Episodes that already exist are queued for update only when some compared field differs,
        // as decided by isLocalEqualToRemote.
        val updates =
            episodesPairs.mapNotNull { (episode, episodeLocal) ->
                episodeLocal?.let { episode to it }
            }.filterNot { (episode, episodeLocal) ->
                isLocalEqualToRemote(episode, episodeLocal)
            }.map { (episode, _) -> localPodcastId to episode }

        // The stored date only moves forward; when no episode has a date, the fallback of now is
        // newer than any past lastEpisodeAt, so the date is set to the time of this run.
        val updateDate =
            if (latestEpisodeDate > lastEpisodeAt) listOf(localPodcastId to latestEpisodeDate) else emptyList()
        Triple(insertions, updates, updateDate)
    }.let { insertsAndUpdates ->
        val insertions = insertsAndUpdates.flatMap { it.first }.sortedBy { it.first.id }
        val updates = insertsAndUpdates.flatMap { it.second }.sortedBy { it.first.id }
        val podcastDates = insertsAndUpdates.flatMap { it.third }.sortedBy { it.first.id }
        Triple(insertions, updates, podcastDates)
    }

    /**
     * A null local duration makes the comparison false, so such episodes are always queued for
     * update; every other field must match exactly, nulls included.
     */
    private fun isLocalEqualToRemote(r: RemoteEpisode, l: FullEpisodeEntity) =
        r.episodeId.guid == l.guid && r.title == l.title && r.pubDate == l.pubDate &&
                r.description == l.description && r.link == l.link &&
                l.duration?.let { r.duration == it } == true && r.imageUrl == l.imageUrl &&
                r.paymentUrl == l.paymentUrl
}
