/*
 * Feeds the media session queue descriptions by reading the MediaDescriptionCompat stored as the
 * tag of each timeline window's media item.
 */
package com.sylenia.android.clean.media

import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.session.MediaSessionCompat
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.ext.mediasession.TimelineQueueNavigator

internal class ProcastQueueNavigator(mediaSession: MediaSessionCompat) :
    TimelineQueueNavigator(mediaSession) {

    /**
     * One Window is reused for every lookup, so getWindow fills it in place instead of allocating
     * a new one per call.
     */
    private val window = Timeline.Window()

    override fun getMediaDescription(player: Player, windowIndex: Int): MediaDescriptionCompat {
        // Every media item given to the player must carry a MediaDescriptionCompat tag for this
        // cast to succeed.
        return player.currentTimeline.getWindow(windowIndex, window).mediaItem.playbackProperties?.tag as MediaDescriptionCompat
    }
}
