/*
 * Runs as a WorkManager job that refreshes subscribed podcasts, posts a notification for any new
 * episodes, then stores the check time and broadcasts the outcome. The result of updateAll moves
 * to the main thread for the notification and back to the worker's background scheduler before
 * finishJob. The success and error paths both call finishJob, so lastEpisodeCheckMillis is written
 * and the broadcast is sent whatever the outcome. Listeners register with resultIntentFilter and
 * read the Boolean EXTRA_UPDATE_RESULT.
 */
package com.sylenia.android.clean.jobs

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.app.NotificationManagerCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import com.sylenia.android.App
import com.sylenia.android.R
import com.sylenia.android.core.UpdateSubscribedPodcastsUseCase
import com.sylenia.android.feeds.Podcast
import com.sylenia.android.feeds.RemoteEpisode
import com.sylenia.android.util.NotificationHelper
import com.sylenia.android.util.Settings
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject
import kotlin.Pair
import timber.log.Timber

class EpisodeUpdateWorker(private val context: Context, params: WorkerParameters) : RxWorker(context, params) {

    init {
        (applicationContext as App).applicationComponent.inject(this)
    }

    @Inject lateinit var notificationHelper: NotificationHelper
    @Inject lateinit var notificationManager: NotificationManagerCompat
    @Inject lateinit var podcastUseCase: UpdateSubscribedPodcastsUseCase
    @Inject lateinit var settings: Settings

    override fun createWork(): Single<Result> {
        return podcastUseCase.updateAll()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(::createNotificationForNewEpisodes)
                .observeOn(backgroundScheduler)
                .map {
                    // finishJob runs only after the notification step has completed.
                    finishJob(true)
                    Result.success()
                }
                .onErrorReturn { e ->
                    Timber.e(e, "Error running EpisodeUpdateWorker: ${e.message}")
                    // The check time is still recorded on failure, so it reflects the last attempt
                    // rather than the last success.
                    finishJob(false)
                    Result.failure()
                }
    }

    private fun finishJob(success: Boolean) {
        val lastEpisodeCheck = System.currentTimeMillis()
        Timber.d("finishJob - setting lastEpisodeCheckMillis: $lastEpisodeCheck")
        settings.lastEpisodeCheckMillis = lastEpisodeCheck
        // LocalBroadcastManager delivers only to receivers registered in this process.
        LocalBroadcastManager.getInstance(context).sendBroadcast(getFinishedIntent(success))
    }

    companion object {
        /**
         * A fixed id means each new notify replaces the previous new-episodes notification.
         */
        const val notificationId = 989
        const val EXTRA_UPDATE_RESULT = "extra_update_result"

        /**
         * The filter and getFinishedIntent use the same string resource for the action, so they
         * always match.
         */
        fun resultIntentFilter(context: Context) = IntentFilter(context.getString(R.string.intent_action_episode_update_finished))
    }

    private fun getFinishedIntent(success: Boolean): Intent {
        val intent = Intent(context.getString(R.string.intent_action_episode_update_finished))
        intent.putExtra(EXTRA_UPDATE_RESULT, success)
        return intent
    }

    private fun createNotificationForNewEpisodes(newEpisodes: List<Pair<RemoteEpisode, Podcast>>) {
        // An empty update posts nothing and leaves any earlier notification in place.
        if (newEpisodes.isNotEmpty()) {
            val notification = notificationHelper.buildNewEpisodesNotification(newEpisodes)
            notificationManager.notify(notificationId, notification)
        }
    }

}
