/*
 * Builds, but does not post, the new episodes notification, so callers must show it themselves.
 * Each build also makes sure its channel exists, because a notification on an unknown channel is
 * not shown on Android 8 and later.
 */
package com.sylenia.android.util

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.sylenia.android.R
import com.sylenia.android.clean.home.HomeActivity
import com.sylenia.android.clean.home.HomeTab
import com.sylenia.android.feeds.Podcast
import com.sylenia.android.feeds.RemoteEpisode
import javax.inject.Inject

/**
 * Builds the notification about episodes found by the background update; tapping it opens the
 * inbox.
 */
class NotificationHelper @Inject constructor(private val context: Context) {

    fun buildNewEpisodesNotification(newEpisodes: List<Pair<RemoteEpisode, Podcast>>): Notification {
        val channel = NotificationChannelCompat.Builder(CHANNEL_NEW_EPISODES, NotificationManagerCompat.IMPORTANCE_DEFAULT)
            .setName(context.getString(R.string.notification_new_episodes))
            .build()
        // Creating a channel that already exists changes nothing but its name, so calling this on
        // every build is harmless and keeps the name in the current language.
        NotificationManagerCompat.from(context).createNotificationChannel(channel)

        val intent = HomeActivity.switchTabIntent(context, HomeTab.INBOX)
        // Request code 0 with FLAG_UPDATE_CURRENT makes all these notifications share one
        // PendingIntent, updated to the latest intent.
        val contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)

        // The text joins the pairs as podcast: episode, separated by commas, and setNumber carries
        // the count of pairs.
        return NotificationCompat.Builder(context, CHANNEL_NEW_EPISODES)
            .setSmallIcon(R.drawable.ic_move_to_inbox_gray_64dp)
            .setContentTitle(context.getString(R.string.notification_new_episodes))
            .setContentText(newEpisodes.joinToString { (episode, podcast) -> "${podcast.title}: ${episode.title}" })
            .setNumber(newEpisodes.size)
            .setContentIntent(contentIntent)
            .setAutoCancel(true)
            .build()
    }

    companion object {
        const val CHANNEL_NEW_EPISODES = "new_episodes"
    }
}
