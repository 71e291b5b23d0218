/*
 * Drives the player screen by merging reactive streams from the player use case and the
 * activity-level PlayerViewModel into one PlayerViewState, and by turning user actions into player
 * commands. Derived streams compute the chapter list for the current media id, the chapter under
 * the playback position, the cover image to show, and a once-per-second options summary. onStart
 * subscribes everything into onStopClearedDisposeBag and onStop clears it, while the init
 * subscription and one-shot commands live in disposeBag until onCleared. Slider drags flow through
 * seekToProcessor, where -1 means "follow real playback", and one-off dialogs, errors and intents
 * are emitted as LiveDataEvent values.
 */
package com.sylenia.android.clean.home.playback

import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.text.TextUtils

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.google.android.play.core.tasks.RuntimeExecutionException
import com.jakewharton.rx.replayingShare
import com.sylenia.android.R
import com.sylenia.android.analytics.AnalyticsHelper
import com.sylenia.android.clean.common.CountEvent
import com.sylenia.android.clean.common.HowManyTimesRepository
import com.sylenia.android.clean.common.LiveDataEvent
import com.sylenia.android.clean.common.SimpleErrorViewModel
import com.sylenia.android.clean.common.review.ReviewHelper
import com.sylenia.android.clean.common.uievents.UIError
import com.sylenia.android.clean.common.util.StringProvider
import com.sylenia.android.clean.common.viewmodel.BaseViewModel
import com.sylenia.android.clean.home.playback.models.ChapterViewState
import com.sylenia.android.clean.home.playback.models.DialogsAndPopups
import com.sylenia.android.clean.home.playback.models.PlaybackInfoViewModel
import com.sylenia.android.clean.home.playback.models.PlaybackSettings
import com.sylenia.android.clean.home.playback.models.PlayerDialog
import com.sylenia.android.clean.home.playback.models.PlayerEpisodeViewModel
import com.sylenia.android.clean.home.playback.models.PlayerTooltipType
import com.sylenia.android.clean.home.playback.models.PlayerViewState
import com.sylenia.android.clean.home.playback.models.PositionAndDurationState
import com.sylenia.android.clean.home.playback.models.SleepTimerConfig
import com.sylenia.android.clean.home.playback.models.UIPlaybackState
import com.sylenia.android.clean.ktx.mapSuccess
import com.sylenia.android.clean.ktx.subscribeOnComputation
import com.sylenia.android.clean.ktx.withPreviousValue
import com.sylenia.android.core.PodcastUseCase
import com.sylenia.android.data.common.ValidEpisodeId
import com.sylenia.android.data.model.ChapterList
import com.sylenia.android.domain.usecases.DismissTooltipUseCase
import com.sylenia.android.domain.usecases.TooltipsUseCase
import com.sylenia.android.feeds.EpisodeState
import com.sylenia.android.feeds.LocalEpisode
import com.sylenia.android.gui.util.TextFormatting
import com.sylenia.android.storage.DownloadState
import com.sylenia.android.util.Optional
import com.sylenia.android.util.unwrap
import com.sylenia.android.util.wrap

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function4
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.rxkotlin.Flowables
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

import java.text.DecimalFormat
import java.util.Date
import java.util.concurrent.TimeUnit

import javax.inject.Inject

import kotlin.math.abs

import timber.log.Timber

/**
 * Built by Hilt/Dagger injection or by the nested Factory, which takes the activity-scoped
 * PlayerViewModel separately from the injected Dependencies.
 */
