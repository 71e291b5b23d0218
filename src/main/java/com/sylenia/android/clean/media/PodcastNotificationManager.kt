/*
 * Shows the now-playing notification by attaching a player to an ExoPlayer
 * PlayerNotificationManager. The manager draws the text and artwork through an adapter that reads
 * the media session.
 */
package com.sylenia.android.clean.media

import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import com.sylenia.android.R

/**
 * The playback notification of PodcastService. Title, podcast and artwork come from the media
 * session's metadata, a tap opens the session activity. Building the manager creates its
 * notification channel.
 */
class PodcastNotificationManager(
    context: Context,
    sessionToken: MediaSessionCompat.Token,
    notificationListener: PlayerNotificationManager.NotificationListener
) {
    /**
     * The adapter reads metadata through this controller at every update, so the notification
     * follows whatever the session currently publishes.
     */
    private val mediaController = MediaControllerCompat(context, sessionToken)

    /**
     * Passing the session token links the notification's media controls to the same session.
     */
    private val notificationManager: PlayerNotificationManager =
        PlayerNotificationManager.Builder(context, NOW_PLAYING_NOTIFICATION_ID, NOW_PLAYING_CHANNEL_ID)
            .setChannelNameResourceId(R.string.title_player)
            .setMediaDescriptionAdapter(DescriptionAdapter())
            .setNotificationListener(notificationListener)
            .build()
            .apply { setMediaSessionToken(sessionToken) }

    fun showNotificationForPlayer(player: Player) {
        notificationManager.setPlayer(player)
    }

    fun hideNotification() {
        // A null player detaches the manager, which removes the notification.
        notificationManager.setPlayer(null)
    }

    private inner class DescriptionAdapter : PlayerNotificationManager.MediaDescriptionAdapter {

        override fun createCurrentContentIntent(player: Player): PendingIntent? =
            mediaController.sessionActivity

        override fun getCurrentContentText(player: Player): CharSequence? =
            mediaController.metadata?.description?.subtitle

        /**
         * The title must not be null, so missing metadata gives an empty title; the text and icon
         * may be null and are then left out.
         */
        override fun getCurrentContentTitle(player: Player): CharSequence =
            mediaController.metadata?.description?.title ?: ""

        /**
         * Returns the bitmap already held in the metadata at once, or null for no large icon.
         */
        override fun getCurrentLargeIcon(
            player: Player,
            callback: PlayerNotificationManager.BitmapCallback
        ): Bitmap? = mediaController.metadata?.description?.iconBitmap
    }

    companion object {
        const val NOW_PLAYING_CHANNEL_ID = "com.sylenia.android.media.NOW_PLAYING"
        /**
         * The notification id stays the same for every update, so each update replaces the
         * previous notification.
         */
        const val NOW_PLAYING_NOTIFICATION_ID = 0xb339
    }
}
