/*
 * Reconciles local episodes with the system download manager and the downloaded files on disk,
 * running as a WorkManager job built on RxJava. createWork loads every local episode and passes
 * the list to removeUnreferencedDownloads. That method compares episode download ids, download
 * manager ids and file paths, then removes stray downloads, clears references to missing downloads
 * and deletes orphaned files, counting what succeeded. Any error along the chain ends the job as a
 * failure.
 */
package com.sylenia.android.clean.jobs

import android.content.Context
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import com.sylenia.android.App
import com.sylenia.android.core.tools.StorageHelper
import com.sylenia.android.data.repository.DownloadRepository
import com.sylenia.android.domain.EpisodeEditor
import com.sylenia.android.domain.EpisodeSource
import com.sylenia.android.feeds.LocalEpisode
import io.reactivex.Single
import io.reactivex.rxkotlin.Singles
import java.io.File
import java.io.IOException
import javax.inject.Inject
import timber.log.Timber

class DownloadCleanupWorker(
    context: Context,
    workerParameters: WorkerParameters,
) : RxWorker(context, workerParameters) {

    @Inject
    lateinit var downloadRepository: DownloadRepository

    @Inject
    lateinit var episodeSource: EpisodeSource

    @Inject
    lateinit var episodeEditor: EpisodeEditor

    /**
     * Injection runs at construction, so the lateinit fields are set before WorkManager calls
     * createWork; the application context must be an App or the cast throws.
     */
    init {
        (applicationContext as App).applicationComponent.inject(this)
    }

    override fun createWork(): Single<Result> {
        return episodeSource.allLocalEpisodes()
            .flatMap { removeUnreferencedDownloads(it) }
            .map { Result.success() }
            .onErrorReturn {
                // A failure result, unlike retry, tells WorkManager not to run this job again for
                // the same request.
                Timber.w(it, "Error cleaning up unreferenced downloads: ${it.message}")
                Result.failure()
            }
    }

    /**
     * This function removes unreferenced downloads and erroneous download references from the
     * `DownloadManager` system service and from local episodes respectively. Returns the number of
     * removed downloads from the DownloadManager service and the number of cleared download
     * references from the local episodes.
     */
    fun removeUnreferencedDownloads(
        episodes: List<LocalEpisode>
    ): Single<DownloadRepository.UnreferencedDownloadResult> {
        val downloadManagerQuery = downloadRepository.queryDownloadManagerStatus()

        // Zipping with Single.just only pairs the query result with the given list; observeOn
        // moves the following map, which lists files and looks up finished downloads, off the
        // calling thread.
        return Singles.zip(downloadManagerQuery, Single.just(episodes))
            .observeOn(backgroundScheduler)
            .map { (downloads, episodes) ->
                val referenceablePairs = episodes
                    .filter { it.downloadId != null }
                    .associateBy { it.downloadId!! }
                // Example: episode download ids {1, 2} and download manager ids {2, 3} give
                // unreferenced downloads {3} and erroneous references {1}.
                val downloadsReferencedByEpisodes = referenceablePairs.keys.toSet()
                val downloadsManagerDownloadIds = downloads.map { download -> download.id }.toSet()
                // Only episodes not marked deleted keep their files, so the downloaded files of
                // deleted episodes end up in the unreferenced set.
                val urls = episodes.filter { !it.isDeleted }.mapNotNull { it.download?.url }
                val downloadedPaths = urls
                    .mapNotNull { url -> downloadRepository.getFinishedDownload(url)?.localPath }
                val allDownloadedPaths = downloadRepository.getAllDownloadedFiles().map { it.absolutePath }
                // List subtraction removes every occurrence of each kept path, leaving only files
                // that no live episode's finished download points to.
                val unreferencedFiles = allDownloadedPaths - downloadedPaths
                // downloads in the DownloadManager service that no episode references
                val unreferencedDownloads = downloadsManagerDownloadIds - downloadsReferencedByEpisodes
                // download references that do not exist
                val erroneousDownloadReferencesIds = downloadsReferencedByEpisodes - downloadsManagerDownloadIds
                // Every id here came from the map's keys, so each lookup finds its episode.
                val erroneousDownloadReferences = erroneousDownloadReferencesIds.mapNotNull {
                    referenceablePairs[it]
                }
                Triple(unreferencedDownloads, erroneousDownloadReferences, unreferencedFiles)
            }
            // remove unreferenced downloads from the download manager and physical files that have no download referenced
            .flatMap { (unreferencedDownloads, erroneousDownloadReferences, unreferencedFiles) ->
                val removeFromDmRequests = unreferencedDownloads
                    .map { id ->
                        downloadRepository.removeFromDownloadManager(id)
                            .map { kotlin.Result.success(it) }
                            .onErrorReturn { kotlin.Result.failure(it) }
                    }
                // Episodes whose meta.downloadId is null are skipped and are not cleared.
                val clearErroneousDownloadReferencesSingle = erroneousDownloadReferences
                    .mapNotNull { it.meta.downloadId }
                    .map { episodeEditor.clearDownload(it) }

                val deleteFilesSingle = unreferencedFiles.map {
                    deleteFileAndParentSingle(it)
                }

                // Each group counts only successful Results, and an empty group counts 0. Download
                // manager errors are turned into failed Results, so one bad id does not stop the
                // rest, but an error raised by a clearDownload Single fails the whole zip.
                Singles.zip(
                    Single.merge(removeFromDmRequests)
                        .toList()
                        .map { it.count { result -> result.isSuccess} },
                    Single.merge(clearErroneousDownloadReferencesSingle)
                        .toList()
                        .map { it.count { result -> result.isSuccess } },
                    Single.merge(deleteFilesSingle)
                        .toList()
                        .map { it.count { result -> result.isSuccess } },
                )
            }
            .doOnSuccess { (removedUnreferencedDownloads, clearedErroneousDownloadReferences) ->
                Timber.i(
                    "Removed $removedUnreferencedDownloads unreferenced downloads, " +
                        "cleared $clearedErroneousDownloadReferences episodes with download " +
                        "references that do not exist."
                )
            }
            // Transform the triple into a UnreferencedDownloadResult
            .map { (removedUnreferencedDownloads, clearedErroneousDownloadReferences) ->
                DownloadRepository.UnreferencedDownloadResult(
                    removedUnreferencedDownloads,
                    clearedErroneousDownloadReferences
                )
            }
    }

    /**
     * subscribeOn makes the deletion run on the background scheduler. Only IOException becomes a
     * failed Result; any other exception is passed on as an error and fails the merge above.
     */
    private fun deleteFileAndParentSingle(path: String): Single<kotlin.Result<Unit>> {
        return Single.just(path)
            .subscribeOn(backgroundScheduler)
            .map {
                val file = File(it)
                try {
                    StorageHelper.deleteFileAndParentFolderIfEmpty(file)
                    kotlin.Result.success(Unit)
                } catch (e: IOException) {
                    Timber.w(e, "Error deleting file and parent folder: ${e.message}")
                    kotlin.Result.failure(e)
                }
            }
    }
}
