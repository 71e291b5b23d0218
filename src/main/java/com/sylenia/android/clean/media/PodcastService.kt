/*
 * Runs podcast playback as a media browser service: an ExoPlayer instance is wired to a
 * MediaSessionCompat through MediaSessionConnector, and a PodcastPlaybackPreparer loads episodes
 * into the player. Player events flow into ExoplayerEventListener, which stores and commits play
 * positions, records chapters, fixes episode durations and, when an episode ends, marks it
 * completed, prepares the next one and removes it from the playlist. MediaControllerCallback
 * watches the session and, while playing, runs a 500 ms ticker that pushes the live position to
 * the session, persists it and checks the time-based sleep timer. Notification callbacks move the
 * service in and out of the foreground. Everything depends on onCreate running injection before
 * the lazy player is first used.
 */
package com.sylenia.android.clean.media

import android.app.Notification
import android.content.Intent
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat

import androidx.core.content.ContextCompat
import androidx.media.MediaBrowserServiceCompat

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import com.google.android.exoplayer2.source.MediaSourceFactory
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import com.sylenia.android.App
import com.sylenia.android.R
import com.sylenia.android.clean.common.CurrentPlayPositionRepository
import com.sylenia.android.clean.common.util.StringProvider
import com.sylenia.android.clean.home.playback.PlayerActivity
import com.sylenia.android.clean.home.playback.PlayerUseCase
import com.sylenia.android.clean.home.playback.mapper.MediaMetadataMapper
import com.sylenia.android.clean.ktx.flatMapSuccess
import com.sylenia.android.clean.ktx.mapSuccess
import com.sylenia.android.clean.ktx.mapToResult
import com.sylenia.android.clean.media.extensions.episodeId
import com.sylenia.android.clean.media.library.BrowseTree
import com.sylenia.android.clean.media.library.PodcastMediaButtonEventHandler
import com.sylenia.android.core.PodcastUseCase
import com.sylenia.android.data.common.ValidEpisodeId
import com.sylenia.android.data.converter.TrackMetadataConverter
import com.sylenia.android.data.model.ChapterList
import com.sylenia.android.data.repository.ChapterRepository
import com.sylenia.android.data.repository.DownloadRepository
import com.sylenia.android.data.repository.PlayStateRepository
import com.sylenia.android.domain.EpisodeEditor
import com.sylenia.android.domain.EpisodeSource
import com.sylenia.android.feeds.LocalEpisode
import com.sylenia.android.util.Settings

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo

import java.util.Date
import java.util.concurrent.TimeUnit

import javax.inject.Inject

import kotlin.math.abs

import timber.log.Timber

class PodcastService : MediaBrowserServiceCompat(), PlaybackPreparerCallback {

