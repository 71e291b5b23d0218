/*
 * Exposes a media session's playback as shared reactive streams and passes user commands on to
 * that session. Session metadata and the playlist's next-up id are combined into a current episode
 * id. That id drives the current episode, its chapters and the effective playback settings, and
 * most derived streams use replayingShare so late subscribers get the latest value at once. Play,
 * seek and prepare go through the session's transport controls, while sleep timer, speed and play
 * position changes are written to repositories. Every subscription started here, including the
 * chapter fetch set up at construction, is added to one CompositeDisposable.
 */
package com.sylenia.android.clean.home.playback

import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import com.google.android.exoplayer2.MediaItem
import com.jakewharton.rx.replayingShare
import com.sylenia.android.clean.common.CountEvent
import com.sylenia.android.clean.common.CurrentPlayPositionRepository
import com.sylenia.android.clean.common.reactive.map2
import com.sylenia.android.clean.home.playback.models.PlaybackSettings
import com.sylenia.android.clean.ktx.subscribeOnComputation
import com.sylenia.android.clean.media.feedUrl
import com.sylenia.android.clean.media.itunesId
import com.sylenia.android.clean.media.playbackPositionInMillis
import com.sylenia.android.clean.media.extensions.episodeId
import com.sylenia.android.clean.media.extensions.toMediaItem
import com.sylenia.android.data.common.EpisodeId
import com.sylenia.android.data.common.ItunesPodcastId
import com.sylenia.android.data.common.ValidEpisodeId
import com.sylenia.android.data.model.ChapterList
import com.sylenia.android.feeds.EpisodeCollection
import com.sylenia.android.feeds.EpisodeState
import com.sylenia.android.feeds.LocalEpisode
import com.sylenia.android.gui.util.TextFormatting
import com.sylenia.android.util.Optional
import com.sylenia.android.util.unwrap
import com.sylenia.android.util.wrap
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Flowables
import io.reactivex.rxkotlin.addTo
import java.util.Date
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber

