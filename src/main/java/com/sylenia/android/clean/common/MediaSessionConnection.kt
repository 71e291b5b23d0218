/*
 * Keeps one connection to a media browser service and republishes its state as BehaviorProcessor
 * streams, so subscribers receive the latest connection flag, playback state and metadata.
 * Connecting starts during construction. Once the connection is made, a MediaControllerCompat is
 * created from the session token, and its callback feeds playback and metadata changes into the
 * processors. Until then mediaController is null, so transportControls and playbackState return
 * null.
 */
package com.sylenia.android.clean.common

import android.content.ComponentName
import android.content.Context
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import io.reactivex.processors.BehaviorProcessor
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class MediaSessionConnection @Inject constructor(
    context: Context,
    serviceComponent: ComponentName
) {
    /**
     * Each processor starts with a default value (false, an empty playback state, empty metadata),
     * so subscribers get a value before any connection exists.
     */
    val isConnected = BehaviorProcessor.createDefault(false)
    val playbackStateSubject = BehaviorProcessor.createDefault(EMPTY_PLAYBACK_STATE)
    val nowPlaying = BehaviorProcessor.createDefault(NOTHING_PLAYING)

    val transportControls: MediaControllerCompat.TransportControls?
        get() = mediaController?.transportControls

    val playbackState: PlaybackStateCompat?
        get() = mediaController?.playbackState

    /**
     * Declared before mediaBrowser because the browser's constructor takes this callback; swapping
     * the two would pass an uninitialized null.
     */
    private val mediaBrowserConnectionCallback = MediaBrowserConnectionCallback(context)
    private val mediaBrowser = MediaBrowserCompat(
        context,
        serviceComponent,
        mediaBrowserConnectionCallback, null
    ).apply { connect() }

    private var mediaController: MediaControllerCompat? = null

    fun subscribe(parentId: String, callback: MediaBrowserCompat.SubscriptionCallback) {
        mediaBrowser.subscribe(parentId, callback)
    }

    fun unsubscribe(parentId: String, callback: MediaBrowserCompat.SubscriptionCallback) {
        mediaBrowser.unsubscribe(parentId, callback)
    }

    private inner class MediaBrowserConnectionCallback(private val context: Context) :
        MediaBrowserCompat.ConnectionCallback() {
        override fun onConnected() {
            mediaController = MediaControllerCompat(context, mediaBrowser.sessionToken)
                .apply { registerCallback(MediaControllerCallback()) }

            isConnected.onNext(true)
        }

        override fun onConnectionSuspended() {
            isConnected.onNext(false)
        }

        override fun onConnectionFailed() {
            isConnected.onNext(false)
        }
    }

    private inner class MediaControllerCallback : MediaControllerCompat.Callback() {

        /**
         * A destroyed session is published like a suspension, as false on isConnected;
         * mediaController is not cleared.
         */
        override fun onSessionDestroyed() {
            mediaBrowserConnectionCallback.onConnectionSuspended()
        }

        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            playbackStateSubject.onNext(state ?: EMPTY_PLAYBACK_STATE)
        }

        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            nowPlaying.onNext(metadata ?: NOTHING_PLAYING)
        }

        override fun onQueueChanged(queue: MutableList<MediaSessionCompat.QueueItem>?) {
            // no-op
        }
    }
}
