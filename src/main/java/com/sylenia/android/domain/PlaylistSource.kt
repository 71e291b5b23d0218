/*
 * Turns playlist and settings data into shared streams of the playlist count, the playlist's
 * episodes in playlist order, and the next episode to play. Playlist entries become local IDs,
 * which are fetched through EpisodeSource and reordered; nextUp combines that collection with the
 * last played ID from settings.
 */
package com.sylenia.android.domain

import com.jakewharton.rx.replayingShare
import com.sylenia.android.clean.common.reactive.map2
import com.sylenia.android.data.common.ValidEpisodeId
import com.sylenia.android.data.model.DataPlaylistEntry
import com.sylenia.android.data.repository.PlaylistRepository
import com.sylenia.android.data.repository.SettingsRepository
import com.sylenia.android.feeds.EpisodeCollection
import com.sylenia.android.util.Optional
import com.sylenia.android.util.unwrap
import com.sylenia.android.util.wrap

import io.reactivex.Flowable
import io.reactivex.Scheduler
import io.reactivex.rxkotlin.Flowables

import org.reactivestreams.Publisher

import timber.log.Timber

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PlaylistSource @Inject constructor(
        private val scheduler: Scheduler,
        playlistRepository: PlaylistRepository,
        settingsRepository: SettingsRepository,
        private val episodeSource: EpisodeSource
) {

    private val lastPlayedEpisode: Flowable<Optional<ValidEpisodeId.Local>>
    val playlistEntryCount: Flowable<Int>
    val playlistEpisodes: Flowable<EpisodeCollection>
    val nextUp: Flowable<Optional<ValidEpisodeId>>

    init {
        // replayingShare replays the latest value to late subscribers over one upstream
        // subscription.
        lastPlayedEpisode = settingsRepository.data
                .observeOn(scheduler)
                .map2 { it.lastPlayedOf() }
                .distinctUntilChanged()
                .replayingShare()

        playlistEntryCount = playlistRepository.getMainPlaylistCount
                .observeOn(scheduler)

        // Deduplicating the IDs before switchMap skips needless lookups, and switchMap drops an
        // in-flight lookup when a newer list arrives.
        playlistEpisodes = playlistRepository.mainPlaylist
                .observeOn(scheduler)
                .map2 { it.localIds() }
                .distinctUntilChanged()
                .switchMap { episodesInPlaylistOrder(it) }
                .distinctUntilChanged()
                .replayingShare()

        // Reads both streams above, so it must stay after them; emits nothing until each has
        // emitted once.
        nextUp = Flowables.combineLatest(lastPlayedEpisode, playlistEpisodes)
                .distinctUntilChanged()
                .map2 { (lastPlayed, episodeCollection) -> nextUpOf(lastPlayed, episodeCollection) }
                .doOnError { Timber.e(it, "args") }
    }

    private fun SettingsRepository.Value.lastPlayedOf(): Optional<ValidEpisodeId.Local> =
            lastPlayedEpisode.wrap()

    private fun List<DataPlaylistEntry>.localIds() =
            map { ValidEpisodeId.Local(it.guid) }

    private fun episodesInPlaylistOrder(playlistEpisodeIds: List<ValidEpisodeId.Local>):
            Publisher<EpisodeCollection> {
        // If an ID repeats, associateBy keeps its later index.
        val idsInOrder = playlistEpisodeIds.withIndex().associateBy({ it.value }, { it.index })
        // A failed lookup yields EpisodeCollection.invalid, which ends only this inner stream.
        return episodeSource.localEpisodesByGUIDs(playlistEpisodeIds, false)
                .map2 { sortInPlaylistOrder(idsInOrder, it) }
                .onErrorReturnItem(EpisodeCollection.invalid)
    }

    /**
     * Example: ids [b, a] give {b=0, a=1}, so items [a, b] become [b, a]; items missing from the
     * map get a null key and sort first.
     */
    private fun sortInPlaylistOrder(
            idsInOrder: Map<ValidEpisodeId.Local, Int>,
            collection: EpisodeCollection
    ): EpisodeCollection = collection.copy(
            items = collection.items.sortedBy { idsInOrder[it.episodeId] }
    )

    /**
     * The last played episode wins over the playlist's first item; with neither, the empty result
     * is logged.
     */
    private fun nextUpOf(lastPlayed: Optional<ValidEpisodeId.Local>,
                         collection: EpisodeCollection): Optional<ValidEpisodeId> {
        return (lastPlayed.unwrap() ?: collection.items.firstOrNull()?.episodeId).apply {
            if (this == null) {
                Timber.e("PlaylistSource.nextUp might be returning null")
            }
        }.wrap()
    }
}
