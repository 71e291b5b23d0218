/*
 * Shows the user's playlist through the shared episode list base class, adding drag reordering, an
 * optional tap-to-toggle-playback mode, removal and a stats footer. Playlist episodes flow from
 * PlaylistSource into listSource, and the base class turns them into rows that pass through
 * splitIntoSections2. Reordering takes two calls in order: playlistReorderingStarted pauses list
 * updates through shouldSkipEpisodeUpdatesSubject, and persistPlaylistOrder saves the new order
 * and then resumes them. Subscriptions made outside createEpisodeListSource go into
 * onClearedDisposeBag.
 */
package com.sylenia.android.clean.home.playlist

import android.content.Context
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.sylenia.android.R
import com.sylenia.android.clean.common.util.StringProvider
import com.sylenia.android.clean.home.common.episodes.EmptyEpisodeListViewModel
import com.sylenia.android.clean.home.common.episodes.EpisodeItems
import com.sylenia.android.clean.home.common.episodes.EpisodeListViewItem
import com.sylenia.android.clean.home.common.episodes.EpisodeListViewModel
import com.sylenia.android.clean.home.common.episodes.PlaylistStatsItem
import com.sylenia.android.clean.home.common.views.EpisodeRowModel
import com.sylenia.android.clean.home.playback.PlayerUseCase
import com.sylenia.android.core.PodcastUseCase
import com.sylenia.android.data.common.ValidEpisodeId
import com.sylenia.android.domain.PlaylistSource
import com.sylenia.android.feeds.LocalEpisode
import com.sylenia.android.gui.util.TextFormatting
import com.sylenia.android.storage.PodcastContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Flowables
import io.reactivex.rxkotlin.addTo
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import timber.log.Timber

