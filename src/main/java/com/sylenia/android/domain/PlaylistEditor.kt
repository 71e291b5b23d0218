/*
 * Edits the main playlist: it reorders the playlist from a list of episodes, removes an entry by
 * guid, and adds an episode at a position picked by PlaylistAddMode relative to the episode now
 * playing. Adding first makes sure the episode is stored through EpisodeEditor. It then takes one
 * snapshot of the playlist and play state and inserts at the computed index. Finally it reads the
 * playlist again and returns it as a main Playlist numbered from 1, together with the added id.
 */
package com.sylenia.android.domain

import com.sylenia.android.clean.common.model.Playlist
import com.sylenia.android.clean.common.model.PlaylistEntry
import com.sylenia.android.clean.ktx.decouple
import com.sylenia.android.clean.ktx.decoupleOld
import com.sylenia.android.clean.ktx.mapToResult
import com.sylenia.android.core.PlaylistAddMode
import com.sylenia.android.data.common.ValidEpisodeId
import com.sylenia.android.data.model.DataPlaylistEntry
import com.sylenia.android.data.repository.PlayStateRepository
import com.sylenia.android.data.repository.PlaylistRepository
import com.sylenia.android.feeds.LocalEpisode
import io.reactivex.Flowable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Flowables
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.math.min

@Singleton
class PlaylistEditor @Inject constructor(
    private val scheduler: Scheduler,
    private val playlistRepository: PlaylistRepository,
    private val episodeEditor: EpisodeEditor,
    private val playStateRepository: PlayStateRepository,
    ) {

    private val disposeBag = CompositeDisposable()

    fun updateMainPlaylistOrder(list: List<LocalEpisode>): Single<Result<List<LocalEpisode>>> {
        // The new order is the guids of the given episodes. Once the repository completes, the
        // same list is emitted as the success value.
        return playlistRepository.updateMainPlaylist(list.map { it.episodeId.guid }).observeOn(scheduler).toSingleDefault(Result.success(list)).decoupleOld(scheduler, disposeBag)
    }

    fun addToMainPlaylist(episode: LocalEpisode, mode: PlaylistAddMode? = null) : Single<Result<Pair<Playlist, ValidEpisodeId.Local>>> {
        // getOrThrow turns a failed guarantee into an error of the stream. take(1) limits the
        // combined playlist and play state to one emission, so singleOrError gets a single item
        // instead of waiting for those flowables to complete.
        return episodeEditor.guaranteeEpisode(episode, episode.podcastId).observeOn(scheduler)
            .toFlowable().flatMap { idAndMetaId ->
                Flowables.combineLatest(
                    Flowable.just(idAndMetaId.getOrThrow()),
                    playlistRepository.mainPlaylist,
                    playStateRepository.state,
                ).take(1)
            }.singleOrError().flatMap { (episodeIdToAdd, playlist, currentEpisode) ->
                val index = getInsertIndex(
                    episodeIdToAdd,
                    playlist,
                    currentEpisode.id.guid,
                    mode ?: PlaylistAddMode.BEGINNING
                )
                // A null mode falls back to BEGINNING above. The completable becomes a Single
                // carrying the id for the next step.
                playlistRepository.addToMainPlaylist(episodeIdToAdd, index).toSingleDefault(episodeIdToAdd)

            }.flatMap { idToAdd ->
                playlistRepository.mainPlaylist.take(1).singleOrError().map {
                    // The playlist is read again after the insert, so the returned playlist
                    // includes the added episode.
                    it to idToAdd
                }
            }.map { pair ->
                val (playlist, addedId ) = pair
                // Positions start at 1, so the entry at list index 0 gets position 1.
                Playlist.main(playlist.mapIndexed { index, dataPlaylistEntry ->
                    PlaylistEntry.entryFromData(dataPlaylistEntry, index + 1)
                }) to addedId
            }.mapToResult().decouple(scheduler, disposeBag)
    }

    fun removeFromMain(guid: String): Single<Result<Boolean>> {
        // Emits true whenever the repository's removal completes.
        return playlistRepository.removeFromMainPlaylist(guid).observeOn(scheduler)
            .toSingleDefault(true).mapToResult().decoupleOld(scheduler, disposeBag)
    }

    /**
     * For the list [a, b, c] with b playing: END gives 3, BEGINNING 0, NEXT 2 and BEFORE 1.
     */
    private fun getInsertIndex(
        episodeIdToAdd: ValidEpisodeId.Local,
        playlist: List<DataPlaylistEntry>,
        currentlyPlayingId: String,
        addMode: PlaylistAddMode
    ): Int {
        // The episode being added is left out so that its old position does not shift the index
        val idList = playlist.map { it.guid }.filterNot { it == episodeIdToAdd.guid }

        return when (addMode) {
            PlaylistAddMode.END -> idList.size
            PlaylistAddMode.BEGINNING -> 0
            PlaylistAddMode.NEXT -> {
                // If the playing episode is not in the list, indexOfFirst gives -1, so NEXT
                // inserts at 0.
                val currentPosition = idList.indexOfFirst { it == currentlyPlayingId }
                min(idList.size, currentPosition + 1)
            }
            PlaylistAddMode.BEFORE -> {
                val currentPosition = idList.indexOfFirst { it == currentlyPlayingId }
                // A missing playing episode (-1) is coerced to 0, so BEFORE also inserts at the
                // front.
                currentPosition.coerceIn(0, idList.size)
            }
        }
    }

}
