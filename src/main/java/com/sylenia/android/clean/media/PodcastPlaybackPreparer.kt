package com.sylenia.android.clean.media

import android.net.Uri
import android.os.Bundle
import android.os.ResultReceiver
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.session.PlaybackStateCompat
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import com.sylenia.android.clean.home.playback.PlayerUseCase
import com.sylenia.android.clean.home.playback.mapper.MediaMetadataMapper
import com.sylenia.android.clean.ktx.filterIsInstance
import com.sylenia.android.clean.ktx.mapToResult
import com.sylenia.android.clean.media.extensions.toMediaItem
import com.sylenia.android.data.common.ValidEpisodeId
import com.sylenia.android.data.repository.DownloadRepository
import com.sylenia.android.feeds.LocalEpisode
import com.sylenia.android.util.Optional
import com.sylenia.android.util.unwrap
import com.sylenia.android.util.wrap
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.Flowables
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.rxkotlin.withLatestFrom
import io.reactivex.subjects.BehaviorSubject
import timber.log.Timber
import java.util.Locale
import java.util.concurrent.TimeUnit

class PodcastPlaybackPreparer(
        private val exoPlayer: ExoPlayer,
        private val playerUseCase: PlayerUseCase,
        private val scheduler: Scheduler,
        private val mediaMetadataMapper: MediaMetadataMapper,
        private val downloadRepository: DownloadRepository,
        private val callback: PlaybackPreparerCallback
) : MediaSessionConnector.PlaybackPreparer {

    companion object {
        const val EXTRA_PLAY_POS = "EXTRA_PLAY_POS"
    }

    private val window = Timeline.Window()
    private val disposeBag = CompositeDisposable()
    private val playbackActionSubject: BehaviorSubject<PlaybackAction> = BehaviorSubject.create()
    private val playWhenReadySubject: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)
    private val currentMediaItemSubject: BehaviorSubject<Optional<MediaItem>> = BehaviorSubject.createDefault(Optional.Absent)
    private val playbackStateSubject: BehaviorSubject<Int> = BehaviorSubject.createDefault(Player.STATE_IDLE)

    init {
        addExoplayerStateListener()
        watchPlaybackActions()
        watchDownloadState()
        watchEmptyPlaylist()
        watchCurrentPlayingItemDeleted()
    }

    override fun onPrepare(playWhenReady: Boolean) {
        Timber.i("Preparing playback, playWhenReady: $playWhenReady")
        // Waits for the first present nextUp id, then pairs it with one playlist snapshot. If the
        // playlist is empty the episode is null, and prepareMediaItem turns that into a pause.
        val singleEpisodeToPrepare = playerUseCase.nextUp
            .observeOn(scheduler)
            .filterIsInstance<Optional.Present<ValidEpisodeId>>()
            .map { it.value }
            .take(1)
            .singleOrError()
            .flatMap { nextUpEpisodeId ->
                playerUseCase.playlist
                    .take(1)
                    .singleOrError()
                    .map { playlist ->
                        Pair(nextUpEpisodeId, playlist.items)
                    }
            }
            .map { (nextUpEpisodeId: ValidEpisodeId, playlistItems) ->
                val episodeToPrepare = playlistItems.find { it.episodeId == nextUpEpisodeId }
                    ?: playlistItems.firstOrNull() // if nextUp item is not in playlist, just fallback to first item.

                Pair(episodeToPrepare, playWhenReady)
            }
        prepareMediaItem(singleEpisodeToPrepare)
    }

    override fun onPrepareFromMediaId(mediaId: String, playWhenReady: Boolean, extras: Bundle?) {
        Timber.d("Preparing for mediaId: $mediaId, playWhenReady: $playWhenReady")
        // The id is treated as a local episode id, so it only matches playlist items with an equal
        // ValidEpisodeId.Local.
        val mediaIdToPrepare = ValidEpisodeId.Local(mediaId)

        val singleValidEpisodeIdToPrepare = Flowables.combineLatest(
            playerUseCase.playlist,
            Flowable.just(ValidEpisodeId.Local(mediaId))
        )
            .observeOn(scheduler)
            .map { pair ->
                val episodeToPrepare =
                    pair.first.items.find { it.episodeId == pair.second }
                episodeToPrepare.wrap()
            }
            .filterIsInstance<Optional.Present<LocalEpisode>>() // while empty emitted in prev. map(), we only want items with a value, so no deleted episode gets prepared.
            .take(3, TimeUnit.SECONDS) // on deleted item, we won't get a value, ever, so we have a timeout here.
            .take(1) // While the playlist is a stream, we only want the first emission, so we make it a Single.
            .firstOrError()
            .map { episodeToPrepare ->
                val playableEpisodeToPrepare = episodeToPrepare.unwrap()
                Pair(playableEpisodeToPrepare, playWhenReady)
            }
            .doOnSuccess {
                Timber.d("Preparing for id %s, lookup returned: %s", mediaId, it.first?.episodeId)
            }

        prepareMediaItem(singleValidEpisodeIdToPrepare, mediaIdToPrepare, extras)
    }

    override fun onPrepareFromSearch(query: String, playWhenReady: Boolean, extras: Bundle?) {
        Timber.i("Searching for media by query: $query, playWhenReady: $playWhenReady")
        // Lowercased with the default locale; titles are lowercased the same way below so the
        // contains match is case-insensitive.
        val lowercaseQuery = query.lowercase(Locale.getDefault())

        // On an empty query, prepare the next up item instead.
        if (lowercaseQuery.isBlank()) {
            onPrepare(playWhenReady)
            return
        }
        // Match order: episode title, then podcast title, then the first playlist item; null only
        // when the playlist is empty.
        val foundEpisode: Single<Pair<LocalEpisode?, Boolean>> =
            // the playlist is a stream that never completes
            playerUseCase.playlist
                .map { it.items }
                .map { items ->
                    val result = items
                        // Match query to episode title
                        .find { it.title?.lowercase(Locale.getDefault())?.contains(lowercaseQuery) == true }
                        // if none found, match query to podcast title
                        ?: items.find {
                            it.podcast.title?.lowercase(Locale.getDefault())?.contains(lowercaseQuery) == true
                        }
                        //  still nothing?  Prepare the first item in playlist.
                        ?: items.firstOrNull()

                    Pair(result, playWhenReady)
                }
                .take(1)
                .singleOrError()  // and this one will...

        prepareMediaItem(foundEpisode, extras = extras)
    }

    fun onPrepareNextAfter(oldMediaItemId: ValidEpisodeId.Local, playWhenReady: Boolean): Single<Result<Unit>> {
        Timber.d("onPrepareNext after mediaId: $oldMediaItemId, playWhenReady: $playWhenReady")
        val singleNextEpisode = playerUseCase.playlist
                .observeOn(scheduler)
                .map { playlist ->
                    val items = playlist.items
                    // indexOfFirst returns -1 when the old item has been removed, which sends
                    // control to the fallback branch.
                    val oldMediaItemIndex =
                        items.indexOfFirst { it.episodeId == oldMediaItemId }
                    val nextMediaItemIndex = oldMediaItemIndex + 1

                    // if current item is in the playlist and has a next item available, prepare next item after current item and play
                    val result = if (oldMediaItemIndex > -1 && (nextMediaItemIndex) < items.size) {
                        Pair(items[nextMediaItemIndex], playWhenReady)
                    } else {
                        // otherwise prepare first item in playlist, stop when ready
                        Pair(items.firstOrNull(), false)
                    }

                    val listid = items.map {it.episodeId}

                    Timber.d("Preparing next Playlist id %s, after item id: %s, playWhenReady: %s, list: $listid",
                            result.first?.episodeId,
                            oldMediaItemId,
                            // TODO check if this has invalid results, for example false when playWhenReady is true but removed item was last in list or similar.
                            result.second.toString())

                    result
                }
                .take(1)  // While the playlist is a Flowable, we only want the first emission
                .share()

        prepareMediaItem(singleNextEpisode.singleOrError(), oldMediaItemId = oldMediaItemId)
        // Completes with success once the lookup has emitted, on the main thread after the player
        // took the prepare action, so a caller that then edits the playlist finds the next item
        // current; errors are wrapped in the Result rather than signalled.
        return singleNextEpisode.map { }.singleOrError().observeOn(AndroidSchedulers.mainThread()).mapToResult()
    }

    private fun prepareMediaItem(
            localEpisodeToPlay: Single<Pair<LocalEpisode?, Boolean>>,
            oldMediaItemId: ValidEpisodeId.Local? = null,
            extras: Bundle? = null
    ) {
        // Extras are zipped in so EXTRA_PLAY_POS, when present, overrides the resume position in
        // preparePlayer; a missing bundle is treated as empty.
        localEpisodeToPlay
                .zipWith(
                        Single.just(extras ?: Bundle()),
                        BiFunction<Pair<LocalEpisode?, Boolean>, Bundle, Triple<LocalEpisode?, Boolean, Bundle>> { episodeToPrepare, bundle ->
                            Triple(
                                    episodeToPrepare.first,
                                    episodeToPrepare.second,
                                    bundle
                            )
                        }
                )
                .map {
                    val bundle = it.third
                    var playbackPos: Long? = null

                    // containsKey is checked because getLong returns 0 for a missing key, which
                    // would otherwise force playback from the start.
                    if (bundle.containsKey(EXTRA_PLAY_POS))
                        playbackPos = bundle.getLong(EXTRA_PLAY_POS)

                    val mediaItem: MediaItem? = it.first?.let { episode ->
                        mediaMetadataMapper.map(episode).toMediaItem()
                    }

                    Triple(mediaItem, it.second, playbackPos)
                }.mapToResult()
                .subscribe {
                    if (it.isSuccess) {
                        val result = it.getOrThrow()
                        val action: PlaybackAction
                        val item = result.first
                        val playWhenReady = result.second
                        val playbackPos = result.third

                        // A null episode means there is nothing to play: the player is paused
                        // rather than given an empty item.
                        if (item != null) {
                            Timber.i("Found episode for mediaId %s, playWhenReady " + playWhenReady + ", preparing player...", item.mediaId)
                            action = PlaybackAction.Prepare(item, playWhenReady, playPos = playbackPos)
                        } else {
                            Timber.i("Found no episode to play, pausing player.")
                            action = PlaybackAction.PlayWhenReady(false)
                        }
                        playbackActionSubject.onNext(action)
                    } else {
                        Timber.e(it.exceptionOrNull(), "Error preparing playback for mediaId: $oldMediaItemId")
                    }
                }.addTo(disposeBag)
    }

    private fun watchPlaybackActions() {
        // All ExoPlayer calls are made on the main thread, regardless of which scheduler produced
        // the action.
        playbackActionSubject.observeOn(AndroidSchedulers.mainThread())
            .subscribe { action ->
                when (action) {
                    is PlaybackAction.Prepare -> {
                        preparePlayer(action)
                    }
                    is PlaybackAction.PlayWhenReady -> {
                        exoPlayer.playWhenReady = action.playWhenReady
                    }
                    PlaybackAction.Noop -> {/* no-op */
                    }
                }
            }.addTo(disposeBag)
    }

    private fun addExoplayerStateListener() {
        exoPlayer.addListener(object : Player.Listener {
            override fun onTimelineChanged(timeline: Timeline, reason: Int) {
                // currentWindowIndex can fall outside the new timeline, for example when the
                // timeline becomes empty; in that case Absent is published instead of reading a
                // window.
                val windowIndex = exoPlayer.currentWindowIndex
                if (windowIndex >= 0 && windowIndex < timeline.windowCount) {
                    timeline.getWindow(windowIndex, window)
                    currentMediaItemSubject.onNext(window.mediaItem.wrap())
                } else {
                    currentMediaItemSubject.onNext(null.wrap())
                }
            }

            override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
                playWhenReadySubject.onNext(playWhenReady)
            }

            override fun onPlaybackStateChanged(playbackState: Int) {
                playbackStateSubject.onNext(playbackState)
            }
        })
    }

    /**
     * Fires only on an empty-to-non-empty transition. With the initial (false, false), a playlist
     * that is non-empty on its first emission does not trigger, and neither does one that starts
     * empty and stays empty.
     */
    private fun watchEmptyPlaylist() {
        playerUseCase.playlist
            .observeOn(scheduler)
            .map { it.items }
            .scan(
                Pair(false, false), // initial value of accumulator, first param is isPrevEmpty, second is isEmpty
                { prev, curr -> Pair(prev.second, curr.isEmpty()) }
            )
            .filter { it.first && !it.second } // filter: if the playlist went from empty to non-empty
            .subscribe({
                Timber.d("playlist became non-empty, preparing...")
                // Prepares without starting playback.
                onPrepare(false)
            }) { /* drop error */ }
            .addTo(disposeBag)
    }

    private fun watchCurrentPlayingItemDeleted() {
        // Only present items pass, so an empty timeline leaves the last known media id in place
        // rather than clearing it.
        val currentlyShownMediaIdPublisher = currentMediaItemSubject.toFlowable(BackpressureStrategy.LATEST)
            .filterIsInstance<Optional.Present<MediaItem>>()
            .map {
                it.value.mediaId
            }

        val playlistPublisher: Flowable<List<String>> = playerUseCase.playlist
            .map { playlist -> playlist.items.map { episode -> episode.episodeId.guid } }
            .observeOn(scheduler)

        // The scan keeps (wasOnList, isOnList) for the current media id; the filter passes only
        // the transition true to false. The initial (false, false) means the very first emission
        // can never trigger, even when the item is already absent.
        val deletedPublisher = playlistPublisher
            .withLatestFrom(currentlyShownMediaIdPublisher)
            .map {
                it.second to it.first
            }
            .scan(
                Pair(false, false), // initial value of accumulator, first param is wasOnList, second is isOnList
                { accumulated, mediaIdAndPlaylist ->
                    Pair(accumulated.second, mediaIdAndPlaylist.second.contains(mediaIdAndPlaylist.first))
                }
            )
            .filter { it.first && !it.second } // filter: if current item was deleted

        deletedPublisher.subscribeBy(
            onError = Timber::e,
            onNext = {
                Timber.d("current item was deleted from playlist...pausing playback and preparing playlist.")
                onPrepare(false)
            }
        ).addTo(disposeBag)
    }


    private fun watchDownloadState() {
        val playlistMediaItems = playerUseCase.playlist
            .observeOn(scheduler)
            .map { playlistEpisodes ->
                mediaMetadataMapper.mapAll(playlistEpisodes.items)
                    .map { it.toMediaItem() }
            }
            .toObservable()

        // Re-evaluates whenever downloads change or the playlist changes; the current item and
        // playWhenReady are sampled without triggering, so player state changes alone never cause
        // a re-prepare.
        Flowables.combineLatest(
            downloadRepository.downloadsChanged,
            playlistMediaItems.toFlowable(BackpressureStrategy.LATEST)
        )
            .withLatestFrom(
                currentMediaItemSubject.toFlowable(BackpressureStrategy.LATEST),
                playWhenReadySubject.toFlowable(BackpressureStrategy.LATEST)
            ) { (_, mediaItems), currentMediaItemWrapper, playWhenReady ->
                Triple(mediaItems, currentMediaItemWrapper, playWhenReady)
            }.observeOn(scheduler)
            .distinctUntilChanged()
            .flatMap { (newMediaItems, currentMediaItemWrapper, playWhenReady) ->
                val currentMediaItem = currentMediaItemWrapper.unwrap()

                // Nothing is re-prepared while the player has no current item or the mapped
                // playlist is empty.
                if (newMediaItems.isNotEmpty() && currentMediaItem != null) {
                    Flowable.just(Triple(newMediaItems, currentMediaItem, playWhenReady))
                } else {
                    Flowable.empty()
                }
            }
            .map { (newMediaItems, currentMediaItem, playWhenReady) ->
                val currentMediaItemId = currentMediaItem.mediaId
                val newItemToPrepare = newMediaItems.find { it.mediaId == currentMediaItemId }
                // With the find above, the id comparison always holds when newItemToPrepare is
                // non-null; the effective test is whether the URI differs, e.g. a remote URL
                // replaced by a local file after a download finishes.
                val uriChanged = newItemToPrepare != null
                        && currentMediaItemId == newItemToPrepare.mediaId
                        && currentMediaItem.playbackProperties?.uri != newItemToPrepare.playbackProperties?.uri

                // Only a URI change produces a Prepare; an unchanged URI yields null, which the
                // following filter drops, so metadata-only playlist updates never re-prepare the
                // player.
                val playbackAction: PlaybackAction.Prepare? = newItemToPrepare?.let {
                    if (uriChanged) {
                        PlaybackAction.Prepare(it, playWhenReady, uriChanged)
                    } else {
                        null
                    }
                }
                playbackAction.wrap()
            }.filterIsInstance<Optional.Present<PlaybackAction.Prepare>>()
            .map { it.value }
            .distinctUntilChanged()
            .subscribe { prepareAction ->
                Timber.d("Downloads changed watcher Prepare: " +
                        "playWhenReady: ${prepareAction.playWhenReady}, " +
                        "current id: ${prepareAction.item.mediaId}, " +
                        "uriChanged: ${prepareAction.uriChangeOnly}, " +
                        "uri: ${prepareAction.item.playbackProperties?.uri}")
                playbackActionSubject.onNext(prepareAction)
            }.addTo(disposeBag)

    }

    /**
     * Position precedence: an explicit playPos from extras wins; otherwise, on a URI-only swap
     * while playback is on (playing or buffering, as after an earlier swap), the live player
     * position is kept so switching from stream to downloaded file does not jump; otherwise the
     * item's stored position, or 0 when it has none.
     */
    private fun preparePlayer(prepareAction: PlaybackAction.Prepare) {
        val playbackPosition = prepareAction.playPos
                ?: if (prepareAction.uriChangeOnly && exoPlayer.playWhenReady) {
                    exoPlayer.currentPosition
                } else {
                    prepareAction.item.playbackPositionInMillis ?: 0L
                }
            
        Timber.i("Preparing to play ${prepareAction.item.mediaId}" +
                " - title: ${prepareAction.item.mediaMetadata.title}" +
                ", playWhenReady: ${prepareAction.playWhenReady}" +
                ", playPosition: $playbackPosition")
        // True only when the player is currently paused and this action asks to start, i.e.
        // playback is about to begin rather than continue or stop.
        val shouldFullySetMediaItem = !exoPlayer.playWhenReady && prepareAction.playWhenReady

        // A NullPointerException from setMediaItem or prepare is reported to the callback as an
        // unsupported media type instead of crashing the main-thread subscriber in
        // watchPlaybackActions.
        try {
            // The order of setMediaItem and setting playWhenReady depends on whether playback is about to start.
            if (shouldFullySetMediaItem) {
                exoPlayer.setMediaItem(prepareAction.item, playbackPosition)
                exoPlayer.playWhenReady = prepareAction.playWhenReady
            } else {
                exoPlayer.playWhenReady = prepareAction.playWhenReady
                exoPlayer.setMediaItem(prepareAction.item, playbackPosition)
            }

            exoPlayer.prepare()
        } catch (e: NullPointerException) {
            Timber.e(e, "Error exoplayer setMediaItem() or prepare(): %s", e.message)
            callback.onError(PlaybackPreparerError.ERROR_UNSUPPORTED_MEDIA_TYPE)
        }
    }

    /**
     * Only the prepare and play variants for plain, media-id and search requests are advertised;
     * URI requests are not.
     */
    override fun getSupportedPrepareActions(): Long = PlaybackStateCompat.ACTION_PREPARE or
            PlaybackStateCompat.ACTION_PREPARE_FROM_MEDIA_ID or
            PlaybackStateCompat.ACTION_PREPARE_FROM_SEARCH or
            PlaybackStateCompat.ACTION_PLAY or
            PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID or
            PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH

    override fun onPrepareFromUri(uri: Uri, playWhenReady: Boolean, extras: Bundle?) {
        // Preparing from a URI is not among the supported prepare actions.
    }

    override fun onCommand(player: Player, command: String, extras: Bundle?, cb: ResultReceiver?): Boolean {
        return false
    }
}

