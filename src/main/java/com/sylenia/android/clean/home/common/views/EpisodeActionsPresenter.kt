/*
 * Turns taps on an episode's action buttons into calls to the podcast and player use cases, and
 * reports progress and results back through an EpisodeActionsCallback. Play, download,
 * playlist-toggle and favorite taps go through deferActionIfNeecessary. That method either runs
 * the work now or parks it in a single slot until triggerDeferredAction is called. Delete and
 * addToPlaylist always run at once. Most actions disable the episode's buttons first, and the
 * shared logDb helpers re-enable them once the result arrives on the main thread. Every
 * subscription made here is added to one CompositeDisposable.
 */
package com.sylenia.android.clean.home.common.views

import android.os.Handler
import android.os.Looper

import com.sylenia.android.clean.common.util.IStringProvider
import com.sylenia.android.clean.home.playback.PlayerUseCase
import com.sylenia.android.core.PlaylistAddMode
import com.sylenia.android.core.PodcastUseCase
import com.sylenia.android.data.common.ValidEpisodeId
import com.sylenia.android.feeds.LocalEpisode
import com.sylenia.android.services.ActiveDownloadInfo
import com.sylenia.android.storage.DownloadState
import com.sylenia.android.storage.PodcastContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

import java.util.concurrent.TimeUnit

import timber.log.Timber

