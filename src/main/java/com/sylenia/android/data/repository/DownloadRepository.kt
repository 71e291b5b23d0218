/*
 * Wraps Android's DownloadManager for podcast episode downloads. It enqueues requests, removes
 * downloads with their files, and keeps an in-memory list of download states for subscribers. The
 * list lives in downloadListSubject; full queries replace it and a polling loop
 * (activeDownloadsTrigger → filtered query → activeDownloadsTriggerHandler) patches it about once
 * a second while downloads are active. A broadcast receiver registered in init handles completion:
 * it looks up the download and its episode, copies a finished file to the media location, clears
 * the episode's download id and feeds the result back into the loop. Polling restarts on
 * foreground and network changes and stops on background.
 */
package com.sylenia.android.data.repository

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import androidx.core.net.toUri
import com.jakewharton.rx.replayingShare
import com.sylenia.android.clean.home.HomeActivity
import com.sylenia.android.clean.home.HomeTab
import com.sylenia.android.clean.home.personal.PersonalFragmentPage
import com.sylenia.android.clean.ktx.decouple
import com.sylenia.android.clean.ktx.flatMapSuccess
import com.sylenia.android.clean.ktx.mapSuccess
import com.sylenia.android.clean.ktx.mapSuccessResult
import com.sylenia.android.clean.ktx.mapToResult
import com.sylenia.android.core.tools.BackgroundDetector
import com.sylenia.android.core.tools.StorageHelper
import com.sylenia.android.data.common.ValidEpisodeId
import com.sylenia.android.data.model.DownloadError
import com.sylenia.android.data.model.EpisodeDownloadRequest
import com.sylenia.android.data.model.mapper.EpisodeDownloadRequestMapper
import com.sylenia.android.feeds.LocalEpisode
import com.sylenia.android.services.ActiveDownloadInfo
import com.sylenia.android.services.FinishedDownload
import com.sylenia.android.storage.DownloadState
import com.sylenia.android.util.Settings
import com.sylenia.android.util.ktx.asSequence
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.zipWith
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.io.File
import java.io.IOException
import java.net.URI
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber

/**
 * Singleton, so the receiver registration, the init migration and the shared subjects exist once
 * per instance; the class registers itself with backgroundDetector to start and stop polling.
 */