/**
 * Returns the media id of the episode for [this].
 *
 * @return the episode id of a source or null if no episode
 *   could be found for the source
 */
val MediaItem.procastMediaId: String?
    get() = (playbackProperties?.tag as? MediaDescriptionCompat)?.mediaId

/**
 * Returns the iTunes id of the podcast for [this].
 *
 * @return the iTunes id of a source or null if the iTunes id
 *   was not set
 */
val MediaItem.itunesId: String?
    get() = (playbackProperties?.tag as? MediaDescriptionCompat)
        ?.extras?.getString("com.podflizter.android.media.METADATA_KEY_ITUNES_ID")

/**
 * Returns the feed url of the podcast for [this].
 *
 * @return the feed url of a source or null if the feed url
 *   was not set
 */
val MediaItem.feedUrl: String?
    get() = (playbackProperties?.tag as? MediaDescriptionCompat)
        ?.extras?.getString("com.podflizter.android.media.METADATA_KEY_FEED_URL")

/**
 * Returns the playback position in millis of the item of [this].
 *
 * @return the playback position in millis, 0 if the playback position
 *   was not set, or null if the item has no media description extras
 */
val MediaItem.playbackPositionInMillis: Long?
    get() = (playbackProperties?.tag as? MediaDescriptionCompat)
        ?.extras?.getLong("com.podflizter.android.media.METADATA_KEY_PLAYBACK_POSITION")
