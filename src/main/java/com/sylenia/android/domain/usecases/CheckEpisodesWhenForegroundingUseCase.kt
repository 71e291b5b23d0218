/*
 * Registers itself with the background detector when constructed. Each time the app comes to the
 * foreground, it compares the stored time of the last episode check with the clock. If more than
 * 30 minutes have passed, it asks the job manager to run the episode update worker after a
 * 3-second delay.
 */
package com.sylenia.android.domain.usecases

import com.sylenia.android.clean.jobs.JobManager
import com.sylenia.android.core.tools.BackgroundDetector
import com.sylenia.android.util.Settings
import timber.log.Timber
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * This use case handles the initial triggering when a user [BackgroundDetector.onBecameForeground].
 * If [checkThresholdInMillis] has passed since the last episode update it will be triggered by this use case.
 */
class CheckEpisodesWhenForegroundingUseCase @Inject constructor(
    private val backgroundDetector: BackgroundDetector,
    private val jobManager: JobManager,
    private val settings: Settings
) : BackgroundDetector.Listener {
    private val checkThresholdInMillis = TimeUnit.MINUTES.toMillis(30)
    private val initialDelayInMillis = TimeUnit.SECONDS.toMillis(3)

    init {
        backgroundDetector.registerListener(this)
    }

    override fun onBecameForeground() {
        val lastUpdateMillis = settings.lastEpisodeCheckMillis
        val currentMillis = System.currentTimeMillis()

        val deltaInMillis = currentMillis - lastUpdateMillis
        // The comparison is strict. A check 45 minutes ago gives 2,700,000 > 1,800,000 and
        // schedules the worker, while exactly 30 minutes does not.
        val thresholdReached = deltaInMillis > checkThresholdInMillis
        val deltaInMins = TimeUnit.MILLISECONDS.toMinutes(deltaInMillis)
        Timber.i("Last episode update was %d mins ago. Threshold reached: $thresholdReached", deltaInMins)
        if (thresholdReached) {
            jobManager.scheduleEpisodeUpdateWorkerImmediate(
                initialDelayInMillis,
                TimeUnit.MILLISECONDS
            )
        }
    }

    /**
     * Going to the background needs no action.
     */
    override fun onBecameBackground() = Unit

}