@Singleton
class DownloadRepository @Inject constructor(
    private val context: Context,
    backgroundDetector: BackgroundDetector,
    private val settings: Settings,
    private val storageHelper: StorageHelper,
    private val episodeRepository: EpisodeRepository,
    private val scheduler: Scheduler,
    connectivityStatusRepository: ConnectivityStatusRepository
) : BackgroundDetector.Listener {

    /**
     * The cast assumes the platform returns a DownloadManager for DOWNLOAD_SERVICE.
     */
    private val downloadService = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
    /**
     * Carries the last queried list into the polling loop; each emission that survives throttling
     * causes one query for pending, running, paused or failed downloads.
     */
    private val activeDownloadsTrigger: PublishSubject<List<ActiveDownloadInfo>> = PublishSubject.create()
    /**
     * Holds only the current polling subscription so a restart or a background transition can
     * dispose it; it is also added to disposeBag.
     */
    private var activeDownloadsTriggerDisposable: Disposable? = null

    private val disposeBag = CompositeDisposable()
    private val downloadStatusReceiver = DownloadStatusReceiver()
    /**
     * Completion, notification clicks and the view-downloads action all reach
     * DownloadStatusReceiver through this filter.
     */
    private val intentFilter = IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE).apply {
        addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED)
        addAction(DownloadManager.ACTION_VIEW_DOWNLOADS)
    }

    /**
     * Starts with an empty list so downloadList and getDownloadByEpisode emit at once, before the
     * first query returns.
     */
    private val downloadListSubject: BehaviorSubject<List<ActiveDownloadInfo>> = BehaviorSubject.createDefault(emptyList())
    /**
     * distinctUntilChanged drops repeated equal lists, LATEST keeps only the newest list for slow
     * consumers, and replayingShare shares one upstream and replays the last list to new
     * subscribers, which lets updateDownloadsPartially read the current state with take(1).
     */
    private val downloadList: Flowable<List<ActiveDownloadInfo>> = downloadListSubject
        .distinctUntilChanged()
        .toFlowable(BackpressureStrategy.LATEST)
        .replayingShare()
    private val downloadsChangedSubject: PublishSubject<Unit> = PublishSubject.create()
    private val downloadFinishedSubject: PublishSubject<String> = PublishSubject.create()

    /**
     * Keys each entry by its DownloadManager id; if two entries share an id the later one wins,
     * and equal maps are not re-emitted.
     */
    fun getDownloadByEpisode(): Flowable<Map<Long, ActiveDownloadInfo>> {
        return downloadList.map { list ->
            list.associateBy { it.id }
        }.distinctUntilChanged()
    }

    /**
     * A new Flowable is built on each access; it signals after removals, the file migration and
     * finished downloads, and hide() keeps callers from reaching the subject.
     */
    val downloadsChanged: Flowable<Unit> get() {
        return downloadsChangedSubject.toFlowable(BackpressureStrategy.LATEST).hide()
    }

    /**
     * Emits the episode guid once a download is finished, moved to media storage and its download
     * id cleared.
     */
    fun getDownloadFinished(): Flowable<String> {
        return downloadFinishedSubject.toFlowable(BackpressureStrategy.LATEST).hide()
    }

    /**
     * The migration is subscribed first, then the receiver is registered, then a full query fills
     * the list; polling itself only starts when checkForActiveDownloads runs.
     */
    init {
        moveDownloadsFromFilesRootToPodcasts()

        context.registerReceiver(downloadStatusReceiver, intentFilter)
        triggerListRefresh()
        backgroundDetector.registerListener(this)
        // Every network change disposes and restarts the polling loop with a fresh full query.
        connectivityStatusRepository.getNetworkChanges()
            .subscribe {
                Timber.d("Network change detected. Refreshing download states...")
                checkForActiveDownloads()
            }.addTo(disposeBag)
    }

    /**
     * The mapper runs lazily inside fromCallable, so a mapping exception becomes Result.failure
     * instead of an error signal before the download is requested.
     */
    fun downloadEpisode(toDownload: LocalEpisode): Single<Result<Long>> {
        return Single
            .fromCallable { EpisodeDownloadRequestMapper().map(toDownload) }
            .map { Result.success(it) }
            .onErrorReturn { Result.failure(it) }
            .flatMapSuccess { createDownloadObservable(it) }
    }

    /**
     * Skips the mapper and goes straight to the DownloadManager request.
     */
    fun downloadEpisode(toDownload: EpisodeDownloadRequest): Single<Result<Long>> {
        return createDownloadObservable(toDownload)
    }

    /**
     * With no download id and no url nothing is touched and the result is success; DownloadManager
     * removal and file deletion run on scheduler.
     */
    fun removeDownload(episode: LocalEpisode, notify: Boolean = true): Single<Result<Unit>> {
        return Single
            .just<Pair<Long?, String?>>(episode.meta.downloadId to episode.download?.url)
            .subscribeOn(scheduler)
            .map { (downloadId: Long?, downloadUrl: String?) ->
                downloadId?.let { downloadService.remove(it) }
                // Null when the episode has no download url, which later yields success.
                val mediaFilesDeleted: List<Result<File>>? =
                    downloadUrl?.let { storageHelper.deleteAllDestinationFilesAndParentFolders(downloadUrl) }

                // forEach only logs; the run block then picks the first failure, so results [ok,
                // fail(e1), fail(e2)] give Result.failure(e1), and chainedResult is null when
                // there is no list or no failure.
                var chainedResult = mediaFilesDeleted?.forEach { result ->
                    if (result.isSuccess) {
                        val file = result.getOrThrow()
                        Timber.i("Deleted episode (${episode.episodeId}) media file: ${file.absolutePath}")
                    } else {
                        val error = result.exceptionOrNull()
                        Timber.w(error, "Failed to delete episode (${episode.episodeId}) media file: ${error?.message}")
                    }
                }?.run {
                    mediaFilesDeleted.mapNotNull { result -> result.exceptionOrNull() }.firstOrNull()?.let { err -> Result.failure<Unit>(err) }
                }
                // chainedResult is only ever null or a failure, so this falls back to success
                // exactly when no deletion failed.
                chainedResult?.takeIf { it.isFailure } ?: Result.success(Unit)
            }
            .doOnSuccess {
                // notify = false lets a caller remove several downloads and signal once; the
                // signal is sent even when a deletion failed.
                if (notify) downloadsChangedSubject.onNext(Unit)
            }
    }

    /**
     * Same logic as removeDownload but runs on the caller's thread, including the DownloadManager
     * call.
     */
    fun removeDownloadSync(episodeId: ValidEpisodeId.Local, downloadId: Long?, downloadUrl: String?, notify: Boolean = true): Result<Unit> {
        downloadId?.let { downloadService.remove(it) }
        val mediaFilesDeleted: List<Result<File>>? =
            downloadUrl?.let { storageHelper.deleteAllDestinationFilesAndParentFolders(downloadUrl) }

        var chainedResult = mediaFilesDeleted?.forEach { result ->
            if (result.isSuccess) {
                val file = result.getOrThrow()
                Timber.i("Deleted episode (id: $episodeId) media file: ${file.absolutePath}")
            } else {
                val error = result.exceptionOrNull()
                Timber.w(error, "Failed to delete episode (id: $episodeId) media file: ${error?.message}")
            }
        }?.run {
            mediaFilesDeleted.mapNotNull { result -> result.exceptionOrNull() }.firstOrNull()?.let { err -> Result.failure<Unit>(err) }
        }
        // Success unless at least one file deletion returned a failure, in which case the first
        // failure is returned.
        val finalResult = chainedResult?.takeIf { it.isFailure } ?: Result.success(Unit)
        // Sent before returning, whether or not a deletion failed.
        if (notify) downloadsChangedSubject.onNext(Unit)
        return finalResult
    }

    fun getFinishedDownload(remoteUrl: String?): FinishedDownload? {
        return storageHelper.getFinishedDownload(remoteUrl)
    }

    fun getAllDownloadedFiles(): List<File> {
        return storageHelper.allPodcastDownloadFiles()
    }

    /**
     * Restarts polling and requests a full list refresh.
     */
    override fun onBecameForeground() {
        checkForActiveDownloads()
    }

    /**
     * Stops only the polling loop; the last list stays in downloadListSubject and pending
     * refreshes in disposeBag still run.
     */
    override fun onBecameBackground() {
        activeDownloadsTriggerDisposable?.dispose()
    }

    private fun createDownloadObservable(toDownload: EpisodeDownloadRequest): Single<Result<Long>> {
        val downloadUri = toDownload.download.url?.toUri()
        val downloadUrl: String = downloadUri?.toString().orEmpty()
        // A missing or blank url is an error signal, unlike later failures, which come back as
        // Result.failure.
        if (downloadUrl.isBlank()) return Single.error(DownloadError.DownloadUrlMissing)

        // Used to find an existing DownloadManager entry whose local path ends with the same
        // relative path, so requesting the same url again replaces the earlier entry.
        val relativeDlUrl = StorageHelper.getRelativePath(downloadUrl)
        return queryDownloadManagerStatus()
            .map { list ->
                val oldDownload = list.find { it.localUrl?.endsWith(relativeDlUrl) == true }
                oldDownload?.let {
                    Timber.i("Removed previous download #${it.id} with state ${it.state}")
                    downloadService.remove(it.id)
                }
                toDownload
            }
            .map {
                // The single metered setting governs both metered and roaming networks.
                val useMobileData = settings.downloadAllowsMetered

                with(DownloadManager.Request(downloadUri)) {
                    setAllowedOverMetered(useMobileData)
                    setAllowedOverRoaming(useMobileData)
                    it.download.contentType?.let { contentType -> setMimeType(contentType) }
                    setTitle(it.title)
                    setDescription(it.podcastTitle)
                    // Only show output download progress
                    setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
                    // setVisibleInDownloadsUi is only called below Android Q.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) setVisibleInDownloadsUi(false)
                    // The file lands at the download location for this url; downloadCompleted
                    // later copies it to the destination location from getDestinationLocation.
                    setDestinationUri(storageHelper.getDownloadLocation(downloadUrl, false).file.toUri())

                    Timber.i("Requesting download episode ${it.episodeId}, url ${downloadUrl}")
                    val downloadId = downloadService.enqueue(this)
                    Timber.i("Enqueued download with id $downloadId")
                    // The list is re-queried one second later so it includes the new entry, and
                    // that query also feeds the polling trigger.
                    triggerListRefresh(1000L)

                    Result.success(downloadId)
                }
            }
            .onErrorReturn { Result.failure(it) }
            .decouple(scheduler, disposeBag)
    }

    /**
     * Emits the number of entries DownloadManager removed and then signals downloadsChanged.
     */
    fun removeFromDownloadManager(id: Long): Single<Int> {
        return Single
            .create<Int> { emitter ->
                emitter.onSuccess(downloadService.remove(id))
            }
            .subscribeOn(scheduler)
            .doOnSuccess {
                downloadsChangedSubject.onNext(Unit)
            }
    }

    /**
     * A flag value of 0 or below queries every download; positive values are OR-ed DownloadManager
     * status bits. Rows the cursor mapper rejects are dropped, the list is sorted by ascending id,
     * and a null cursor yields an empty list.
     */
    fun queryDownloadManagerStatus(filterStatusFlags: Int = 0): Single<List<ActiveDownloadInfo>> {
        return Single.create<List<ActiveDownloadInfo>> { emitter ->
            val query = DownloadManager.Query()
            if (filterStatusFlags > 0) query.setFilterByStatus(filterStatusFlags)
            val list = downloadService.query(query)?.run {
                val list = asSequence().mapNotNull { ActiveDownloadInfo.fromDownloadServiceCursor(it) }.toList().sortedBy { it.id }
                close()
                list
            } ?: emptyList()
            emitter.onSuccess(list)
        }
            .subscribeOn(scheduler)
            .observeOn(scheduler)
    }

    /**
     * Disposes any previous loop so only one polling chain is live. throttleLast(1000 ms) passes
     * at most the latest trigger per second, each passed trigger runs one filtered query, and the
     * handler re-emits while downloads are active, so polling stops by itself once none are.
     */
    private fun checkForActiveDownloads() {
        activeDownloadsTriggerDisposable?.dispose()

        val nuDisposable = activeDownloadsTrigger
            .throttleLast(1000L, TimeUnit.MILLISECONDS)
            .flatMap {
                getActiveDownloadInfo(it)
            }
            .subscribe { activeDownloadsTriggerHandler(it) }
        disposeBag.add(nuDisposable)
        activeDownloadsTriggerDisposable = nuDisposable

        // Seeds the new loop with a full query, since the trigger subject has no replay.
        triggerListRefresh()
    }

    /**
     * delayMillis only delays the query; triggerActiveRefresh = false updates the list without
     * pushing into the polling loop, which is how the loop ends.
     */
    private fun triggerListRefresh(delayMillis: Long = 0L, triggerActiveRefresh: Boolean = true) {
        queryDownloadManagerStatus()
            .delaySubscription(delayMillis, TimeUnit.MILLISECONDS)
            .subscribe({
                downloadListSubject.onNext(it)
                if (triggerActiveRefresh) activeDownloadsTrigger.onNext(it)
            }, {
                Timber.e(it, "Error reloading android DownloadService list")
            })
            .addTo(disposeBag)
    }

    /**
     * Fails with IllegalStateException when no row for the id maps to an ActiveDownloadInfo; the
     * message includes the raw cursor count to tell an empty cursor from rows the mapper rejected.
     */
    private fun queryDownloadManagerById(id: Long): Single<ActiveDownloadInfo> {
        return Single
            .create<ActiveDownloadInfo> { emitter ->
                // Query the download by id.
                val query = DownloadManager.Query().apply { setFilterById(id) }
                downloadService.query(query).run {
                    val cursorCount = count
                    val list =
                        asSequence().map { ActiveDownloadInfo.fromDownloadServiceCursor(it) }.filterNotNull().toList()
                    close()

                    list
                        .firstOrNull()
                        ?.run { emitter.onSuccess(this) }
                        ?: emitter.onError(IllegalStateException("Could not find download with id $id, cursorCount: $cursorCount"))
                }
            }
            .subscribeOn(scheduler)
    }

    // Pairs the current state of pending/running/paused/failed downloads with the previous list
    private fun getActiveDownloadInfo(oldList: List<ActiveDownloadInfo>) =
        queryDownloadManagerStatus(DownloadManager.STATUS_PENDING.or(DownloadManager.STATUS_RUNNING).or(DownloadManager.STATUS_PAUSED).or(DownloadManager.STATUS_FAILED))
            .map { nuList -> nuList to oldList }
            .subscribeOn(Schedulers.io())
            .toObservable()

    /**
     * The pair is (fresh filtered list, previous list); only the fresh list is used here.
     */
    private fun activeDownloadsTriggerHandler(activeList: Pair<List<ActiveDownloadInfo>, List<ActiveDownloadInfo>>) {
        val nuList = activeList.first
        // Decided by DownloadState.isActive on each entry of the fresh list.
        val hasOngoingDownloads = nuList.find { DownloadState.isActive(it.state) } != null

        // use diff list instead of refetch of whole list
        updateDownloadsPartially(nuList)

        // Re-emitting keeps the loop going, throttled to about one query per second.
        if (hasOngoingDownloads) {
            activeDownloadsTrigger.onNext(nuList)
        } else {
            // With nothing active, one full query replaces the patched list so entries that left
            // the active states (for example finished ones) get their final state.
            triggerListRefresh(triggerActiveRefresh = false)
        }
    }

    /**
     * Merges by id into the current list: ids present in nuList are replaced in place, new ids are
     * appended, and others stay unchanged. Example: old [1 running, 2 finished] with nu [1
     * running, 3 pending] gives [1 updated, 2, 3].
     */
    private fun updateDownloadsPartially(nuList: List<ActiveDownloadInfo>) {
        downloadList
            .take(1)
            .singleOrError()
            .map { oldList ->
                oldList.associateBy { it.id }
                    .toMutableMap()
                    // Update passed downloads in current list state
                    .apply { nuList.forEach { download -> this[download.id] = download } }
                    .values
                    .toList()
            }
            .subscribe {
                downloadListSubject.onNext(it)
            }
            .addTo(disposeBag)
    }

    /**
     * Runs once on the first allEpisodes emission: for each episode url whose file exists at the
     * location from getInternalDestinationLocationBeforeVersion150, the file is copied over the
     * current destination and the old file and its empty parent folder are deleted.
     */
    private fun moveDownloadsFromFilesRootToPodcasts() {
        episodeRepository.allEpisodes()
            .observeOn(scheduler)
            .take(1)
            .map { result ->
                result.mapNotNull { episodeResult ->
                    episodeResult.episode?.download?.url
                }
            }
            .map { urls ->
                urls.map { url ->
                    Pair(url, storageHelper.getInternalDestinationLocationBeforeVersion150(url))
                }
            }
            .subscribe {
                // An IOException on one file is logged and the loop moves on to the next file.
                it.forEach { (remoteUrl, downloadLocation) ->
                    if (downloadLocation.file.exists()) {
                        val mediaLocation = storageHelper.getDestinationLocation(remoteUrl, false)
                        try {
                            downloadLocation.file.copyTo(mediaLocation.file, true)
                            StorageHelper.deleteFileAndParentFolderIfEmpty(downloadLocation.file)
                        } catch (e: IOException) {
                            Timber.w(e, "Could not move downloaded podcast from old to new location %s -> %s: %s", downloadLocation.file.absolutePath, mediaLocation.file.absolutePath, e.message)
                        }
                    }
                }
                // One signal after all files are handled, whether or not any were moved.
                downloadsChangedSubject.onNext(Unit)
            }
            .addTo(disposeBag)
    }

    /**
     * Copies rather than moves, and returns the entry with the media path as localUrl and the
     * remote url used; any exception returns the entry marked FAILED instead.
     */
    private fun moveDownloadToMedia(source: File, download: ActiveDownloadInfo, enclosureUrl: String?): ActiveDownloadInfo {
        // Move file from Download dir to Media dir
        val remoteUrl = enclosureUrl ?: download.remoteUrl
        val mediaDest = storageHelper.getDestinationLocation(remoteUrl, false)

        return try {
            val destinationDir = mediaDest.file.parentFile
            // Create destination dir if not exists
            if (destinationDir != null && !destinationDir.exists() && !destinationDir.mkdirs()) {
                Timber.w("Could not create destination folder: $destinationDir")
            }

            source.copyTo(mediaDest.file, overwrite = true)
            Timber.i("Download finished with state ${download.state}, media file stored at: ${mediaDest.file.absolutePath}")
            // Return download with new local location
            download.copy(localUrl = mediaDest.file.absolutePath, remoteUrl = remoteUrl)
        } catch (e: Exception) {
            Timber.e(e, "Failed to copy download to media file location: ${mediaDest.file.absolutePath} (from: ${download.localUrl})")
            download.copy(state = DownloadState.FAILED)
        }
    }

    data class UnreferencedDownloadResult(val removedUnreferencedCount: Int, val removedReferencesCount: Int)

    /**
     * Inner so it can reach the repository's context, subjects and helpers.
     */
    private inner class DownloadStatusReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                DownloadManager.ACTION_VIEW_DOWNLOADS -> viewDownloadsClicked()
                DownloadManager.ACTION_DOWNLOAD_COMPLETE -> downloadCompleted(intent)
                DownloadManager.ACTION_NOTIFICATION_CLICKED -> notificationClicked()
            }
        }

        /**
         * FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a non-activity
         * context.
         */
        private fun viewDownloadsClicked() {
            val homeIntent = HomeActivity.switchTabIntent(context, HomeTab.PERSONAL, PersonalFragmentPage.Downloads.toString())
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(homeIntent)
        }

        /**
         * Opens the same Downloads page as viewDownloadsClicked.
         */
        private fun notificationClicked() {
            val homeIntent = HomeActivity.switchTabIntent(context, HomeTab.PERSONAL, PersonalFragmentPage.Downloads.toString())
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(homeIntent)
        }

        private fun downloadCompleted(intent: Intent) {
            // A missing extra gives -1, which makes the id lookup fail and the whole chain end in
            // the logged error.
            val downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L)

            // Both lookups are turned into Result values so the zip always produces one combined
            // Result instead of an error signal.
            val downloadInfoSingleResult = queryDownloadManagerById(downloadId).mapToResult()
            // Pairs the episode's download url, used as the remote url below, with the episode
            // guid; a missing url is a failure.
            val guidSingleResult = episodeRepository.byDownloadId(downloadId)
                .observeOn(scheduler)
                .mapSuccessResult { episodeAndMeta ->
                    episodeAndMeta.episode?.download?.url?.let { localUrl -> Result.success(localUrl to episodeAndMeta.meta.guid) }
                        ?: Result.failure(IllegalStateException("Download url missing"))
                }

            downloadInfoSingleResult
                .zipWith(guidSingleResult)
                .map {
                    // When both lookups fail, the download-manager error is reported.
                    if (it.first.isSuccess && it.second.isSuccess) Result.success(it.first.getOrThrow() to it.second.getOrThrow())
                    else Result.failure(it.first.exceptionOrNull() ?: it.second.exceptionOrNull()!!)
                }
                .mapSuccess { (downloadInfo, remoteUrlAndGuid) ->
                    val remoteUrl = remoteUrlAndGuid.first
                    val guid = remoteUrlAndGuid.second
                    var updatedDownloadInfo = downloadInfo
                    // localUrl holds a URI string, so it is parsed as a URI before becoming a
                    // File.
                    val fileLocalSource = downloadInfo.localUrl?.let { File(URI(it)) }
                    // move to MediaStorage if finished
                    if (downloadInfo.state == DownloadState.FINISHED && fileLocalSource != null) {
                        val media = moveDownloadToMedia(fileLocalSource, downloadInfo, remoteUrl)

                        // Cleanup -> remove file from downloads folder
                        try {
                            storageHelper.deleteEmptyParentFolder(fileLocalSource)
                        } catch (e: Throwable) {
                            Timber.e(e, "Error trying to delete download dir: %s: %s", fileLocalSource.absolutePath, e.message ?: "")
                        }

                        // The DownloadManager entry is removed only when the copy succeeded, so a
                        // failed copy keeps the original download.
                        if (media.state == DownloadState.FINISHED) downloadService.remove(downloadInfo.id)
                        updatedDownloadInfo = media
                    }

                    guid to updatedDownloadInfo
                }
                .flatMapSuccess { (guid, downloadInfo) ->
                    if (downloadInfo.state == DownloadState.FINISHED)
                        // The episode's download id is cleared only for a finished download; a
                        // FAILED one keeps its id.
                        episodeRepository.clearDownloadId(downloadInfo.id).mapSuccess { guid to downloadInfo }
                    else Single.just(Result.success(guid to downloadInfo))
                }
                .subscribe {
                    if (it.isSuccess) {
                        val (guid, downloadInfo) = it.getOrThrow()

                        // Only a finished download notifies listeners; other states still go to
                        // the handler below.
                        if (downloadInfo.state == DownloadState.FINISHED) {
                            Timber.i("Finished download #${downloadInfo.id}: ${downloadInfo.remoteUrl} -> ${downloadInfo.localUrl}")
                            downloadsChangedSubject.onNext(Unit)
                            downloadFinishedSubject.onNext(guid)
                        }

                        // Feeds the single completed entry into the partial update; a finished
                        // entry is not active, so the handler runs a full refresh without
                        // restarting polling.
                        activeDownloadsTriggerHandler(listOf(downloadInfo) to (downloadListSubject.value ?: emptyList()))
                    } else {
                        // On failure only a log line is written; no subject is notified.
                        it.exceptionOrNull().let { err -> Timber.e(err, "Querying Android DownloadManager for id $downloadId failed: ${err?.message}") }
                    }
                }
                .addTo(disposeBag)
        }

    }
}
