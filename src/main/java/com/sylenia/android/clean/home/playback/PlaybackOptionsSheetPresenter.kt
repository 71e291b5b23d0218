/*
 * Builds the playback options sheet's view state by joining the sleep-timer state with a speed
 * state, and turns the sheet's slider and timer actions into calls on PlayerUseCase. Speeds and
 * slider positions are converted through the shared speeds list in both directions: sliderValueOf
 * rounds a stored speed to its nearest entry, and updatePlaybackSpeed reads an entry back by
 * index. The combined flow is shared and replayed, so a later subscriber gets the latest state at
 * once.
 */
package com.sylenia.android.clean.home.playback

import android.content.Context
import com.jakewharton.rx.replayingShare
import com.sylenia.android.clean.common.util.StringProvider
import com.sylenia.android.clean.home.playback.models.PlaybackOptionsViewState
import com.sylenia.android.clean.home.playback.models.PlaybackSpeedViewState
import io.reactivex.Flowable
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Flowables
import javax.inject.Inject
import kotlin.math.abs

/**
 * Presenter of PlaybackOptionsSheet. The speed slider's positions 0 to 9 stand for the speeds
 * labelled 0.9x to 3.0x; the timer state and its text are those of SleepTimerViewModel.
 */
class PlaybackOptionsSheetPresenter @Inject constructor(
    scheduler: Scheduler,
    private val playerUseCase: PlayerUseCase,
    context: Context,
    stringProvider: StringProvider
) {
    private val sleepTimer = SleepTimerViewModel(scheduler, playerUseCase, stringProvider)

    /**
     * "Only for this podcast" is on while the current podcast has a speed of its own.
     */
    private val speedStateFlow: Flowable<PlaybackSpeedViewState> =
        Flowables.combineLatest(
            playerUseCase.playbackSettings.map { it.customPlaybackSpeed },
            playerUseCase.currentEpisode.map { it.podcast.meta.extension.playbackSpeed != null }
        ) { speed, forCurrentPodcastOnly ->
            PlaybackSpeedViewState(sliderValueOf(speed), forCurrentPodcastOnly)
        }

    /**
     * distinctUntilChanged drops repeated states before the hop to the main thread, so the sheet
     * is only told when a value differs.
     */
    val viewStateFlow: Flowable<PlaybackOptionsViewState> =
        Flowables.combineLatest(sleepTimer.getViewStateFlow(), speedStateFlow, ::PlaybackOptionsViewState)
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .replayingShare()

    fun updatePlaybackSpeed(sliderProgress: Int, forCurrentPodcastOnly: Boolean) {
        // Out-of-range progress is clamped to 0..9 first, so 12 picks 3.0f and -1 picks 0.9f.
        playerUseCase.updatePlaybackSpeed(speeds[sliderProgress.coerceIn(speeds.indices)], forCurrentPodcastOnly)
    }

    fun setSleepTimerMinutes(minutes: Int) = playerUseCase.setSleepTimerMinutes(minutes)

    fun setSleepAfterEpisode() = playerUseCase.setSleepAfterEpisode()

    fun clearSleepTimer() = playerUseCase.clearSleepTimer()

    /**
     * The nearest entry wins. For 1.75 the distances to 1.5 and 2.0 tie at 0.25, and minByOrNull
     * keeps the first, giving position 6.
     */
    private fun sliderValueOf(speed: Float): Int = speeds.indices.minByOrNull { abs(speeds[it] - speed) } ?: 1

    companion object {
        private val speeds = listOf(0.9f, 1.0f, 1.1f, 1.2f, 1.3f, 1.4f, 1.5f, 2.0f, 2.5f, 3.0f)
    }
}