class PlaylistViewModel
@Inject constructor(
    private val playlistSource: PlaylistSource,
    podcastUseCase: PodcastUseCase,
    private val playerUseCase: PlayerUseCase,
    private val stringProvider: StringProvider,
    context: Context
) : EpisodeListViewModel(
    podcastUseCase,
    playerUseCase,
    context,
    context.getString(R.string.title_playlist),
    stringProvider
) {

    // When true, a row tap starts or pauses that episode instead of using the base class's tap
    // handling.
    var togglePlaybackInsteadOfExpanding = false
    override val rowsHaveDragHandles = true

    override val emptyEpisodeListContent =
        EmptyEpisodeListViewModel(
            ContextCompat.getDrawable(context, R.drawable.ic_music_note_gray_64dp),
            context.getString(R.string.empty_playlist_title),
            context.getString(R.string.empty_playlist_text)
        )

    // The subscription goes into the bag passed in, so the caller decides how long the playlist
    // stays observed; each emission replaces the whole list in listSource, and errors go to
    // handleError.
    override fun createEpisodeListSource(disposeBag: CompositeDisposable) {
        val d = playlistSource.playlistEpisodes
            .map { it.items }
            .subscribe(
                { episodes -> listSource.onNext(episodes) },
                { throwable -> handleError(throwable) }
            )
        d.addTo(disposeBag)
    }

    // Releases the update pause set by playlistReorderingStarted on both the result path and the
    // error path, so the list never stays frozen after a drag. A failed result is only logged and
    // the on-screen order is not rolled back.
    fun persistPlaylistOrder(newOrder: List<LocalEpisode>) {
        val d = podcastUseCase.updatePlaylistOrder(newOrder)
            .observeOn(AndroidSchedulers.mainThread())
            .delay(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .subscribe(
                { result ->
                    if (result.isSuccess) Timber.d("Updated the playlist order.")
                    else Timber.w("Error updating the playlist order: $result")
                    shouldSkipEpisodeUpdatesSubject.onNext(false)
                },
                { throwable ->
                    handleError(throwable)
                    shouldSkipEpisodeUpdatesSubject.onNext(false)
                }
            )
        d.addTo(onClearedDisposeBag)
    }

    override fun episodeTapped(episodeId: ValidEpisodeId, adapterPosition: Int) =
        if (togglePlaybackInsteadOfExpanding) togglePlayback(episodeId)
        else super.episodeTapped(episodeId, adapterPosition)

    // Reads one snapshot of the current episode id and playback state. It pauses only if the
    // tapped episode is the current one and is playing; otherwise it plays it. If the snapshot
    // fails, it plays the episode anyway. episodeId must be a ValidEpisodeId.Local, or the cast
    // throws.
    private fun togglePlayback(episodeId: ValidEpisodeId) {
        val d = Flowables.combineLatest(playerUseCase.currentEpisodeId, playerUseCase.playbackState)
            .take(1)
            .firstOrError()
            .subscribe(
                { (currentEpisodeId, playbackState) ->
                    if (currentEpisodeId as? ValidEpisodeId.Local == episodeId
                        && playbackState.state == PlaybackStateCompat.STATE_PLAYING
                    ) {
                        playerUseCase.pause()
                    } else {
                        playerUseCase.playMediaId(episodeId as ValidEpisodeId.Local)
                    }
                },
                { throwable ->
                    Timber.e(
                        throwable,
                        "Error getting player state. Playing mediaId $episodeId anyways."
                    )
                    playerUseCase.playMediaId(episodeId as ValidEpisodeId.Local)
                }
            )
        d.addTo(onClearedDisposeBag)
    }

    // Deletes the downloaded file only when the episode was downloaded automatically, so manual
    // downloads are kept. Success does nothing further, and errors are only logged.
    override fun rightActionSecondary(episode: LocalEpisode) {
        val deleteFile = episode.meta.downloadType == PodcastContract.DownloadType.AUTO
        val d = podcastUseCase.removeFromPlaylist(episode, deleteFile)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ }, { e ->
                Timber.e(e, "Error removing episode from playlist")
            })
        d.addTo(onClearedDisposeBag)
    }

    // Always builds a PlaylistViewModel, whatever modelClass is requested, and casts it to T
    // without a check.
    class Factory
    @Inject constructor(
        private val playlistSource: PlaylistSource,
        private val podcastUseCase: PodcastUseCase,
        private val playerUseCase: PlayerUseCase,
        private val stringProvider: StringProvider,
        private val context: Context
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            PlaylistViewModel(playlistSource, podcastUseCase, playerUseCase, stringProvider, context) as T
    }

    // Must be called when a drag begins, so incoming playlist emissions do not overwrite the order
    // being dragged.
    fun playlistReorderingStarted() {
        shouldSkipEpisodeUpdatesSubject.onNext(true)
    }

    // Always returns two items: one episode section with the fixed key "episodes-1", then the
    // stats row.
    override fun splitIntoSections2(episodes: List<EpisodeRowModel>): List<EpisodeListViewItem> {
        val listItems = mutableListOf<EpisodeListViewItem>()

        // Remaining time is the summed durations minus the summed play positions. For example,
        // durations 1800 and 1200 with positions 600 and 0 give 3000 - 600 = 2400.
        val totalPlaytime = episodes.map { it.episode.duration }.sum().toInt()
        val playedTime = episodes.map { it.episode.meta.playPositionInSeconds }.sum()
        val remainingTime = totalPlaytime - playedTime
        val playtimeLabel =
            stringProvider.getString(
                R.string.playlist_stats_total_playtime,
                TextFormatting.getDurationLong(stringProvider, remainingTime)
            )
        // The episode count both picks the plural form and fills in the number.
        val numberOfEpisodesLabel =
            stringProvider.getQuantityString(
                R.plurals.episodes,
                episodes.size,
                episodes.size
            )

        listItems.add(EpisodeItems("episodes-1", episodes))
        listItems.add(PlaylistStatsItem(numberOfEpisodesLabel, playtimeLabel))

        return listItems
    }
}