    /**
     * Turn ExoPlayer integer constants into readable names for log output; any value not listed
     * maps to "UNKNOWN".
     */
    companion object {
        fun stateToString(constant: Int) = when (constant) {
            ExoPlayer.STATE_IDLE -> "STATE_IDLE"
            ExoPlayer.STATE_BUFFERING -> "STATE_BUFFERING"
            ExoPlayer.STATE_READY -> "STATE_READY"
            ExoPlayer.STATE_ENDED -> "STATE_ENDED"
            else -> "UNKNOWN"
        }

        fun timelineChangeReasonString(constant: Int) = when (constant) {
            Player.TIMELINE_CHANGE_REASON_SOURCE_UPDATE -> "TIMELINE_CHANGE_REASON_SOURCE_UPDATE"
            Player.TIMELINE_CHANGE_REASON_PLAYLIST_CHANGED -> "TIMELINE_CHANGE_REASON_PLAYLIST_CHANGED"
            else -> "UNKNOWN"
        }

        fun mediaItemTransitionReasonString(constant: Int) = when (constant) {
            Player.MEDIA_ITEM_TRANSITION_REASON_AUTO -> "MEDIA_ITEM_TRANSITION_REASON_AUTO"
            Player.MEDIA_ITEM_TRANSITION_REASON_REPEAT -> "MEDIA_ITEM_TRANSITION_REASON_REPEAT"
            Player.MEDIA_ITEM_TRANSITION_REASON_PLAYLIST_CHANGED -> "MEDIA_ITEM_TRANSITION_REASON_PLAYLIST_CHANGED"
            Player.MEDIA_ITEM_TRANSITION_REASON_SEEK -> "MEDIA_ITEM_TRANSITION_REASON_SEEK"
            else -> "UNKNOWN"
        }

        fun discontinuityReasonString(constant: Int) = when (constant) {
            Player.DISCONTINUITY_REASON_SKIP -> "DISCONTINUITY_REASON_SKIP"
            Player.DISCONTINUITY_REASON_INTERNAL -> "DISCONTINUITY_REASON_INTERNAL"
            Player.DISCONTINUITY_REASON_AUTO_TRANSITION -> "DISCONTINUITY_REASON_AUTO_TRANSITION"
            Player.DISCONTINUITY_REASON_SEEK_ADJUSTMENT -> "DISCONTINUITY_REASON_SEEK_ADJUSTMENT"
            Player.DISCONTINUITY_REASON_SEEK -> "DISCONTINUITY_REASON_SEEK"
            else -> "UNKNOWN"
        }

        fun playWhenReadyChangeReasonString(constant: Int) = when (constant) {
            Player.PLAY_WHEN_READY_CHANGE_REASON_AUDIO_BECOMING_NOISY -> "PLAY_WHEN_READY_CHANGE_REASON_AUDIO_BECOMING_NOISY"
            Player.PLAY_WHEN_READY_CHANGE_REASON_AUDIO_FOCUS_LOSS -> "PLAY_WHEN_READY_CHANGE_REASON_AUDIO_FOCUS_LOSS"
            Player.PLAY_WHEN_READY_CHANGE_REASON_END_OF_MEDIA_ITEM -> "PLAY_WHEN_READY_CHANGE_REASON_END_OF_MEDIA_ITEM"
            Player.PLAY_WHEN_READY_CHANGE_REASON_REMOTE -> "PLAY_WHEN_READY_CHANGE_REASON_REMOTE"
            Player.PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST -> "PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST"
            else -> "UNKNOWN"
        }
    }

    @Inject
    lateinit var scheduler: Scheduler

    @Inject
    lateinit var singleScheduler: Scheduler

    @Inject
    lateinit var browseTree: BrowseTree

    @Inject
    lateinit var downloadRepository: DownloadRepository

    @Inject
    lateinit var episodeSource: EpisodeSource

    @Inject
    lateinit var episodeEditor: EpisodeEditor

    @Inject
    lateinit var podcastUseCase: PodcastUseCase

    @Inject
    lateinit var playStateRepository: PlayStateRepository

    @Inject
    lateinit var stringProvider: StringProvider

    @Inject
    lateinit var playerUseCase: PlayerUseCase

    @Inject
    lateinit var chapterRepository: ChapterRepository

    @Inject
    lateinit var mediaMetadataMapper: MediaMetadataMapper

    @Inject
    lateinit var mediaSourceFactory: MediaSourceFactory

    @Inject
    lateinit var settings: Settings

    private val trackMetadataConverter = TrackMetadataConverter()
    lateinit var playbackPreparer: PodcastPlaybackPreparer

    private val disposeBag = CompositeDisposable()
    /**
     * First is "stop after the current episode", second is the deadline of the time-based timer
     * (null when none). Replaced by the playback settings stream in onCreate, read when an episode
     * completes and on every fifth-second tick of the position timer.
     */
    private var sleepTimer: Pair<Boolean, Date?> = Pair(false, null)

    private lateinit var packageValidator: PackageValidator

    private lateinit var mediaSession: MediaSessionCompat
    private var mediaSessionConnector: MediaSessionConnector? = null
    private var isForegroundService = false
    private lateinit var mediaController: MediaControllerCompat

    /**
     * Last PlaybackStateCompat state handled by MediaControllerCallback, so repeated reports of
     * the same state are ignored.
     */
    private var currentPlaybackState = 0
    /**
     * Latest non-empty session metadata; updateEpisodeDurationIfRequired reads its duration and
     * media id.
     */
    private var currentMeta: MediaMetadataCompat? = null
    private lateinit var notificationManager: PodcastNotificationManager
    private val exoplayerEventListener = ExoplayerEventListener()

    private val audioAttributes = AudioAttributes.Builder()
        // all audio is speech
        .setContentType(C.CONTENT_TYPE_SPEECH)
        // let the system know we are using the player as media
        .setUsage(C.USAGE_MEDIA)
        .build()