class PlayerFragmentViewModel @Inject constructor(
    private val playerUseCase: PlayerUseCase,
    private val podcastUseCase: PodcastUseCase,
    private val howManyTimesRepository: HowManyTimesRepository,
    private val analyticsHelper: AnalyticsHelper,
    private val stringProvider: StringProvider,
    private val sleepTimerViewModel: SleepTimerViewModel,
    private val activityViewModel: PlayerViewModel,
    private val toolTipUseCase: TooltipsUseCase,
    private val dismissTooltipUseCase: DismissTooltipUseCase
) : BaseViewModel() {
    /**
     * Last duration seen by mapToPositionAndDurationState; performSeek multiplies the slider
     * fraction by it, so it stays 0 and any seek targets 0 until the first position state is
     * computed.
     */
    private var currentDurationMillis = 0L
    /**
     * Set only on real playback updates, never on slider Seek values, so chapter skipping uses the
     * true position even while the user drags.
     */
    private var currentPlayPosition = 0L
    /**
     * Holds subscriptions started in onStart and seekBy; clear() disposes them but keeps the bag
     * usable, so the next onStart can add to it again.
     */
    private val onStopClearedDisposeBag = CompositeDisposable()

    /**
     * Flipped by toggleCoverImage; while true a chapter image takes precedence over the episode
     * image in coverImageSource.
     */
    private val showChapterImageIfPossible = BehaviorProcessor.createDefault(true)

    /**
     * "#.#" keeps at most one decimal and drops a trailing zero, e.g. 1.5 formats as "1.5" and 2.0
     * as "2".
     */
    private val playbackSpeedFormatter = DecimalFormat("#.#")

    /**
     * Count passed to markHandled when the pre-rating dialog is confirmed or cancelled;
     * overwritten from the repository before that dialog is shown.
     */
    private var episodeCompleteCountValue = 30

    /**
     * -1 means no drag in progress; any value above -1 is a slider fraction from prepareSeekTo.
     */
    private val seekToProcessor = BehaviorProcessor.createDefault(-1f)

    /**
     * Looks up the chapters map by the current media id; yields Absent when there is no media id
     * or no entry, and replayingShare lets all subscribers share one upstream and get the latest
     * value at once.
     */
    private val currentChapterList: Flowable<Optional<ChapterList>> =
        Flowables.combineLatest(
            playerUseCase.mediaMetaData
                .map { it.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID).wrap() }
                .distinctUntilChanged(),
            playerUseCase.getChapters()
        ) { mediaId, chapters ->
            mediaId.unwrap()?.let { chapters[ValidEpisodeId.Local(it)] }.wrap()
        }
            .distinctUntilChanged()
            .replayingShare()

    /**
     * Recomputed on each distinct playback position; the Absent start value lets combineLatest
     * consumers emit before chapters load.
     */
    private val currentChapterSource: Flowable<Optional<ChapterViewState>> =
        Flowables.combineLatest(
            playerUseCase.playbackState
                .map { it.position }
                .distinctUntilChanged(),
            currentChapterList.distinctUntilChanged()
        ) { position, chapterList ->
            chapterList.unwrap()?.let { list -> list.chapterAtMillis(position)?.let { ChapterViewState.fromChapter(it, list) } }.wrap()
        }
            .subscribeOnComputation()
            .startWith(Optional.Absent)
            .distinctUntilChanged()
            .replayingShare()

    /**
     * Chooses between the chapter image and the episode image; a failed episode result contributes
     * Absent rather than an error.
     */
    private val coverImageSource: Flowable<Optional<MultiSourceImage>> =
        Flowables.combineLatest(
            activityViewModel.currentEpisode
                .map<Optional<MultiSourceImage>> { result ->
                    result.getOrNull()?.imageUrl?.let { MultiSourceImage.UrlImage(it) }.wrap()
                }
                .distinctUntilChanged(),
            currentChapterSource,
            showChapterImageIfPossible.distinctUntilChanged()
        ) { episodeImage, chapter, showChapterImage ->
            val chapterImage = if (showChapterImage) chapter.unwrap()?.let { MultiSourceImage.from(it.imageUrl, it.image) } else null
            // With showChapterImage true and a chapter whose image yields a MultiSourceImage, that
            // wins; when the chapter or its image lookup is null, the episode image (possibly
            // Absent) is used.
            chapterImage?.wrap() ?: episodeImage
        }
            .subscribeOnComputation()
            .startWith(Optional.Absent)
            .distinctUntilChanged()
            .replayingShare()

    /**
     * The one-second interval is combined only to force recomputation, so the sleep-timer
     * countdown text refreshes even when episode, settings and position do not change;
     * distinctUntilChanged then drops ticks that produce an identical model.
     */
    private val playbackOptionsFlowable: Flowable<PlaybackInfoViewModel> =
        Flowable.combineLatest(
            activityViewModel.currentEpisode,
            playerUseCase.playbackSettings,
            playerUseCase.playbackState
                .map { state -> state.position }
                .retry(),
            Flowable.interval(0, 1, TimeUnit.SECONDS),
            Function4<Result<LocalEpisode>, PlaybackSettings, Long, Long, PlaybackInfoViewModel> { episode, settings, position, _ ->
                val showSpeed = (settings.customPlaybackSpeed != 1f)
                // Null at exactly 1x, matching showSpeed being false.
                val formattedSpeed = formatSpeedMultiplier(settings.customPlaybackSpeed)
                // Scheduled when sleeping after the episode, or when a timer exists and its time
                // is still in the future.
                val isSleepScheduled = settings.sleepAfterEpisode || settings.sleepTimer?.after(
                    Date()
                ) == true
                // Falls back to duration 0 when the episode failed to load.
                val formattedSleepTimerTimeLeftText = formatSleepTimerTimeLeftText(
                    settings,
                    position,
                    episode.getOrNull()?.duration ?: 0,
                    stringProvider
                )
                // True only when the episode's download state is FINISHED.
                val allowDownload = episode.getOrNull()?.downloadState == DownloadState.FINISHED
                val sleepTimerConfig = SleepTimerConfig(
                    settings.sleepAfterEpisode,
                    settings.initialSleepTimerMinutes
                )

                PlaybackInfoViewModel(
                    showSpeed,
                    formattedSpeed,
                    isSleepScheduled,
                    formattedSleepTimerTimeLeftText,
                    allowDownload,
                    sleepTimerConfig
                )
            }
        )
            .distinctUntilChanged()
            .startWith(PlaybackInfoViewModel.initial)
            .replayingShare()

    /**
     * Written by the subscription in subscribeToPlaybackPosition; starts with the initial state so
     * the combined view state can emit immediately.
     */
    private val positionAndDurationStateProcessor =
        BehaviorProcessor.createDefault(PositionAndDurationState.initial)
    /**
     * Fed by playbackStateUpdated; starts as PAUSED until the first playback state arrives.
     */
    private val uiPlaybackStateProcessor = BehaviorProcessor.createDefault(UIPlaybackState.PAUSED)
    /**
     * Holds popup flags; customSleepTimerDuration and dismissCustomSleepTimeDialog copy the
     * current value and change one field.
     */
    private val dialogAndPopupsProcessor = BehaviorProcessor.createDefault(DialogsAndPopups.initial)

    /**
     * Each value is wrapped in LiveDataEvent so observers can treat it as a one-time event rather
     * than state.
     */
    private val mutableDialogEvents = MutableLiveData<LiveDataEvent<PlayerDialog>>()
    val dialogEvents: LiveData<LiveDataEvent<PlayerDialog>> = mutableDialogEvents

    private val mutableError = MutableLiveData<LiveDataEvent<UIError>>()
    val error: LiveData<LiveDataEvent<UIError>> = mutableError

    private val mutableIntent = MutableLiveData<LiveDataEvent<Intent>>()
    val intent: LiveData<LiveDataEvent<Intent>> = mutableIntent

    /**
     * Written with postValue from the computation thread in onStart.
     */
    private val mutablePlayerViewState = MutableLiveData<PlayerViewState>()
    val playerViewState: LiveData<PlayerViewState> = mutablePlayerViewState

    init {
        // Lives for the whole ViewModel lifetime in disposeBag, so each newly loaded episode is
        // marked viewed once even while the fragment is stopped.
        activityViewModel.currentEpisode
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (it.isSuccess) {
                    val episode = it.getOrThrow()

                    // Skips the call when the episode already has the VIEWED state, so repeat
                    // emissions of the same episode do not mark it again.
                    if (!episode.meta.state.contains(EpisodeState.VIEWED)) {
                        podcastUseCase.markViewed(episode)
                        Timber.i("Episode marked as viewed: ${episode.episodeId}")
                    }
                } else {
                    // A failure is only logged here; the view state shows the initial episode
                    // model for it instead.
                    val throwable = it.exceptionOrNull()
                    Timber.e(
                        throwable,
                        "Possible error loading episode: ${throwable?.message}"
                    )
                }
            }
            .addTo(disposeBag)
    }

    /**
     * Every subscription below goes into onStopClearedDisposeBag, so onStart must be paired with
     * onStop or subscriptions pile up across starts.
     */
    fun onStart() {
        subscribeToPlaybackPosition()
        observeTooltipsTriggers()

        playerUseCase.playbackState
            .subscribe(::playbackStateUpdated)
            .addTo(onStopClearedDisposeBag)

        // The one-second delay holds back tooltips, while the Absent start value lets the view
        // state emit without waiting for them.
        val tooltipSource =
            toolTipUseCase.execute(PlayerTooltipType.values().toList())
                .delay(1000, TimeUnit.MILLISECONDS)
                .startWith(Optional.Absent)
                .distinctUntilChanged()

        // Starts with the initial model so the title area has a value before the episode loads.
        val episodeViewModelSource =
            activityViewModel.currentEpisode
                .mapSuccess { PlayerEpisodeViewModel(title = it.title) }
                .startWith(Result.success(PlayerEpisodeViewModel.initial))
                .distinctUntilChanged()

        // Every source except playerStyleSource has a default or start value, so the first
        // PlayerViewState is emitted as soon as playerStyleSource emits; after that any single
        // change produces a new state, deduplicated before posting.
        Flowables.combineLatest(
            coverImageSource.doOnNext { Timber.d("---> coverImageSource: $it") },
            currentChapterSource.doOnNext { Timber.d("---> currentChapterSource: $it") },
            positionAndDurationStateProcessor.distinctUntilChanged()
                .doOnNext { Timber.d("---> positionAndDurationStateProcessor: $it") },
            uiPlaybackStateProcessor.distinctUntilChanged()
                .doOnNext { Timber.d("---> uiPlaybackStateSource: $it") },
            activityViewModel.playerStyleSource
                .doOnNext { Timber.d("---> activityViewModel: $it") },
            playbackOptionsFlowable.doOnNext { Timber.d("---> playbackOptionsFlowable: $it") },
            episodeViewModelSource.doOnNext { Timber.d("---> episodeViewModelSource: $it") },
            dialogAndPopupsProcessor.distinctUntilChanged()
                .doOnNext { Timber.d("---> dialogAndPopupsSource: $it") },
            tooltipSource.doOnNext { Timber.d("---> tooltipSource: $it") }
        ) { coverImage, chapter, positionAndDuration, playbackState, playerStyle, playbackInfo, episode, dialogsAndPopups, tooltip ->
            PlayerViewState(
                positionAndDuration,
                episode.getOrNull() ?: PlayerEpisodeViewModel.initial,
                chapter.unwrap(),
                coverImage.unwrap(),
                playbackState,
                playerStyle,
                playbackInfo,
                dialogsAndPopups,
                tooltip.unwrap()
            )
        }
            .subscribeOnComputation()
            .distinctUntilChanged()
            .subscribeBy(onNext = {
                mutablePlayerViewState.postValue(it)
            })
            .addTo(onStopClearedDisposeBag)
    }

    /**
     * Stops view-state, position and playback-state updates while the fragment is not visible;
     * init and one-shot command subscriptions are untouched.
     */
    fun onStop() {
        onStopClearedDisposeBag.clear()
    }

    /**
     * Bumps two usage counters in the repository each time the view is created.
     */
    fun onViewCreated() {
        howManyTimesRepository.increaseCount(CountEvent.Donation)
        howManyTimesRepository.increaseCount(CountEvent.PlayerOpen)
    }

    /**
     * Disposes the init subscription and any one-shot commands still pending in disposeBag.
     */
    override fun onCleared() {
        super.onCleared()
        disposeBag.clear()
    }

    /**
     * Pairs the first local episode id with the current playback state; take(1) then firstOrError
     * turns the stream into one result, and an empty completion or error is reported under the
     * "sharing" label.
     */
    fun playMedia() {
        Flowables
            .zip(
                playerUseCase.currentEpisodeId.filter { it is ValidEpisodeId.Local }.map {
                    it as ValidEpisodeId.Local
                },
                playerUseCase.playbackState
            )
            .take(1) //just want right now
            .firstOrError()
            .subscribe(
                { doPlayMedia(it.first, it.second) },
                { genericError(it, "sharing") }
            )
            .addTo(disposeBag)
    }

    /**
     * Records the dialog as handled at the stored count before asking for review info, so the
     * pre-rating prompt is not repeated regardless of the result.
     */
    fun confirmPreRatingDialog(activity: FragmentActivity) {
        howManyTimesRepository.markHandled(CountEvent.EpisodeComplete, episodeCompleteCountValue)
        analyticsHelper.trackPreRatingDialog(true)

        val reviewHelper = ReviewHelper(activity.applicationContext)
        reviewHelper.requestReviewInfo {
            if (it.isSuccess) {
                // On success the ReviewHelper holding the fetched review info is handed to the
                // view through the Rating dialog event.
                mutableDialogEvents.value = LiveDataEvent(
                    PlayerDialog.Rating(
                        reviewHelper
                    )
                )
            } else {
                // The error code is read only when the failure is a RuntimeExecutionException;
                // otherwise it is null and shown as its string form.
                val errorCode =
                    (it.exceptionOrNull() as? RuntimeExecutionException)?.errorCode
                mutableError.value = LiveDataEvent(
                    UIError.Informational(
                        SimpleErrorViewModel(
                            "rating_error",
                            stringProvider.getString(
                                R.string.error_launching_review_flow,
                                errorCode.toString()
                            ),
                            stringProvider.getString(R.string.ok),
                            stringProvider.getString(R.string.error)
                        )
                    )
                )
            }
        }
    }

    /**
     * Same bookkeeping as confirming, but tracked as declined and no review flow is started.
     */
    fun cancelPreRatingDialog() {
        howManyTimesRepository.markHandled(CountEvent.EpisodeComplete, episodeCompleteCountValue)
        analyticsHelper.trackPreRatingDialog(false)
    }

    /**
     * Logs the target and duration in whole seconds before delegating the seek.
     */
    fun seekTo(nuPositionInMillis: Long) {
        Timber.d("seekTo nuPositionInMillis: ${nuPositionInMillis / 1000}, duration: ${currentDurationMillis / 1000}")

        playerUseCase.seekTo(nuPositionInMillis)
    }

    /**
     * Jumps 30 seconds back; seekBy clamps the result at 0.
     */
    fun seekBackward() {
        seekBy(-30000)
    }

    /**
     * Jumps 30 seconds forward; seekBy clamps the result at the media duration.
     */
    fun seekForward() {
        seekBy(30000)
    }

    /**
     * Takes the latest position and duration once and clamps position plus delta into [0,
     * duration]; e.g. position 10000 with delta -30000 gives -20000, clamped to 0, and position
     * 3590000 with delta 30000 and duration 3600000 seeks to 3600000.
     */
    private fun seekBy(deltaInMillis: Int) {
        val nuPosition: Flowable<Long> = Flowables.combineLatest(
            Flowable.just(deltaInMillis),
            playerUseCase.playbackState.map { it.position },
            playerUseCase.mediaMetaData.map { it.getLong(MediaMetadataCompat.METADATA_KEY_DURATION) }
        ) { delta, position, duration ->
            maxOf(0L, minOf(position + delta, duration))
        }

        nuPosition
            .take(1)
            .subscribe(
                { playerUseCase.seekTo(it) },
                { genericError(it, "seekTo") })
            .addTo(onStopClearedDisposeBag)
    }

    /**
     * Does nothing when no chapter covers the current position, and also when the current chapter
     * is the last one.
     */
    fun skipToNextChapter() = runOnCurrentChapterList {
        val current =
            it.chapterAtMillis(currentPlayPosition) ?: return@runOnCurrentChapterList/*Bail. Loading/loaded with no chapters*/
        val nuIdx = it.chapters.indexOf(current) + 1

        if (nuIdx < it.chapters.size) {
            seekTo(it.chapters[nuIdx].startMs)
        }
    }

    /**
     * Goes to the start of the current chapter when 2 seconds or more into it or when it is the
     * first chapter; otherwise to the previous chapter, e.g. a chapter starting at 60000 with
     * position 61500 is 1500 ms in, so the previous chapter's start is used.
     */
    fun skipToPreviousChapter() = runOnCurrentChapterList {
        val current =
            it.chapterAtMillis(currentPlayPosition) ?: return@runOnCurrentChapterList/*Bail. Loading/loaded with no chapters*/
        val nuIdx = it.chapters.indexOf(current) - 1
        val moshToStartOfCurrentTrack =
            currentPlayPosition - current.startMs >= 2000 || nuIdx < 0

        val nuPosition = if (moshToStartOfCurrentTrack) {
            current.startMs
        } else {
            it.chapters[nuIdx].startMs
        }

        seekTo(nuPosition)
    }

    /**
     * Only a non-empty parsed URI becomes a VIEW intent; NEW_TASK lets it start outside the
     * current task.
     */
    fun chapterLinkClicked(url: String) {
        Uri.parse(url)?.let {
            if (!TextUtils.isEmpty(it.toString())) {
                val intent = Intent(Intent.ACTION_VIEW, it)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                mutableIntent.value = LiveDataEvent(intent)
            }
        }
    }

    fun showPlaybackOptions() {
        mutableDialogEvents.value =
            LiveDataEvent(PlayerDialog.PlaybackOptions)
    }

    /**
     * The processor always has a value from its default, so the true fallback only guards the
     * nullable getter.
     */
    fun toggleCoverImage() {
        val currentValue: Boolean = showChapterImageIfPossible.value ?: true
        showChapterImageIfPossible.onNext(!currentValue)
    }

    /**
     * Reuses the informational error channel to show the review-flow result message built from the
     * start time.
     */
    fun ratingUICompleted(startTime: Long) {
        val message = ReviewHelper.getResultMessage(startTime, stringProvider)

        val model = SimpleErrorViewModel(
            "dialogIdPreRating",
            message.message,
            stringProvider.getString(R.string.close),
            message.title
        )

        mutableError.value = LiveDataEvent(UIError.Informational(model))
    }

    /**
     * withPreviousValue pairs each slider value with the one before it, and switchMap drops the
     * previous inner stream on every change, so a drag stops real position updates until the
     * slider is released.
     */
    private fun subscribeToPlaybackPosition() {
        val seekChanges = seekToProcessor
            .withPreviousValue(-1f)
            .switchMap {

                val oldSeekFraction = it.first
                val currentSeekFraction = it.second

                // Position updates are deduplicated and then limited to at most one per second,
                // keeping the latest.
                val updateRequests: Flowable<SeekOrUpdate> =
                    playerUseCase.playbackState
                        .map { it.position }
                        .distinctUntilChanged()
                        .throttleLatest(1, TimeUnit.SECONDS)
                        .map { SeekOrUpdate.Update(it) }

                // True exactly when a drag has just ended: the new value is -1 and the previous
                // one was a real fraction.
                val skipFirst: Boolean = currentSeekFraction < 0f && oldSeekFraction > -1f

                // E.g. dragging to 0.4 emits Seek(0.4); after performSeek sends -1 the pair (0.4,
                // -1) sets skipFirst, so the first position, which may still be the pre-seek one,
                // is dropped.
                return@switchMap if (currentSeekFraction > -1f) {
                    //Just the user changing the slider position.
                    Flowable.just(
                        SeekOrUpdate.Seek(
                            currentSeekFraction
                        )
                    )
                } else if (skipFirst) {
                    //Entering normal playback mode. The+value won't represent the current position yet, without waiting for update.
                    updateRequests.skip(1)
                } else {
                    //Normal playback mode, return position updates
                    updateRequests
                }
            }
            .distinctUntilChanged()

        // Recomputes the position state when the seek/update value, duration, speed or chapter
        // list changes, and pushes it into the processor read by the combined view state.
        Flowable.combineLatest(
            seekChanges,
            playerUseCase.mediaMetaData
                .map { it.getLong(MediaMetadataCompat.METADATA_KEY_DURATION) }
                .distinctUntilChanged(),
            playerUseCase.playbackSettings
                .map { it.customPlaybackSpeed }
                .distinctUntilChanged(),
            currentChapterList,
            Function4<SeekOrUpdate, Long, Float, Optional<ChapterList>, PositionAndDurationState> { position, duration, playbackSpeed, currentChapterList ->
                mapToPositionAndDurationState(position, duration, playbackSpeed, currentChapterList)
            }
        )
            .subscribeOnComputation()
            .subscribeBy(onNext = positionAndDurationStateProcessor::onNext)
            .addTo(onStopClearedDisposeBag)
    }

    /**
     * Logs with the action label and shows a generic message whose dialog id is the label plus
     * "Error".
     */
    private fun genericError(t: Throwable, action: String) {
        Timber.e(t, "Error $action episode: ${t.message}")
        mutableError.value = LiveDataEvent(
            UIError.Informational(
                SimpleErrorViewModel.with(
                    stringProvider,
                    action + "Error",
                    R.string.msg_error_generic
                )
            )
        )
    }

    /**
     * Playing or buffering toggles to pause; paused resumes only if the state advertises a play
     * action; any other state starts the given media id from scratch.
     */
    private fun doPlayMedia(nowPlayingId: ValidEpisodeId.Local, playbackState: PlaybackStateCompat) {
        val state = playbackState.state

        if (state == PlaybackStateCompat.STATE_BUFFERING || state == PlaybackStateCompat.STATE_PLAYING || state == PlaybackStateCompat.STATE_PAUSED) {
            if (state == PlaybackStateCompat.STATE_BUFFERING || state == PlaybackStateCompat.STATE_PLAYING) {
                playerUseCase.pause()

                // Only pausing checks the promo dialog, never resuming or starting.
                checkIfShouldShowPromoDialog()
            } else {
                // && binds tighter than ||, so this reads ACTION_PLAY enabled, or
                // ACTION_PLAY_PAUSE enabled while paused.
                if (playbackState.actions and PlaybackStateCompat.ACTION_PLAY != 0L || playbackState.actions and PlaybackStateCompat.ACTION_PLAY_PAUSE != 0L && state == PlaybackStateCompat.STATE_PAUSED) {
                    playerUseCase.play()
                } else {
                    Timber.w("Playable item clicked but neither play nor pause are enabled! (mediaId=$nowPlayingId)")
                }
            }
        } else {
            playerUseCase.playMediaId(nowPlayingId)
        }
    }

    /**
     * The pre-rating dialog is scheduled only when the count is exactly 30 and the handled count
     * is below 30; the 500 ms main-looper delay defers the event after the pause call.
     */
    private fun checkIfShouldShowPromoDialog() {
        val counts = howManyTimesRepository.getCountAndLastHandled(CountEvent.EpisodeComplete)

        if (counts.count == 30 && counts.handledCount < 30) {
            // Stored so confirm or cancel marks this exact count as handled.
            episodeCompleteCountValue = counts.count

            Handler(Looper.getMainLooper()).postDelayed({
                mutableDialogEvents.value =
                    LiveDataEvent(PlayerDialog.PreRating)
            }, 500)

        } else if (counts.count == 50) {
            if (counts.handledCount < 50) {
                // Nothing is shown for this count.
            }
        }
    }

    /**
     * Turns a seek fraction or real position into display texts; e.g. duration 3600000 and
     * Seek(0.25) give playPos 900000, position 900 s, remaining 2700 s, and at speed 1.5 a
     * speed-adjusted text for 1800 s with fraction 0.25.
     */
    private fun mapToPositionAndDurationState(
        playbackPosition: SeekOrUpdate,
        durationMillis: Long,
        customPlaybackSpeed: Float,
        currentChapterList: Optional<ChapterList>
    ): PositionAndDurationState {

        // Side effect read later by performSeek, so a slider release is scaled by the latest
        // duration.
        currentDurationMillis = durationMillis

        val playPos: Long = when (playbackPosition) {
            is SeekOrUpdate.Seek -> {
                (durationMillis * playbackPosition.fraction).toLong()
            }
            is SeekOrUpdate.Update -> {
                // Only real updates move the remembered position; a Seek previews a position
                // without changing it.
                currentPlayPosition = playbackPosition.millis

                playbackPosition.millis
            }
        }

        // floorDiv rounds toward negative infinity, so negative values, e.g. when the position
        // exceeds the duration, round down rather than toward zero.
        val position: Int = playPos.floorDiv(1000L).toInt()
        val timeLeft = durationMillis - playPos
        // Despite the name, this is the remaining time in whole seconds, not the total duration.
        val duration: Int = timeLeft.floorDiv(1000L).toInt()

        // The tolerance treats speeds within 0.001 of 1x as normal speed, so no adjusted
        // remaining-time text is shown.
        val speedUpToDateText = if (abs(customPlaybackSpeed - 1f) > .001f) {
            TextFormatting.getPlayTimeText(stringProvider, (duration / customPlaybackSpeed).toInt())
        } else {
            null
        }

        // Null when there is no chapter list, no chapter at the position, or the chapter has
        // already ended at this position.
        val durationTimeToNextChapterText =
            currentChapterList
                .unwrap()
                ?.let { the ->
                    the.chapterAtMillis(playPos)
                        ?.let {
                            val timeLeftInChapter = it.endMs - playPos

                            if (timeLeftInChapter > 0) {
                                TextFormatting.getPlayTimeText(
                                    stringProvider,
                                    timeLeftInChapter.floorDiv(1000L).toInt(),
                                    true
                                )
                            } else {
                                null
                            }
                        }
                }

        val positionText: String = TextFormatting.getPlayTimeText(stringProvider, position)
        val durationText: String =
            TextFormatting.getPlayTimeText(stringProvider, duration, true)
        // Guards against division by zero before the duration metadata is known.
        val fraction = if (durationMillis > 0) {
            playPos.toFloat() / durationMillis
        } else {
            0f
        }

        return PositionAndDurationState(
            positionText,
            durationText,
            fraction,
            speedUpToDateText,
            durationTimeToNextChapterText
        )
    }

    /**
     * Maps each player state onto the three UI states; errors go to the error channel and unlisted
     * states are only logged.
     */
    private fun playbackStateUpdated(nuState: PlaybackStateCompat) {
        val playState = nuState.state

        when (playState) {
            // Stopped and none states are both shown as paused.
            PlaybackStateCompat.STATE_PAUSED, PlaybackStateCompat.STATE_STOPPED, PlaybackStateCompat.STATE_NONE -> {
                setPlaybackState(
                    UIPlaybackState.PAUSED
                )
            }
            PlaybackStateCompat.STATE_BUFFERING -> setPlaybackState(
                UIPlaybackState.BUFFERING
            )
            PlaybackStateCompat.STATE_BUFFERING, PlaybackStateCompat.STATE_PLAYING -> setPlaybackState(
                UIPlaybackState.PLAYING
            )
            // The UI playback state is left unchanged on error; only an error dialog is raised.
            PlaybackStateCompat.STATE_ERROR -> {
                handlePlaybackError(nuState.errorCode, nuState.errorMessage)
            }
            else -> {
                Timber.d("Unhandled State: $nuState")
            }
        }
    }

    private fun setPlaybackState(nuState: UIPlaybackState) {
        uiPlaybackStateProcessor.onNext(nuState)
    }

    /**
     * The player's own message is shown only for error code 2 with a non-blank message; all other
     * cases use the generic unknown-error string.
     */
    private fun handlePlaybackError(errorCode: Int, errorMessage: CharSequence?) {
        val message =
            if ((errorMessage != null && errorMessage.isNotBlank())) {
                if (errorCode == 2) {
                    errorMessage.toString()
                } else {
                    stringProvider.getString(R.string.error_playback_unknown)
                }
            } else {
                stringProvider.getString(R.string.error_playback_unknown)
            }

        val model = SimpleErrorViewModel(
            "playback_error",
            message,
            stringProvider.getString(android.R.string.ok),
            stringProvider.getString(R.string.error)
        )

        // postValue because playbackState is subscribed without observeOn, so this may run off the
        // main thread.
        mutableError.postValue(LiveDataEvent(UIError.Informational(model)))
    }

    /**
     * Runs the action once on the main thread with the current chapter list; an Absent list skips
     * the action, and any error is reported under the skipToNextChapter label for both skip
     * directions.
     */
    private fun runOnCurrentChapterList(action: (chapterList: ChapterList) -> Unit) {
        currentChapterList
            .take(1)
            .firstOrError()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    val chapterList = it.unwrap() ?: return@subscribe
                    action(chapterList)
                },
                { genericError(it, "skipToNextChapter") }
            )
            .addTo(disposeBag)
    }

    /**
     * Returns null at exactly 1x; other speeds are formatted and inserted into the speed string
     * resource.
     */
    private fun formatSpeedMultiplier(customPlaybackSpeed: Float) =
        if (customPlaybackSpeed != 1f) {
            val f = playbackSpeedFormatter.format(customPlaybackSpeed)

            stringProvider.getString(R.string.fragment_play_speed, f)
        } else {
            null
        }

    /**
     * Called while dragging; any value above -1 switches the position stream to show that
     * fraction.
     */
    fun prepareSeekTo(fraction: Float) {
        seekToProcessor.onNext(fraction)
    }

    /**
     * Ignores the -1 "not dragging" value; otherwise seeks to fraction times the last known
     * duration and sends -1 to resume real position updates.
     */
    fun performSeek(sliderValueRaw: Float) {
        if (sliderValueRaw > -1f) {
            seekTo((sliderValueRaw * currentDurationMillis).toLong())

            seekToProcessor.onNext(-1f)
        }
    }

    /**
     * The sleep timer methods below only delegate; the resulting settings reach the UI through
     * playbackOptionsFlowable.
     */
    fun clearSleepTimer() {
        sleepTimerViewModel.clearSleepTimer()
    }

    fun setSleepAfterEpisode() {
        sleepTimerViewModel.setSleepAfterEpisode()
    }

    fun setSleepTimerMinutes(minutes: Int) {
        sleepTimerViewModel.setSleepTimerMinutes(minutes)
    }

    fun customSleepTimerDuration() {
        // The fallback only guards the nullable getter, since the processor starts with a default.
        val currentValue = dialogAndPopupsProcessor.value ?: DialogsAndPopups.initial

        dialogAndPopupsProcessor.onNext(currentValue.copy(showCustomSleepTimeDialog = true))
    }

    fun dismissCustomSleepTimeDialog() {
        val currentValue = dialogAndPopupsProcessor.value ?: DialogsAndPopups.initial

        dialogAndPopupsProcessor.onNext(currentValue.copy(showCustomSleepTimeDialog = false))
    }

    /**
     * Dismissal is delegated; tooltipSource drops the tooltip only if the use case re-emits
     * without it.
     */
    fun onTooltipTapped(toolTip: PlayerTooltipType) {
        dismissTooltipUseCase.execute(toolTip)
    }

    private fun observeTooltipsTriggers() {}

    /**
     * Seek carries a slider fraction, Update a real position in milliseconds.
     */
    sealed class SeekOrUpdate {
        data class Update(val millis: Long) : SeekOrUpdate()
        data class Seek(val fraction: Float) : SeekOrUpdate()
    }

    class Factory constructor(
        private val dependencies: Dependencies,
        private val activityViewModel: PlayerViewModel
    ) : ViewModelProvider.Factory {

        /**
         * The unchecked cast returns this ViewModel whatever class is requested.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return PlayerFragmentViewModel(
                playerUseCase = dependencies.playerUseCase,
                podcastUseCase = dependencies.podcastUseCase,
                howManyTimesRepository = dependencies.howManyTimesRepository,
                analyticsHelper = dependencies.analyticsHelper,
                stringProvider = dependencies.stringProvider,
                sleepTimerViewModel = dependencies.sleepTimerViewModel,
                activityViewModel = activityViewModel,
                toolTipUseCase = dependencies.toolTipUseCase,
                dismissTooltipUseCase = dependencies.dismissTooltipUseCase
            ) as T
        }

        /**
         * Groups the injectable dependencies so only the activity ViewModel has to be passed when
         * building the Factory.
         */
        class Dependencies @Inject constructor(
            val playerUseCase: PlayerUseCase,
            val podcastUseCase: PodcastUseCase,
            val howManyTimesRepository: HowManyTimesRepository,
            val analyticsHelper: AnalyticsHelper,
            val stringProvider: StringProvider,
            val sleepTimerViewModel: SleepTimerViewModel,
            val toolTipUseCase: TooltipsUseCase,
            val dismissTooltipUseCase: DismissTooltipUseCase
        )
    }

    companion object {
        /**
         * Sleep-after-episode gives (duration - position in whole seconds) / speed, e.g. duration
         * 3600, position 600000 and speed 1.5 give 2000; a timer gives seconds until it fires; a
         * result of 0 or less, or no timer, returns null.
         */
        fun formatSleepTimerTimeLeftText(
            settings: PlaybackSettings,
            position: Long,
            duration: Long,
            stringProvider: StringProvider
        ): String? {
            val sleepAfter = settings.sleepTimer
            val timeLeft: Long = if (settings.sleepAfterEpisode) {
                ((duration - (position / 1000)) / (settings.customPlaybackSpeed)).toLong()
            } else {
                // -1 marks "no timer" so the positive check below yields null.
                sleepAfter?.let {
                    (it.time - Date().time) / 1000
                } ?: -1
            }

            return if (timeLeft > 0) {
                TextFormatting.getPlayTimeText(stringProvider, timeLeft.toInt())
            } else {
                null
            }
        }
    }
}
