/*
 * Commands the preparer gives the player: prepare an item, change only play-when-ready, or do
 * nothing.
 */
package com.sylenia.android.clean.media

import com.google.android.exoplayer2.MediaItem

/**
 * What the preparer asks the player to do next. Prepare is a data class, so two equal requests in
 * a row can be dropped by distinctUntilChanged.
 */
sealed class PlaybackAction {
    /**
     * uriChangeOnly marks a re-prepare of the playing item whose uri changed (stream replaced by the
     * downloaded file); playPos, when given, wins over the item's stored position.
     */
    data class Prepare(
        val item: MediaItem,
        val playWhenReady: Boolean,
        val uriChangeOnly: Boolean = false,
        val playPos: Long? = null
    ) : PlaybackAction()

    /**
     * Toggles playback without preparing a new item.
     */
    data class PlayWhenReady(val playWhenReady: Boolean) : PlaybackAction()

    /**
     * One shared object, so all Noop values compare equal.
     */
    object Noop : PlaybackAction()
}