    /**
     * Lazy so that the player is only built on first access in onCreate, after injection has set
     * mediaSourceFactory; touching it earlier would hit an uninitialised lateinit field. Seek
     * forward and back both move 30000 ms, i.e. 30 seconds.
     */
    private val exoPlayer: ExoPlayer by lazy {
        SimpleExoPlayer.Builder(applicationContext)
            .setMediaSourceFactory(mediaSourceFactory)
            .setSeekForwardIncrementMs(30000L)
            .setSeekBackIncrementMs(30000L)
            .build()
            .apply {
            // The true flag lets ExoPlayer manage audio focus itself; the noisy flag pauses when
            // headphones are unplugged, and the network wake mode keeps CPU and Wi-Fi awake during
            // streaming.
            setAudioAttributes(audioAttributes, true)
            setWakeMode(C.WAKE_MODE_NETWORK)
            setHandleAudioBecomingNoisy(true)
        }
    }

    /**
     * Order matters here: injection first, then the session (whose token the notification manager
     * and controller need), then the player listener and connector, and only then the notification
     * and settings subscriptions.
     */
    override fun onCreate() {
        super.onCreate()
        Timber.d("--> onCreate")

        (this.applicationContext as App).applicationComponent.inject(this)

        val mediaSourceFactoryTypes = mediaSourceFactory.supportedTypes
        Timber.d("supported media source types: ${mediaSourceFactoryTypes.asList()}")

        val sessionActivityPendingIntent =
            PlayerActivity.intentForNotification(applicationContext)

        mediaSession = MediaSessionCompat(this, "PodcastService").apply {
            setSessionActivity(sessionActivityPendingIntent)
            isActive = true
        }

        // Publishing the token is what lets MediaBrowser clients connect to this session.
        sessionToken = mediaSession.sessionToken

        notificationManager = PodcastNotificationManager(
            this,
            mediaSession.sessionToken,
            PlayerNotificationListener()
        )

        // A controller on our own session is used to observe the metadata and playback state the
        // connector publishes, rather than polling the player.
        mediaController = MediaControllerCompat(this, mediaSession).also {
            it.registerCallback(MediaControllerCallback())
        }

        exoPlayer.addListener(exoplayerEventListener)

        createMediaSessionConnector()

        packageValidator = PackageValidator(this, R.xml.allowed_media_browser_callers)

        notificationManager.showNotificationForPlayer(exoPlayer)

        // distinctUntilChanged means the player's parameters are only rebuilt when the speed
        // really changes; results are applied on the main thread, where the player was built.
        playerUseCase.playbackSettings
            .map { it.customPlaybackSpeed }
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                Timber.i("PodcastService: Setting speed to: $it")
                exoPlayer.playbackParameters = PlaybackParameters.DEFAULT.withSpeed(it)
            }.addTo(disposeBag)

