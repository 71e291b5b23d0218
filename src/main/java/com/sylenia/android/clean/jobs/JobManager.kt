/*
 * Schedules the app's background work with WorkManager. Constructing the singleton registers a
 * periodic episode update and a periodic download cleanup under fixed unique names, and queues a
 * one-time episode cleanup run. Both periodic jobs use KEEP, so repeated construction leaves an
 * existing schedule and its old parameters untouched. Callers can also request a single episode
 * update, with an optional delay, and get the enqueue Operation back.
 */
package com.sylenia.android.clean.jobs

import android.content.Context
import android.os.Build
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.Operation
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber

/**
 * Manager for background jobs for updating episodes, etc.
 */

@Singleton
class JobManager @Inject constructor(
    val context: Context,
    private val workManager: WorkManager
) {

    /**
     * These are the unique work names. Under a changed name, WorkManager treats the request as new
     * work, and the job already queued under the old name keeps its schedule.
     */
    companion object {
        // We periodically run a task updating all subscribed episodes
        const val UNIQUE_WORKER_EPISODE_UPDATE = "UNIQUE_WORKER_EPISODE_UPDATE"

        // We periodically run a task deleting old downloaded episodes
        const val UNIQUE_WORKER_DOWNLOAD_CLEANUP = "UNIQUE_WORKER_DOWNLOAD_CLEANUP"
    }

    init {
        scheduleEpisodeUpdateWorker()
        scheduleDownloadCleanupWorker()

        Timber.d("JobManager init done")

        // This one-time request has no unique name, so every construction of the manager enqueues
        // another cleanup run.
        val work =
            OneTimeWorkRequestBuilder<EpisodeCleanupWorker>()
                .build()

        workManager.enqueue(work)
    }

    private fun scheduleEpisodeUpdateWorker() {
        val constraints = Constraints.Builder()
            .setRequiresBatteryNotLow(true)
            .setRequiredNetworkType(NetworkType.NOT_ROAMING)
            .build()

        // Runs once per 3-hour period, the first time after a 3-hour delay. On retry the wait
        // starts at 30 s and doubles: 30 s, 60 s, 120 s.
        val episodeUpdateRequest = PeriodicWorkRequestBuilder<EpisodeUpdateWorker>(
            repeatInterval = 3,
            repeatIntervalTimeUnit = TimeUnit.HOURS
        )
            .setConstraints(constraints)
            .addTag("EpisodeUpdate")
            .setInitialDelay(3, TimeUnit.HOURS)
            .setBackoffCriteria(
                BackoffPolicy.EXPONENTIAL,
                30000L,
                TimeUnit.MILLISECONDS
            )
            .build()

        // Register the work request with the work manager
        // `KEEP` specifies an existing work job will be "kept" and the new one ignored.
        // Use `REPLACE` to update the params of an existing work job
        workManager.enqueueUniquePeriodicWork(
            UNIQUE_WORKER_EPISODE_UPDATE,
            ExistingPeriodicWorkPolicy.KEEP,
            episodeUpdateRequest
        )
        Timber.i("Scheduled periodic worker updating podcast episodes.")
    }

    fun scheduleEpisodeUpdateWorkerImmediate(
        initialDelay: Long = 0,
        delayTimeUnit: TimeUnit = TimeUnit.MILLISECONDS
    ): Operation {
        // Only requires a network connection, unlike the periodic update, which also needs a
        // non-roaming network and battery not low.
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        val episodeUpdateRequest = OneTimeWorkRequestBuilder<EpisodeUpdateWorker>()
            .setConstraints(constraints)
            .apply {
                // A zero or negative delay skips setInitialDelay, so the request can run as soon
                // as the network constraint holds.
                if (initialDelay > 0) {
                    setInitialDelay(initialDelay, delayTimeUnit)
                }
            }
            .build()

        val result: Operation =
            workManager.enqueue(episodeUpdateRequest)
        Timber.d("Scheduled IMMEDIATE Worker updating Podcast episodes: $result")
        return result
    }

    private fun scheduleDownloadCleanupWorker() {
        // Device idle can only be required on API 23 and up; on older versions, battery not low is
        // the sole constraint.
        val constraints = Constraints.Builder()
            .setRequiresBatteryNotLow(true)
            .apply { if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) setRequiresDeviceIdle(true) }
            .build()

        // One run per 24 hours, the first no earlier than one hour after scheduling.
        val downloadCleanup = PeriodicWorkRequestBuilder<DownloadCleanupWorker>(24, TimeUnit.HOURS)
            .setConstraints(constraints)
            .setInitialDelay(1, TimeUnit.HOURS)
            .addTag("cleanup")
            .build()

        workManager.enqueueUniquePeriodicWork(
            UNIQUE_WORKER_DOWNLOAD_CLEANUP,
            ExistingPeriodicWorkPolicy.KEEP, downloadCleanup
        )
    }
}
