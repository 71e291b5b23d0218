/*
 * Registers for foreground events when constructed and runs execute on each one. Each run waits
 * for the media session to report a connection, reads one playback state, and asks the player use
 * case to prepare the current item if that state is STATE_NONE.
 */
package com.sylenia.android.domain.usecases

import android.support.v4.media.session.PlaybackStateCompat
import com.sylenia.android.clean.common.MediaSessionConnection
import com.sylenia.android.clean.home.playback.PlayerUseCase
import com.sylenia.android.core.tools.BackgroundDetector
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject

// This use case listens for connected changes when in foreground
// and automatically prepares the player when in STATE_NONE
class PrepareOnForegroundUseCase @Inject constructor(
    private val playerUseCase: PlayerUseCase,
    private val mediaSessionConnection: MediaSessionConnection,
    backgroundDetector: BackgroundDetector
) : BackgroundDetector.Listener {
    /**
     * Collects the subscriptions created by execute.
     */
    private val disposables = CompositeDisposable()

    init {
        backgroundDetector.registerListener(this)
    }

    fun execute() {
        // skipWhile with take(1) yields the first true connection value. switchMap then reads a
        // single playback state, so each call triggers at most one prepareCurrent.
        mediaSessionConnection.isConnected
            .skipWhile { !it }
            .take(1)
            .switchMap {
                mediaSessionConnection
                    .playbackStateSubject
                    .take(1)
            }
            .filter { it.state == PlaybackStateCompat.STATE_NONE }
            .subscribeBy(onNext = {
                playerUseCase.prepareCurrent()
            })
            .addTo(disposables)
    }

    override fun onBecameForeground() {
        execute()
    }

    override fun onBecameBackground() = Unit
}