        playerUseCase.playbackSettings
            .map { Pair(it.sleepAfterEpisode, it.sleepTimer) }
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                Timber.i("PodcastService: Setting sleep timer: sleepAfterEpisode: ${it.first}, sleepTimer; ${it.second}")
                sleepTimer = it
            }.addTo(disposeBag)
    }

    /**
     * Passing this as the last argument makes the service the preparer's callback, so preparation
     * failures arrive in onError.
     */
    private fun createMediaSessionConnector() {
        mediaSessionConnector = MediaSessionConnector(mediaSession).also {
            playbackPreparer = PodcastPlaybackPreparer(
                exoPlayer,
                playerUseCase,
                singleScheduler,
                mediaMetadataMapper,
                downloadRepository,
                this
            )
            it.setPlayer(exoPlayer)
            it.setPlaybackPreparer(playbackPreparer)
            it.setQueueNavigator(ProcastQueueNavigator(mediaSession))
            it.setMediaButtonEventHandler(PodcastMediaButtonEventHandler())
        }
    }

    /**
     * Commits the buffered position before stopping, so swiping the app away does not lose the
     * last few seconds of progress.
     */
    override fun onTaskRemoved(rootIntent: Intent) {
        super.onTaskRemoved(rootIntent)

        Timber.d("--> onTaskRemoved()")

        playerUseCase.commitPlayPosition()

        exoPlayer.stop()
    }

    /**
     * The player listener is removed before release so no callbacks reach a service that is being
     * torn down; disposeBag.clear disposes all Rx work started by this service.
     */
    override fun onDestroy() {
        Timber.d("--> onDestroy")
        mediaSession.run {
            isActive = false
            release()
        }

        disposeBag.clear()

        exoPlayer.removeListener(exoplayerEventListener)
        exoPlayer.release()
    }

    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?): BrowserRoot? {
        return if (packageValidator.isKnownCaller(clientPackageName, clientUid)) {
            val root: String =
                if (rootHints != null && rootHints.getBoolean(BrowserRoot.EXTRA_RECENT)) {
                    "__RECENT__"
                } else {
                    "/"
                }
            BrowserRoot(root, null)
        } else {
            BrowserRoot("@empty@", null)
        }
    }

    /**
     * "__RECENT__" is answered with the last played episode only when one is stored; otherwise,
     * including an unknown recent episode, the request falls through to the browse tree using the
     * id as given.
     */
    override fun onLoadChildren(
        parentMediaId: String,
        result: MediaBrowserServiceCompat.Result<List<MediaBrowserCompat.MediaItem>>
    ) {
        val lastPlayedEpisodeId = playerUseCase.getLastPlayedEpisode()
        if (parentMediaId == "__RECENT__" && lastPlayedEpisodeId != null) {
            // Only the first emission of the episode stream is used; an empty stream or a load
            // error ends in an empty child list instead of an unanswered request.
            Single.just(lastPlayedEpisodeId)
                .flatMap { id -> episodeSource.localEpisodeById(id).take(1).singleOrError() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    val description = mediaMetadataMapper.map(it).description
                    result.sendResult(
                        listOf(MediaBrowserCompat.MediaItem(description, MediaBrowserCompat.MediaItem.FLAG_PLAYABLE))
                    )
                }, {
                    Timber.e(it, "Could not load children for root __RECENT__")
                    result.sendResult(emptyList())
                }).addTo(disposeBag)

            // Detaching before returning is required because sendResult is called later from the
            // main thread once the episode has loaded.
            result.detach()
        } else if (!browseTree.whenReady { success ->
                if (success) {
                    // A parent id missing from the tree sends null children; each item's flags
                    // come from a long stored in its own extras.
                    val children = browseTree[parentMediaId]?.map { item ->
                        MediaBrowserCompat.MediaItem(
                            item.description,
                            item.getLong("com.podflizter.android.media.METADATA_KEY_PROCAST_FLAGS").toInt()
                        )
                    }
                    result.sendResult(children)
                } else {
                    result.sendError(null)
                }
            }) {
            // whenReady returning false means the callback will run later, so the result must be
            // detached to stay open until then.
            result.detach()
        }
    }

    /**
     * Buffering and ready keep the notification visible; a ready-but-paused player leaves the
     * foreground while keeping the notification, so the system may stop the service. Idle and
     * ended hide it.
     */
    private fun updateNotification(playWhenReady: Boolean, updatedState: Int) {
        // Notification handling.
        when (updatedState) {
            Player.STATE_BUFFERING, Player.STATE_READY -> {
                notificationManager.showNotificationForPlayer(exoPlayer)
                if (updatedState == Player.STATE_READY && !playWhenReady) {
                    // paused: leave the foreground state but keep the notification
                    stopForeground(false)
                    isForegroundService = false
                }
            }
            else -> {
                notificationManager.hideNotification()
            }
        }
    }

    /**
     * Clearing the last played episode keeps a finished episode out of the "__RECENT__" root.
     */
    private fun onMediaItemCompleted(mediaId: ValidEpisodeId.Local) {
        playerUseCase.setLastPlayedEpisode(null)

        val (sleepAfterEpisode, _) = sleepTimer
        // With "sleep after episode" on, the next item is still prepared but with playWhenReady
        // false, and the flag is cleared so it fires only once.
        val doNotPlayNext = sleepAfterEpisode == true
        if (doNotPlayNext) {
            Timber.i("Sleep Timer - after episode active - not playing next item.")
            playerUseCase.clearSleepTimer()
        }

        val playNext = !doNotPlayNext

        // Chain: mark completed, prepare the item after this one, pass the completed episode (not
        // the preparer's result) along, then remove it from the playlist, deleting the download
        // when the setting asks for it. The single subscriber at the end logs success or the
        // error.
        completeEpisode(mediaId)
            .flatMapSuccess {
                playbackPreparer.onPrepareNextAfter(
                    oldMediaItemId = mediaId,
                    playWhenReady = playNext
                ).mapSuccess { _ -> it }
            }
            .flatMapSuccess {
                podcastUseCase.removeFromPlaylist(it, settings.downloadDeleteAfterPlayback)
            }
            .subscribe { result ->
                if (result.isSuccess)
                    Timber.i("Marked as completed & removed from playlist: ${result.getOrThrow().episodeId}")
                else {
                    Timber.e(
                        result.exceptionOrNull(),
                        "Error marking episode as completed and removing from playlist: $mediaId"
                    )
                }
            }.addTo(disposeBag)
    }

    /**
     * Loads the first emission of the episode, wraps it in a Result, marks it completed, and for
     * local ids resets its stored play position to 0 so a replay starts from the start; other ids
     * pass through unchanged.
     */
    private fun completeEpisode(mediaId: ValidEpisodeId.Local): Single<kotlin.Result<LocalEpisode>> {
        return Single.just(mediaId)
            .flatMap { id -> episodeSource.localEpisodeById(id).take(1).singleOrError() }
            .mapToResult()
            .flatMapSuccess { playerUseCase.setEpisodeCompleted(it) }
            .flatMapSuccess { episode ->
                if (episode.episodeId is ValidEpisodeId.Local) {
                    episodeEditor.storePlayPosition(episode.episodeId.guid, 0L, true)
                        .mapSuccess { episode }
                } else {
                    Single.just(kotlin.Result.success(episode))
                }
            }
    }

    /**
     * Writes the player's measured duration over the stored one when they disagree. Example:
     * stored 60000 ms, player 62000 ms gives a diff of 2000, not under 1000, and 2000 < 600000, so
     * the new value is stored.
     */
    private fun updateEpisodeDurationIfRequired() {
        val skipIfDurationIsBiggerThan = 800

        val playerDuration = exoPlayer.duration
        // ExoPlayer reports an unknown duration as a negative value, so anything below 1 ms is
        // treated as not yet known.
        if (playerDuration < 1) {
            return
        }

        // Without metadata, or without a media id in it, there is nothing to compare or update.
        val metaDuration = currentMeta?.getLong(MediaMetadataCompat.METADATA_KEY_DURATION) ?: return

        val episodeId = currentMeta?.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)?.let {
            ValidEpisodeId.Local(it)
        } ?: return

        val diff = abs(metaDuration - playerDuration)
        if (diff < 1000) {
            return
        }

        if (metaDuration < 1000 || diff < (metaDuration * 10.0) ||
            diff > (playerDuration * skipIfDurationIsBiggerThan) && playerDuration > 1000) {
            episodeEditor.setDuration(episodeId, playerDuration).subscribe { _ -> }.addTo(disposeBag)
        }
    }

    /**
     * compareTo returns 0 or more once now has reached the deadline; the player is then paused and
     * the timer cleared so it does not fire again.
     */
    private fun evaluateTimeBasedSleepTimer(sleepTimer: Date?) {
        if (sleepTimer == null) return

        val diff = Date().compareTo(sleepTimer)
        if (diff >= 0) {
            Timber.i("Sleep Timer - time based reached - pausing playback")
            exoPlayer.pause()
            playerUseCase.clearSleepTimer()
        }
    }

    /**
     * Listen for notification events.
     */
    private inner class PlayerNotificationListener :
        PlayerNotificationManager.NotificationListener {
        override fun onNotificationPosted(
            notificationId: Int,
            notification: Notification,
            ongoing: Boolean
        ) {
            // The guard keeps startForeground from being called again on every notification update
            // while already in the foreground.
            if (ongoing && !isForegroundService) {
                // Starting the service explicitly keeps it alive after clients unbind, and
                // startForeground must follow for the ongoing notification.
                ContextCompat.startForegroundService(
                    applicationContext,
                    Intent(applicationContext, this@PodcastService.javaClass)
                )

                startForeground(notificationId, notification)
                isForegroundService = true
            }
        }

        /**
         * Removes the notification, leaves the foreground and stops the service, whether or not
         * the user dismissed it.
         */
        override fun onNotificationCancelled(notificationId: Int, dismissedByUser: Boolean) {
            stopForeground(true)
            isForegroundService = false
            stopSelf()
        }
    }

    /**
     * Listen for events from ExoPlayer.
     */
    private inner class ExoplayerEventListener : Player.Listener {
        /**
         * Id of the previous media item, so onMediaItemTransition can tell a real change of
         * episode from a repeat or first load.
         */
        private var lastMediaItemId: ValidEpisodeId.Local? = null
        /**
         * Position captured just before a seek, an end or an episode change; passed once to the
         * next logPlayPosition call and then reset to null.
         */
        private var playbackLogEndLastPlayPosition: CurrentPlayPositionRepository.PlayPosition? = null

        override fun onTracksChanged(tracks: Tracks) {
            val episodeId = exoPlayer.currentMediaItem?.episodeId ?: return

            // Every track format that carries metadata is converted to chapters on the injected
            // scheduler; lists with no chapters are not stored.
            for (trackGroup in tracks.groups) {
                for (j in 0 until trackGroup.length) {
                    val format = trackGroup.getTrackFormat(j)
                    val meta = format.metadata ?: break
                    Single.just(meta)
                        .observeOn(scheduler)
                        .map {
                            ChapterList(
                                trackMetadataConverter.convert(it)
                            )
                        }
                        .subscribe({
                            if (it.chapters.isNotEmpty())
                                chapterRepository.addChapters(episodeId, it)
                        }, {
                            Timber.e("Error mapping and inserting chapter list")
                        })
                        .addTo(disposeBag)
                }
            }
        }

        override fun onPlayerError(error: PlaybackException) {
            super.onPlayerError(error)
            // Only ExoPlaybackException carries the typed cause; other playback errors are left to
            // the default handling.
            if (error !is ExoPlaybackException) return
            when (error.type) {
                // Source errors also log the current item's URI to identify which download or feed
                // URL failed.
                ExoPlaybackException.TYPE_SOURCE -> Timber.e(
                    error.sourceException,
                    "TYPE_SOURCE: %s - media url: %s",
                    error.sourceException.message ?: "",
                    exoPlayer.currentMediaItem?.playbackProperties?.uri?.toString() ?: ""
                )
                ExoPlaybackException.TYPE_RENDERER -> Timber.e(
                    error.rendererException,
                    "TYPE_RENDERER: %s",
                    error.rendererException.message ?: ""
                )
                ExoPlaybackException.TYPE_UNEXPECTED -> Timber.e(
                    error.unexpectedException,
                    "TYPE_UNEXPECTED: %s",
                    error.unexpectedException.message ?: ""
                )
                ExoPlaybackException.TYPE_REMOTE -> Timber.e(
                    error,
                    "TYPE_UNEXPECTED: %s - media url: %s",
                    error.message ?: "",
                    exoPlayer.currentMediaItem?.playbackProperties?.uri?.toString() ?: ""
                )
            }
        }

        override fun onPlaybackStateChanged(state: Int) {
            super.onPlaybackStateChanged(state)
            Timber.i("onPlaybackStateChanged: state: ${stateToString(state)}")
            // The notification is updated from the raw player state before the state-specific work
            // below.
            updateNotification(exoPlayer.playWhenReady, state)

            when (state) {
                Player.STATE_READY -> {
                    // On ready the duration is known, so it is checked against metadata and the
                    // current position is stored.
                    updateEpisodeDurationIfRequired()
                    playerUseCase.storePlayPosition(exoPlayer.currentMediaItem, exoPlayer.currentPosition)
                }
                Player.STATE_ENDED -> {
                    // The position before reset is kept for the play log, since clearing items
                    // below loses it.
                    playbackLogEndLastPlayPosition = playerUseCase.peekPlayPosition()
                    val mediaId = exoPlayer.currentMediaItem?.mediaId?.let {
                        ValidEpisodeId.Local(it)
                    }

                    // reset the player and mediasource to prevent it from playing a completed one
                    exoPlayer.playWhenReady = false
                    exoPlayer.clearMediaItems()

                    // A known episode goes through the completion chain; without an id the
                    // preparer is asked to prepare without starting playback.
                    if (mediaId != null)
                        onMediaItemCompleted(mediaId)
                    else
                        playbackPreparer.onPrepare(false)
                }
            }
        }

        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
            super.onPlayWhenReadyChanged(playWhenReady, reason)

            Timber.i(
                "onPlayWhenReadyChanged: playWhenReady: $playWhenReady" +
                        ", reason: ${playWhenReadyChangeReasonString(reason)}"
            )

            // commit the updated play position (if any) when playback was stopped.
            if (!playWhenReady) {
                // Any pause reason, including audio focus loss or noisy audio, commits the stored
                // position.
                playerUseCase.commitPlayPosition()
            }
        }

        override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
            val oldMediaItemId = lastMediaItemId
            val newMediaItemId = mediaItem?.mediaId?.let { ValidEpisodeId.Local(it) }

            // Commits only when switching between two known, different episodes; e.g. the first
            // load (old id null) or a repeat of the same id commits nothing.
            if (newMediaItemId != null && oldMediaItemId != null && newMediaItemId != oldMediaItemId) {
                playbackLogEndLastPlayPosition = playerUseCase.peekPlayPosition()

                playerUseCase.commitPlayPosition()
            }

            Timber.i("Playing new media: url: %s, id: %s", mediaItem?.playbackProperties?.uri ?: "", mediaItem?.mediaId ?: "")
            Timber.d(
                "onMediaItemTransition: reason: %s from id: %s to id: %s, url: %s",
                mediaItemTransitionReasonString(reason),
                oldMediaItemId?.guid ?: "-",
                mediaItem?.mediaId ?: "-",
                mediaItem?.playbackProperties?.uri ?: "",
            )
            Timber.d("exoPlayer.mediaItemCount: ${exoPlayer.mediaItemCount}, exo.current: ${exoPlayer.currentMediaItem?.mediaId}")

            // Stored even when null, so an empty player clears the last played episode.
            playerUseCase.setLastPlayedEpisode(newMediaItemId)
            lastMediaItemId = newMediaItemId
        }

        override fun onPositionDiscontinuity(reason: Int) {
            Timber.i(
                "onPositionDiscontinuity: reason: ${discontinuityReasonString(reason)}" +
                    " - position: ${exoPlayer.currentPosition}"
            )
            when (reason) {
                // A user seek saves the old position for logging, then stores and commits the new
                // one at once, so it is persisted without waiting for the ticker.
                Player.DISCONTINUITY_REASON_SEEK -> {
                    playbackLogEndLastPlayPosition = playerUseCase.peekPlayPosition()
                    playerUseCase.storePlayPosition(exoPlayer.currentMediaItem, exoPlayer.currentPosition)
                    playerUseCase.commitPlayPosition()
                }
            }
        }

        /**
         * Logs the start or end of a playing segment, using the captured pre-event position once
         * when present.
         */
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            Timber.i("onIsPlayingChanged: isPlaying: $isPlaying, currentPosition: ${exoPlayer.currentPosition}")
            playerUseCase.logPlayPosition(
                isPlaying = isPlaying,
                currentMediaItem = exoPlayer.currentMediaItem,
                currentPlayerPosition = exoPlayer.currentPosition,
                playbackLogEndLastPlayPosition
            )
            playbackLogEndLastPlayPosition = null

            super.onIsPlayingChanged(isPlaying)
        }

        override fun onTimelineChanged(timeline: Timeline, reason: Int) {
            val currentId = exoPlayer.currentMediaItem?.procastMediaId
            // Builds the list of media ids of all timeline windows for the debug log.
            Timber.d("onTimelineChanged: timeline: ${timeline.windowCount.let {
                Array(it) { "-" }.also { arr ->
                    val win = Timeline.Window()
                    for (i in 0 until it) {
                        arr[i] = timeline.getWindow(i, win).mediaItem.mediaId
                    }
                }
            }.toList()}, reason: ${timelineChangeReasonString(reason)}, currentMediaItem: $currentId")

            // When the playlist changes while playing, the position is stored only if the window
            // at the current index still holds the same item, so a reordered list does not attach
            // the position to another episode.
            if (reason == Player.TIMELINE_CHANGE_REASON_PLAYLIST_CHANGED && exoPlayer.isPlaying) {
                val mediaId = run {
                    val win = Timeline.Window()
                    timeline.getWindow(exoPlayer.currentWindowIndex, win)
                    win.mediaItem.procastMediaId
                }

                if (!mediaId.isNullOrBlank() && currentId == mediaId) {
                    playerUseCase.storePlayPosition(exoPlayer.currentMediaItem, exoPlayer.currentPosition)
                }
            }
        }
    }

    /**
     * Listen for events from the media controller.
     */
    private inner class MediaControllerCallback : MediaControllerCompat.Callback() {
        /**
         * Handle of the running position ticker; null or disposed means no ticker is active.
         */
        private var positionDisposable: Disposable? = null

        override fun onMetadataChanged(nuMetadata: MediaMetadataCompat) {
            Timber.d(
                "nu nuMetadata: ${nuMetadata.getString(
                    MediaMetadataCompat.METADATA_KEY_MEDIA_ID)} - ${nuMetadata.getString(
                    MediaMetadataCompat.METADATA_KEY_TITLE)} - bundle size: ${nuMetadata.size()}"
            )
            // Empty metadata is ignored, so currentMeta and the repository keep the last real
            // values.
            if (nuMetadata.size() == 0) {
                return
            }
            currentMeta = nuMetadata

            playStateRepository.updateMediaMetaData(nuMetadata)
        }

        override fun onPlaybackStateChanged(state: PlaybackStateCompat) {
            if (currentPlaybackState == state.state) return
            Timber.d("nu Playbackstate: $state")
            // Playing and buffering start the ticker; every other state stops it.
            when (state.state) {
                PlaybackStateCompat.STATE_PLAYING,
                PlaybackStateCompat.STATE_BUFFERING -> startPositionUpdateTimer()

                PlaybackStateCompat.STATE_NONE,
                PlaybackStateCompat.STATE_STOPPED,
                PlaybackStateCompat.STATE_PAUSED -> stopPositionUpdateTimer()

                else -> stopPositionUpdateTimer()
            }
            currentPlaybackState = state.state

            playStateRepository.updatePlaybackState(state)
        }

        private fun stopPositionUpdateTimer() {
            positionDisposable?.dispose()
        }

        /**
         * Does nothing if a ticker is already running, so repeated playing and buffering states do
         * not stack tickers.
         */
        private fun startPositionUpdateTimer() {
            if (positionDisposable?.isDisposed == false) return
            positionDisposable?.dispose()

            positionDisposable = Observable.interval(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .map {
                    val pbState = mediaController.playbackState

                    // Ticks come every 500 ms and count from 0, so store fires on every tenth tick
                    // (5 s) and commit on every 120th (60 s); e.g. tick 9 stores, tick 119 stores
                    // and commits.
                    val storePosition = ((it + 1) % 10) == 0L
                    val commitPosition = ((it + 1) % 120) == 0L

                    Triple(pbState, storePosition, commitPosition)
                }
                .filter { it.first.state == PlaybackStateCompat.STATE_PLAYING }
                .map { (pbState, storePosition, commitPosition) ->
                    val stateBuilder = PlaybackStateCompat.Builder(pbState)
                        .setState(
                            PlaybackStateCompat.STATE_PLAYING,
                            exoPlayer.currentPosition,
                            exoPlayer.playbackParameters.speed
                        ).build()

                    Triple(stateBuilder, storePosition, commitPosition)
                }
                .retry()
                .subscribe { (updatedState, storePosition, commitPosition) ->
                    mediaSession.setPlaybackState(updatedState)

                    // store the play position every 5 seconds.
                    val mediaId = exoPlayer.currentMediaItem?.mediaId
                    if (storePosition && mediaId != null) {
                        playerUseCase.storePlayPosition(mediaId, exoPlayer.currentPosition)

                        // The time-based sleep timer is only checked on store ticks, so it can
                        // pause up to about 5 seconds after its deadline.
                        evaluateTimeBasedSleepTimer(sleepTimer.second)
                    }

                    // commit every minute to store the value to the database
                    if (commitPosition) {
                        playerUseCase.commitPlayPosition()
                    }
                }
        }
    }

    /**
     * Stops and empties the player, then publishes an error state at position 0 and speed 1 with a
     * code and message chosen by the error type.
     */
    override fun onError(error: PlaybackPreparerError) {
        exoPlayer.stop()
        exoPlayer.clearMediaItems()

        PlaybackStateCompat.Builder().setState(
            PlaybackStateCompat.STATE_ERROR,
            0L,
            1f
        ).apply {
            when(error) {
                PlaybackPreparerError.ERROR_UNSUPPORTED_MEDIA_TYPE ->
                    this.setErrorMessage(
                        PlaybackStateCompat.ERROR_CODE_NOT_SUPPORTED,
                        stringProvider.getString(R.string.error_media_type_unknown)
                    )
                PlaybackPreparerError.ERROR_UNKNOWN ->
                    this.setErrorMessage(PlaybackStateCompat.ERROR_CODE_UNKNOWN_ERROR, null)
            }
        }.build()
               .let { mediaSession.setPlaybackState(it) }
    }
}
