/*
 * Runs as a WorkManager job that prunes old stored episode data and then adds meta rows for stored
 * episodes that lack them. createWork loads every meta with its optional episode and the guid set
 * of the main playlist together. It passes them through filters that each narrow the list: older
 * than the inbox cutoff, then not favorite, playlisted or downloaded, then unchanged meta. It
 * deletes the rows that remain before starting the meta backfill. Any error the chain emits ends
 * the work as Result.failure().
 */
package com.sylenia.android.clean.jobs

import android.content.Context
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import com.sylenia.android.App
import com.sylenia.android.clean.ktx.mapSuccess
import com.sylenia.android.clean.ktx.mapToResult
import com.sylenia.android.clean.ktx.observeOnIo
import com.sylenia.android.core.tools.StorageHelper
import com.sylenia.android.data.common.ValidEpisodeId
import com.sylenia.android.data.repository.EpisodeRepository
import com.sylenia.android.data.repository.PlaylistRepository
import com.sylenia.android.data.room.EpisodeAndMetaEntity
import com.sylenia.android.data.room.isUnchanged
import com.sylenia.android.domain.EpisodeSource
import io.reactivex.Single
import io.reactivex.rxkotlin.Singles
import java.util.Date
import javax.inject.Inject
import timber.log.Timber

class EpisodeCleanupWorker(context: Context, params: WorkerParameters) : RxWorker(context, params) {

    /**
     * Injection runs in init so the lateinit fields are set before createWork reads them; the cast
     * requires the application object to be App.
     */
    init {
        (applicationContext as App).applicationComponent.inject(this)
    }

    @Inject
    lateinit var episodeRepository: EpisodeRepository

    @Inject
    lateinit var playlistRepository: PlaylistRepository

    @Inject
    lateinit var storageHelper: StorageHelper

    override fun createWork(): Single<Result> {
        val episodes = episodeRepository.allMetasAndOptionalEpisodes()
        // take(1).singleOrError() turns the playlist stream into a Single of its first emission; a
        // stream that completes without emitting becomes an error and so a failed run.
        val playlist = playlistRepository.mainPlaylist
                .map { it.map { entry -> entry.guid }.toSet() }
                .take(1)
                .singleOrError()

        // zip waits for both sources, and an error from either one fails the whole job.
        return Singles.zip(episodes, playlist).observeOnIo()
                .mapToResult()
                .mapSuccess { removeOlderEpisodes(it.first, it.second) }
                .flatMap { insertMissingMetaForExistingEpisodes() }
                .map { Result.success() }
                .onErrorReturn { Result.failure() }
    }

    /*
        Stored episodes that have no EpisodeMeta get a meta entry, grouped by their podcast.
     */
    private fun insertMissingMetaForExistingEpisodes(): Single<List<kotlin.Result<List<ValidEpisodeId.Local>>>> {
        val episodeIdsWithPodcastId = episodeRepository.getAllEpisodeIdsSync().toSet()
        val episodeMetaIds = episodeRepository.getAllEpisodeMetaIdsSync().toSet()
        // Each pair holds an episode id first and a podcast id second; only ids absent from the
        // meta id set are kept.
        val missingIds = episodeIdsWithPodcastId.filterNot { episodeMetaIds.contains(it.first) }

        // Grouping by podcast id gives one touchMeta call per podcast; for example, three missing
        // episodes spread over two podcasts make two calls.
        val idsByPodcastId = missingIds.groupBy({ it.second }, { it.first.guid })
        val touchMetaSingles = idsByPodcastId.map {
            episodeRepository.touchMeta(it.value, it.key)
        }

        Timber.w("Adding missing meta for local episodes: ${missingIds.size}")
        // concat subscribes to the touchMeta singles one after another rather than in parallel;
        // with nothing missing it emits an empty list.
        return Single.concat(touchMetaSingles).toList()
    }

    private fun removeOlderEpisodes(allEpisodes: List<EpisodeAndMetaEntity>, playlist: Set<String>): kotlin.Result<Int> {
        val episodesOlderThanLogicalDeleteDate = removeEpisodesAfterCutoffDate(allEpisodes)
        val episodesUnmarkedAfterLogicalDeleteDate = removeEpisodesFavoritedOrOnPlaylist(episodesOlderThanLogicalDeleteDate, playlist, storageHelper)
        val episodesToDelete = removeEpisodesWithModifiedMeta(episodesUnmarkedAfterLogicalDeleteDate)
        // Rows that also carry a loaded episode get a second delete through deleteSync, on top of
        // the meta-and-episode delete applied to every candidate.
        val entitiesToDeleteOnly = removeEntitiesWithEpisodes(episodesToDelete).map { ValidEpisodeId.Local(it.meta.guid) }

        with(Timber) {
            d("Episodes older than 30 days without any changes: ${episodesToDelete.size}")
            d("Episodes older than 30 days delete entity only: ${entitiesToDeleteOnly.size}")
        }

        val deleteEpisodesAndMetaResult = episodeRepository.deleteMetaAndEpisodeSync(episodesToDelete.map { ValidEpisodeId.Local(it.meta.guid) })
        val deleteEntitiesResult = episodeRepository.deleteSync(entitiesToDeleteOnly)

        listOf(deleteEpisodesAndMetaResult, deleteEntitiesResult).forEach {
            if (it.isFailure) {
                Timber.e(it.exceptionOrNull(), "Error deleting episodes marked for deletion")
            }
        }

        // The meta-and-episode failure is checked first; getOrThrow is reached only when both
        // deletes succeeded. For example, counts of 5 and 3 give success(8).
        return listOf(deleteEpisodesAndMetaResult, deleteEntitiesResult).firstOrNull { it.isFailure }
                ?: kotlin.Result.success(deleteEpisodesAndMetaResult.getOrThrow() + deleteEntitiesResult.getOrThrow())
    }

    /**
     * Dates fall back from pubDate to meta.modifiedAt to the current time, so a row with neither
     * date passes only if the cutoff lies after now.
     */
    private fun removeEpisodesAfterCutoffDate(allEpisodes: List<EpisodeAndMetaEntity>): List<EpisodeAndMetaEntity> {
        // Remove any episode that is fresher than the inboxCutoffDate.
        return allEpisodes.filter { (it.episode?.pubDate ?: it.meta.modifiedAt ?: Date()) < EpisodeSource.inboxCutoffDate }
    }

    private fun removeEpisodesFavoritedOrOnPlaylist(allEpisodes: List<EpisodeAndMetaEntity>, playlistIds: Set<String>, storageHelper: StorageHelper): List<EpisodeAndMetaEntity> {
        return allEpisodes.filter {
            val isPlaylisted = playlistIds.contains(it.meta.guid)
            // Only episodes with a download url are checked, and a non-null finished download
            // keeps the row.
            val finishedDownload = it.episode?.download?.url?.let { storageHelper.getFinishedDownload(it) }
            // A null isFavorite counts as not favorite.
            val favorite = it.meta.isFavorite == true
            !(favorite || isPlaylisted || finishedDownload != null)
        }
    }

    private fun removeEpisodesWithModifiedMeta(allEpisodes: List<EpisodeAndMetaEntity>) = allEpisodes.filter { it.meta.isUnchanged() }

    private fun removeEntitiesWithEpisodes(allEpisodes: List<EpisodeAndMetaEntity>) = allEpisodes.filter { it.episode != null }

}