@Singleton
class PlayerUseCase @Inject constructor(
    private val scheduler: Scheduler,
    private val deps: PlayerUseCaseDependencies
) {
    /**
     * Collects the subscriptions opened by init and by the command methods (sleep timer updates,
     * speed change, prepareCurrent, commitPlayPosition) so they share one container.
     */
    private var disposeBag = CompositeDisposable()

    /**
     * Delivers session metadata on the injected scheduler and drops consecutive values that
     * compare equal.
     */
    val mediaMetaData: Flowable<MediaMetadataCompat> by lazy {
        deps.mediaSessionConnection.nowPlaying
            .observeOn(scheduler)
            .distinctUntilChanged()
    }

    val nextUp: Flowable<Optional<ValidEpisodeId>> by lazy {
        deps.playlistSource.nextUp.observeOn(scheduler)
    }

    /**
     * Resolves the next-up id to a playable MediaItem. Only local ids are looked up. A mapped item
     * whose playbackProperties are null (no playable URI) or a failed lookup becomes Absent, so
     * prepareCurrent then prepares nothing.
     */
    private val nextUpMediaItem: Flowable<Optional<MediaItem>> by lazy {
        nextUp
            .flatMap { nextUp ->
                when (val nextUpId = nextUp.unwrap()) {
                    is ValidEpisodeId.Local -> {
                        deps.episodeSource.localEpisodeById(nextUpId)
                            .map { podcast ->
                                deps.mediaMetadataMapper
                                    .map(podcast)
                                    .toMediaItem()
                                    .takeIf { it.playbackProperties != null }
                                    .wrap()
                            }
                            .onErrorReturn { Optional.Absent }
                    }
                    else -> Flowable.just<Optional<MediaItem>>(Optional.Absent)
                }
            }
    }

    /**
     * Emits only after both metadata and next-up have emitted. A non-blank media id from the
     * session wins, a local next-up id is the fallback, and otherwise the result is Invalid.
     * Example: metadata with a blank media id and next-up Local(x) yields Local(x).
     */
    val currentEpisodeId: Flowable<EpisodeId> by lazy {
        Flowables.combineLatest(
            mediaMetaData,
            nextUp
        ).observeOn(scheduler)
            .map2 { (mediaMetaData, potentialId) ->
                val nextUpId = potentialId.unwrap()
                val mediaId = mediaMetaData.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
                return@map2 when {
                    !mediaId.isNullOrBlank() ->
                        ValidEpisodeId.Local(guid = mediaId)
                    nextUpId is ValidEpisodeId.Local -> nextUpId
                    else -> EpisodeId.Invalid
                }
            }
            .distinctUntilChanged()
            .replayingShare()
    }

    /**
     * Invalid ids are filtered out, so the last loaded episode stays current. switchMap drops the
     * previous episode's details stream as soon as a new local id arrives.
     */
    val currentEpisode: Flowable<LocalEpisode> by lazy {
        currentEpisodeId
            .filter { it is ValidEpisodeId.Local }
            .map { it as ValidEpisodeId.Local }
            .switchMap(::episodeDetails)
            .distinctUntilChanged()
            .replayingShare()
    }

    /**
     * Kotlin runs initializers in declaration order. This block uses disposeBag and the lazy
     * delegates of currentEpisode, which are declared above it, so moving it higher would reach
     * fields that are not yet set.
     */
    init {
        // On construction, any leftover sleep timer is reset and a pending stored play position is
        // committed.
        clearSleepTimer()
        commitPlayPosition()
        // Fetch chapters for the current episode when none are known yet
        Flowables.combineLatest(
            currentEpisode
                .map { it.episodeId to it.podcastId }
                .distinctUntilChanged(),
            getChapters()
        )
            .observeOn(scheduler)
            .subscribe(
                { (episode, chapterMap) ->
                    val episodeId = episode.first as? ValidEpisodeId.Local ?: return@subscribe
                    // Non-local ids were already rejected on the line above, so only local
                    // episodes get a chapter fetch.
                    val podcastId = episode.second
                    // combineLatest re-runs this check on every chapter map emission. While the
                    // entry stays missing, each map change triggers another fetch; once the map
                    // holds the episode, no further fetch happens.
                    if (chapterMap[episodeId] == null) {
                        Timber.d("-----> fetching chapters")
                        deps.chapterSource.fetchChapters(episodeId, podcastId)
                    }
                },
                { e -> Timber.e(e, "Error getting chapters for current episode!") }
            )
            .addTo(disposeBag)
    }

    val playbackState: Flowable<PlaybackStateCompat> by lazy {
        deps.mediaSessionConnection.playbackStateSubject
            .observeOn(scheduler)
            .distinctUntilChanged()
    }

    /**
     * Yields ChapterList.empty when the chapter map has no entry for the current local episode, so
     * observers always get a list.
     */
    val currentChapters: Flowable<ChapterList> by lazy {
        Flowables.combineLatest(
            getChapters(),
            currentEpisodeId
                .filter { it is ValidEpisodeId.Local }
                .map { it as ValidEpisodeId.Local }
                .distinctUntilChanged()
        ).observeOn(scheduler)
            .map2 { (chapters, episodeId) -> chapters[episodeId] ?: ChapterList.empty }
            .observeOn(scheduler)
            .distinctUntilChanged()
            .replayingShare()
    }

    /**
     * Emits only after preferences, internal settings and a current episode are all available. A
     * podcast-specific speed overrides the preference for customPlaybackSpeed, while
     * generalPlaybackSpeed always takes the preference. Example: podcast speed 1.5 with preference
     * 1.2 gives custom 1.5 and general 1.2. Without a podcast speed, both are 1.2.
     */
    val playbackSettings: Flowable<PlaybackSettings> by lazy {
        Flowables.combineLatest(
            deps.userPreferenceRepository.data,
            deps.playbackSettingsRepository.value.distinctUntilChanged(),
            currentEpisode
                .map { episode ->
                    episode.podcast.meta.extension.playbackSpeed.wrap()
                }
                .distinctUntilChanged()
        ) { preferences, internalPlaybackSettings, episodeSpecificPlaybackSpeed ->
            PlaybackSettings(
                sleepTimer = internalPlaybackSettings.sleepTimer,
                sleepAfterEpisode = internalPlaybackSettings.sleepAfterEpisode,
                initialSleepTimerMinutes = internalPlaybackSettings.initialMinutes,
                customPlaybackSpeed = episodeSpecificPlaybackSpeed.unwrap()
                    ?: preferences.customPlaybackSpeed,
                generalPlaybackSpeed = preferences.customPlaybackSpeed
            )
        }
            .subscribeOnComputation()
            .observeOn(scheduler)
            .distinctUntilChanged()
            .replayingShare()
    }

    val playlist: Flowable<EpisodeCollection> by lazy {
        deps.playlistSource
            .playlistEpisodes
            .observeOn(scheduler)
    }

    /**
     * An error is logged and replaced by one empty list, after which this stream completes.
     */
    val playlistMediaMetadata: Observable<List<MediaMetadataCompat>> by lazy {
        deps.playlistSource.playlistEpisodes
            .observeOn(scheduler)
            .map { deps.mediaMetadataMapper.mapAll(it.items) }
            .distinctUntilChanged()
            .toObservable()
            .doOnError { Timber.e(it, "Error compiling playlist MediaMetadataCompat") }
            .onErrorReturn { emptyList() }
            .replayingShare()
    }

    /**
     * Each call builds a new shared chain; init and currentChapters each call it separately.
     */
    fun getChapters(): Flowable<Map<ValidEpisodeId.Local, ChapterList>> {
        return deps.chapterSource.getChapters()
            .observeOn(scheduler)
            .distinctUntilChanged()
            .replayingShare()
    }

    fun getLastPlayedEpisode(): ValidEpisodeId.Local? {
        return deps.settings.lastPlayedEpisode
    }

    /**
     * Writes to settings only when the value differs from the stored one, so repeated calls with
     * the same id cost nothing.
     */
    fun setLastPlayedEpisode(value: ValidEpisodeId.Local?) {
        if (deps.settings.lastPlayedEpisode != value) {
            deps.settings.storeLastPlayedEpisode(value)
        }
    }

    fun toggleFavorite(episode: LocalEpisode): Single<Result<Boolean>> =
        deps.episodeEditor.toggleFavorite(episode)

    fun episodeDetails(
        episodeId: ValidEpisodeId.Local,
        fullEpisode: Boolean = false
    ): Flowable<LocalEpisode> {
        return deps.episodeSource.localEpisodeById(episodeId, fullEpisode)
    }

    /**
     * With currentPodcastOnly, the first current episode's podcast gets the speed. If
     * currentEpisode completes without a value, singleOrError fails and the error is only logged.
     * Otherwise the speed goes to the global preference, which playbackSettings uses only for
     * podcasts without their own speed.
     */
    fun updatePlaybackSpeed(speed: Float, currentPodcastOnly: Boolean) {
        if (currentPodcastOnly) {
            currentEpisode
                .take(1)
                .singleOrError()
                .flatMap { deps.podcastEditor.setPlaybackSpeed(it.podcastId, speed) }
                .subscribe(
                    { Timber.d("Success updatePlaybackSpeed(speed: $speed, currentPodcastOnly: $currentPodcastOnly)") },
                    { Timber.e(it, "Error updatePlaybackSpeed(speed: $speed, currentPodcastOnly: $currentPodcastOnly)") })
                .addTo(disposeBag)
        } else {
            deps.userPreferenceRepository.customPlaybackSpeed = speed
        }
    }

    fun clearSleepTimer() {
        updateSleepTimerValues(
            sleepTimerStopDate = null,
            sleepAfterEpisode = false,
            initialMinutes = 0
        )
    }

    fun setSleepAfterEpisode() {
        updateSleepTimerValues(
            sleepTimerStopDate = null,
            sleepAfterEpisode = true,
            initialMinutes = 0
        )
    }

    /**
     * Example: 30 minutes gives a stop date of now plus 1,800,000 ms, with initialMinutes kept as
     * 30.
     */
    fun setSleepTimerMinutes(minutes: Int) {
        updateSleepTimerValues(
            sleepTimerStopDate = Date(Date().time + TimeUnit.MINUTES.toMillis(minutes.toLong())),
            sleepAfterEpisode = false,
            initialMinutes = minutes
        )
    }

    fun setEpisodeCompleted(episode: LocalEpisode): Single<Result<LocalEpisode>> =
        deps.episodeEditor
            .addState(episode, EpisodeState.COMPLETED)
            .doOnSuccess(::countEpisodeCompleted)

    /**
     * Reads one current settings value and writes back a copy with only the three sleep-related
     * fields replaced, so other settings fields survive. All three public sleep methods go through
     * here.
     */
    private fun updateSleepTimerValues(
        sleepTimerStopDate: Date?,
        sleepAfterEpisode: Boolean,
        initialMinutes: Int
    ) {
        Timber.d("updateSleepTimerValues - sleepTimerStopDate: $sleepTimerStopDate, sleepAfterEpisode: $sleepAfterEpisode")
        deps.playbackSettingsRepository.value
            .take(1)
            .subscribe { playbackSettings ->
                deps.playbackSettingsRepository.update(
                    playbackSettings.copy(
                        sleepTimer = sleepTimerStopDate,
                        sleepAfterEpisode = sleepAfterEpisode,
                        initialMinutes = initialMinutes
                    )
                )
            }
            .addTo(disposeBag)
    }

    /**
     * The start position is added to the extras under "EXTRA_PLAY_POS" only when given. If the
     * session has no transport controls, the call does nothing.
     */
    fun prepare(mediaId: String, currentPosition: Long? = null) {
        val bundle = Bundle().apply {
            if (currentPosition != null) {
                putLong("EXTRA_PLAY_POS", currentPosition)
            }
        }

        deps.mediaSessionConnection.transportControls?.prepareFromMediaId(mediaId, bundle)
    }

    /**
     * Prepares the next-up item at its stored position. Nothing happens when that item is Absent.
     */
    fun prepareCurrent() {
        nextUpMediaItem
            .take(1)
            .subscribe(
                { it.unwrap()?.let { mediaItem -> prepare(mediaItem.mediaId, mediaItem.playbackPositionInMillis) } },
                { Timber.e(it, "Error loading initial episode: ${it.message}") }
            )
            .addTo(disposeBag)
    }

    fun playMediaId(mediaId: ValidEpisodeId.Local) {
        deps.mediaSessionConnection.transportControls?.playFromMediaId(mediaId.guid, null)
    }

    fun play() {
        deps.mediaSessionConnection.transportControls?.play()
    }

    fun pause() {
        deps.mediaSessionConnection.transportControls?.pause()
    }

    fun countEpisodeCompleted(result: Result<*>) {
        if (result.isSuccess) {
            deps.howManyTimesRepository.increaseCount(CountEvent.EpisodeComplete)
        }
    }

    /**
     * The seek is always sent. Play follows only if the last known state lists ACTION_PLAY, or
     * lists ACTION_PLAY_PAUSE while in STATE_PAUSED. Example: actions containing only
     * ACTION_PLAY_PAUSE with state PLAYING send no play call. With no known state, no play call is
     * sent either.
     */
    fun seekTo(nuPositionInMillis: Long, startPlaying: Boolean = false) {
        deps.mediaSessionConnection.transportControls?.seekTo(nuPositionInMillis)
        if (startPlaying) {
            // Only start playback when the session currently allows it
            val shouldPlay =
                deps.mediaSessionConnection.playbackStateSubject.value?.let { playbackState ->
                    (playbackState.actions and PlaybackStateCompat.ACTION_PLAY != 0L) ||
                        ((playbackState.actions and PlaybackStateCompat.ACTION_PLAY_PAUSE != 0L) &&
                            playbackState.state == PlaybackStateCompat.STATE_PAUSED)
                } ?: false

            if (shouldPlay) {
                deps.mediaSessionConnection.transportControls?.play()
            }
        }
    }

    fun storePlayPosition(guid: String, positionInMillis: Long) {
        Timber.d("storePlayPosition: episodeId: $guid, positionInMillis: $positionInMillis")
        deps.currentPlayPositionRepository.updatePlayPosition(
            guid = guid,
            positionInMillis = positionInMillis
        )
    }

    /**
     * A null item or null mediaId stores nothing.
     */
    fun storePlayPosition(mediaItem: MediaItem?, positionInMillis: Long) {
        val mediaId = mediaItem?.mediaId ?: return
        storePlayPosition(mediaId, positionInMillis)
    }

    /**
     * Works only when clearPlayPosition returns a pending position. That position is persisted
     * through the episode editor with the played-at time updated, and the result is logged.
     */
    fun commitPlayPosition() {

        deps.currentPlayPositionRepository.clearPlayPosition()
            ?.let { playPosition ->

                Timber.d("commitPlayPosition: $playPosition")

                Single.just(playPosition)
                    .flatMap {
                        deps.episodeEditor.storePlayPosition(
                            guid = playPosition.guid,
                            currentPositionMs = playPosition.positionInMillis,
                            shouldUpdatePlayedAt = true
                        ).map { playPosition }
                    }
                    .subscribe(
                        { updatedPlayPosition ->

                            val durationString = TextFormatting.getDurationText(
                                context = deps.context,
                                duration = (updatedPlayPosition.positionInMillis / 1000).toInt()
                            )

                            // The logged duration is whole seconds from integer division. Example:
                            // 95,500 ms is shown as 95 seconds.
                            Timber.d(
                                "Stored play pos: %s, episodeId: %s",
                                durationString,
                                updatedPlayPosition.guid
                            )
                        },
                        { throwable ->
                            Timber.e(
                                throwable,
                                "Did not update play pos for episode: %s",
                                playPosition.guid
                            )
                        }
                    )
                    .addTo(disposeBag)
            }
    }

    /**
     * Playing starts a play log at the current player position. Stopped with an explicit
     * playbackInfoToEnd ends the log at that stored position. Stopped without one ends the log for
     * the current item at the current player position. The first and last cases do nothing when
     * there is no media item.
     */
    fun logPlayPosition(
        isPlaying: Boolean,
        currentMediaItem: MediaItem?,
        currentPlayerPosition: Long,
        playbackInfoToEnd: CurrentPlayPositionRepository.PlayPosition?
    ) {
        if (isPlaying) {
            val mediaItem = currentMediaItem ?: return
            // The iTunes podcast id is attached only when the item carries one, paired with the
            // item's feed URL.
            deps.playLogRepository.startPlayLog(
                guid = mediaItem.episodeId,
                feedUrl = mediaItem.feedUrl,
                startPositionInMillis = currentPlayerPosition,
                itunesPodcastId = mediaItem.itunesId?.let { ItunesPodcastId(it, mediaItem.feedUrl) }
            )
        } else if (playbackInfoToEnd != null) {
            deps.playLogRepository.endPlayLog(
                guid = ValidEpisodeId.Local(playbackInfoToEnd.guid),
                endPositionInMillis = playbackInfoToEnd.positionInMillis
            )
        } else {
            val mediaItem = currentMediaItem ?: return
            deps.playLogRepository.endPlayLog(
                guid = mediaItem.episodeId,
                endPositionInMillis = currentPlayerPosition
            )
        }
    }

    fun peekPlayPosition() = deps.currentPlayPositionRepository.peekPosition()
}