class EpisodeActionsPresenter(
        private val podcastUseCase: PodcastUseCase,
        private val playerUseCase: PlayerUseCase,
        internal var callback: EpisodeActionsCallback,
        private val stringProvider: IStringProvider
) : EpisodeActionsView.EpisodeActionsListener {


    //region Private Data Members
    private var deferredAction: (() -> Any?)? = null

    // rx
    private val disposeBag: CompositeDisposable = CompositeDisposable()
    //endregion


    //region Internal Methods
    fun triggerDeferredAction() {
        // Runs the action parked by deferActionIfNeecessary, if there is one. The slot is read and
        // cleared before invoking, so each parked action runs at most once, and a deferral made
        // during the call is not wiped out.
        val action = deferredAction
        deferredAction = null
        action?.invoke()
    }
    //endregion


    //region EpisodeActionsListener implementation
    override fun playClicked(episode: LocalEpisode) {
        // The whole play sequence is what gets postponed when the callback asks to defer,
        // including the willPerformEpisodeAction notice.
        deferActionIfNeecessary {
            callback.willPerformEpisodeAction(episode, EpisodeActionType.PLAY)

            // Adds the episode with PlaylistAddMode.BEFORE, then waits 200 ms before delivering
            // the Result on the main thread.
            val single = podcastUseCase
                .addToPlaylist(
                    episode,
                    PlaylistAddMode.BEFORE
                )
                .delay(200L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())

            val disposable = single.subscribe(
                {
                    // The Single emits a Result, so a database failure arrives here as a failed
                    // value rather than through the error handler.
                    if (it.isSuccess) {
                        val e = it.getOrThrow()
                        Timber.d("--> playClicked, added to playlist, issuing transportControls?.playFromMediaId")
                        // The cast requires the stored episode id to be a Local one; any other
                        // subtype throws here.
                        playerUseCase.playMediaId(e.episodeId as ValidEpisodeId.Local)

                        // delay
                        Handler(Looper.getMainLooper()).postDelayed({
                            // The player opens 200 ms after playback is requested, which with the
                            // earlier delay is at least 400 ms after the playlist add starts.
                            this.callback.showPlayer(0)
                        }, 200L)
                    } else {
                        // exceptionOrNull may be null here; logDbError then skips showError but
                        // still re-enables the actions and logs.
                        logDbError(episode, it.exceptionOrNull(), "playClicked")
                    }
                },
                {
                }
            )
            disposable.addTo(disposeBag)
        }
    }

    override fun downloadClicked(episode: LocalEpisode) {

        // Failed and paused downloads only show the stored reason and are never deferred; every
        // other state toggles the download, possibly postponed.
        when (episode.downloadState) {
            DownloadState.FAILED -> {
                presentDownloadError(episode.episodeId, episode.activeDownloadInfo)
            }
            DownloadState.PAUSED -> {
                presentDownloadPaused(episode.episodeId, episode.activeDownloadInfo)
            }
            else -> {
                deferActionIfNeecessary {
                    callback.willPerformEpisodeAction(episode, EpisodeActionType.DOWNLOAD)
                    podcastUseCase.toggleDownload(episode, PodcastContract.DownloadType.USER)
                }
            }
        }
    }

    override fun togglePlayistClicked(episode: LocalEpisode) {
        // Buttons are disabled even when the toggle itself is deferred, so they stay off until the
        // deferred action runs and its result arrives.
        callback.disableActions(episode.episodeId)

        deferActionIfNeecessary {
            callback.willPerformEpisodeAction(episode, EpisodeActionType.ADD_TO_PLAYLIST)

            val single = podcastUseCase
                .togglePlaylist(episode)
                .observeOn(AndroidSchedulers.mainThread())

            val disposable = single.subscribe(
                {
                    // logDbResult re-enables the buttons whether the Result succeeded or failed.
                    logDbResult(it, episode, "toggling playlist")
                },
                {
                    logDbError(episode, it, "toggling playlist")
                }
            )
            disposable.addTo(disposeBag)
        }
    }

    override fun favoriteClicked(episode: LocalEpisode) {
        // As with the playlist toggle, the result turns the actions on again.
        callback.disableActions(episode.episodeId)
        deferActionIfNeecessary {
            callback.willPerformEpisodeAction(episode, EpisodeActionType.FAVORITE)
            podcastUseCase.toggleFavorite(episode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ logDbResult(it, episode, "toggling favorite") }, { logDbError(episode, it, "toggling favorite") })
                .addTo(disposeBag)
        }
    }

    override fun deleteClicked(episode: LocalEpisode) {
        // Deletion bypasses deferral and runs at once, whatever shouldDeferEpisodeAction returns.
        callback.disableActions(episode.episodeId)
        callback.willPerformEpisodeAction(episode, EpisodeActionType.DELETE)

        val disposable = podcastUseCase
            .deleteEpisode(episode)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { logDbSuccess(episode) },
                { logDbError(episode, it, "deleting") }
            )
        disposable.addTo(disposeBag)
    }

    /**
     * Unlike playClicked, this adds without a PlaylistAddMode argument, skips the deferral check
     * and sends no willPerformEpisodeAction notice.
     */
    fun addToPlaylist(episode: LocalEpisode) {
        callback.disableActions(episode.episodeId)

        val disposable = podcastUseCase
            .addToPlaylist(episode)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { logDbResult(it, episode, "adding to playlist") },
                { logDbError(episode, it, "adding to playlist") }
            )
        disposable.addTo(disposeBag)
    }

    //endregion


    //region Internal Methods
    private fun deferActionIfNeecessary(action: () -> Any?) {
        // The callback decides on each call; with its default of false, every action runs
        // immediately.
        if (callback.shouldDeferEpisodeAction()) {
            deferredAction = action
        } else {
            action.invoke()
        }
    }

    private fun logDbResult(result: Result<Any>, originalEpisode: LocalEpisode, action: String) {
        // Actions are re-enabled before any error is shown, for both outcomes.
        callback.enableActions(originalEpisode.episodeId)
        result.exceptionOrNull()?.let { throwable ->
            callback.showError(null, throwable)
            Timber.e(throwable, "Error %s episode: %s", action, throwable.message ?: "-")
        }
    }

    private fun logDbSuccess(episode: LocalEpisode) {
        callback.enableActions(episode.episodeId)
    }

    private fun logDbError(episode: LocalEpisode, throwable: Throwable?, action: String) {
        callback.enableActions(episode.episodeId)
        throwable?.let {
            callback.showError(null, throwable)
        }
        Timber.e(throwable, "Error " + action + " episode.")
    }

    private fun presentDownloadPaused(
        episodeId: ValidEpisodeId,
        downloadInfo: ActiveDownloadInfo?
    ) {
        // Only Local ids can be shown; a missing download info, reason or message also leaves the
        // UI unchanged.
        val episodeId = (episodeId as? ValidEpisodeId.Local) ?: return
        val message = downloadInfo?.reason?.getMessage(stringProvider)
        if (message != null) {
            callback.showDownloadPaused(episodeId, message)
        }
    }

    private fun presentDownloadError(
        episodeId: ValidEpisodeId,
        downloadInfo: ActiveDownloadInfo?
    ) {
        // Same checks as presentDownloadPaused, but the message goes to showDownloadFailed.
        val episodeId = (episodeId as? ValidEpisodeId.Local) ?: return
        val message = downloadInfo?.reason?.getMessage(stringProvider)
        if (message != null) {
            callback.showDownloadFailed(episodeId, message)
        }
    }
    //endregion


    //region inner classes
    enum class EpisodeActionType {
        PLAY,
        ADD_TO_PLAYLIST,
        FAVORITE,
        DOWNLOAD,
        DELETE,
        MARK_PLAYED
    }

    interface EpisodeActionsCallback {
        /**
         * Default no-op, so a callback overrides it only to learn which action is about to run.
         */
        fun willPerformEpisodeAction(episode: LocalEpisode, action: EpisodeActionType) { }

        fun showPlayer(delay: Int)

        fun showError(message: String?, error: Throwable)

        fun shouldDeferEpisodeAction(): Boolean {
            return false
        }

        /**
         * Called before actions that wait on a database result; enableActions is the matching call
         * made from the result helpers.
         */
        fun disableActions(episodeId: ValidEpisodeId)

        fun enableActions(episodeId: ValidEpisodeId)

        fun showDownloadPaused(episodeId: ValidEpisodeId.Local, message: String)
        fun showDownloadFailed(episodeId: ValidEpisodeId.Local, message: String)
    }
    //endregion
}
