/*
 * Keeps an in-memory map from media IDs to lists of child metadata for media browsing, filled from
 * the player use case's playlist stream. Each emission arrives on the main thread, rebuilds the
 * map so the root holds the latest playlist, and moves the tree to its initialized state. Callers
 * use whenReady to run code once loading is done, then read children through the index operator.
 */
package com.sylenia.android.clean.media.library

import android.support.v4.media.MediaMetadataCompat
import com.sylenia.android.clean.home.playback.PlayerUseCase
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import timber.log.Timber

const val PROCAST_EMPTY_ROOT = "@empty@"
const val PROCAST_BROWSABLE_ROOT = "/"

const val PROCAST_RECENT_ROOT = "__RECENT__"
const val PROCAST_RECOMMENDED_ROOT = "__RECOMMENDED__"

const val STATE_CREATED = 1

const val STATE_INITIALIZING = 2
const val STATE_INITIALIZED = 3
const val STATE_ERROR = 4

class BrowseTree @Inject constructor(
    podcastSource: PlayerUseCase
) {

    /**
     * Children keyed by parent media ID. The shown code fills only the root key, so any other ID
     * reads as null.
     */
    private val mediaIdToChildren = mutableMapOf<String, MutableList<MediaMetadataCompat>>()
    private val disposeBag = CompositeDisposable()

    @State
    var state = STATE_CREATED
        set(value) {
            // Only the two terminal states release waiting listeners. Each listener is called
            // once, with true only for the initialized state. The list is then cleared so no
            // listener fires twice. The field is set before the callbacks run, so a listener that
            // reads state sees the new value.
            if (value == STATE_INITIALIZED || value == STATE_ERROR) {
                synchronized(onReadyListeners) {
                    field = value
                    onReadyListeners.forEach { listener ->
                        listener(state == STATE_INITIALIZED)
                    }
                    onReadyListeners.clear()
                }
            } else {
                field = value
            }
        }

    private val onReadyListeners = mutableListOf<(Boolean) -> Unit>()

    init {
        // The root starts as an empty list, so get on the root returns an empty list rather than
        // null before the first emission.
        mediaIdToChildren[PROCAST_BROWSABLE_ROOT] = mutableListOf()

        // Load item dynamically
        podcastSource
            .playlistMediaMetadata
            .retry()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ mediaMetadataList ->
                // Rebuild tree
                rebuildTree(mediaMetadataList)

                // Update state
                state = STATE_INITIALIZED
            }, { throwable ->
                Timber.e(throwable, "Error in playlist subscription: %s", throwable.message)
            })
            .addTo(disposeBag)
    }

    private fun rebuildTree(items: List<MediaMetadataCompat>) {
        mediaIdToChildren.clear()

        // The map was just cleared, so this lookup always falls back to a new list. The root
        // therefore ends up holding only this emission's items.
        val list = mediaIdToChildren[PROCAST_BROWSABLE_ROOT] ?: mutableListOf()

        items.forEach { item ->
            val podcastId = item.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
            mediaIdToChildren[podcastId]
        }

        list += items

        mediaIdToChildren[PROCAST_BROWSABLE_ROOT] = list
    }

    operator fun get(mediaId: String) = mediaIdToChildren[mediaId]

    /**
     * Returns false when the action is queued until the tree reaches a terminal state. Returns
     * true when the action runs at once, in which case it receives true unless the state is the
     * error state.
     */
    fun whenReady(performAction: (Boolean) -> Unit): Boolean {
        return when (state) {
            STATE_CREATED, STATE_INITIALIZING -> {
                onReadyListeners += performAction
                false
            }
            else -> {
                performAction(state != STATE_ERROR)
                true
            }
        }
    }
}
