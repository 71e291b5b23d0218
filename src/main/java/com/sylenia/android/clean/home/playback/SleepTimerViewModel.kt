/*
 * Builds the sleep-timer screen state by combining playback settings, the current episode, the
 * playback position and a one-second tick. Because of the tick, the remaining-time text is
 * recomputed every second even when playback is paused. timerText formats each combination through
 * PlayerFragmentViewModel's helper and wraps it in a localized template. The resulting stream is
 * exposed as LiveData, and three commands pass straight through to PlayerUseCase.
 */
package com.sylenia.android.clean.home.playback

import androidx.lifecycle.LiveData
import androidx.lifecycle.toLiveData

import com.sylenia.android.R
import com.sylenia.android.clean.common.util.StringProvider
import com.sylenia.android.clean.common.viewmodel.BaseViewModel
import com.sylenia.android.clean.home.playback.models.PlaybackSettings
import com.sylenia.android.clean.home.playback.models.SleepTimerConfig
import com.sylenia.android.clean.home.playback.models.SleepTimerViewState

import io.reactivex.Flowable
import io.reactivex.Scheduler
import io.reactivex.rxkotlin.Flowables

import java.util.concurrent.TimeUnit

import javax.inject.Inject

class SleepTimerViewModel @Inject constructor(
    private val scheduler: Scheduler,
    private val playerUseCase: PlayerUseCase,
    private val stringProvider: StringProvider
) : BaseViewModel() {

    /**
     * toLiveData subscribes to the flow only while the LiveData has active observers.
     */
    val viewState: LiveData<SleepTimerViewState> = getViewStateFlow().toLiveData()

    fun getViewStateFlow(): Flowable<SleepTimerViewState> =
        Flowables.combineLatest(
            playerUseCase.playbackSettings,
            playerUseCase.currentEpisode.map { it }
                .distinctUntilChanged(),
            playerUseCase.playbackState.map { it.position }
                .distinctUntilChanged(),
            Flowable.interval(0, 1, TimeUnit.SECONDS)
        ) { settings, episode, position, _ ->
            timerText(settings, position, episode.duration, stringProvider).let { (isSet, text) ->
                SleepTimerViewState(
                    SleepTimerConfig(
                        sleepTimerAfterEpisode = settings.sleepAfterEpisode,
                        initialMinutes = settings.initialSleepTimerMinutes
                    ),
                    text,
                    isSet
                )
            }
        }.subscribeOn(scheduler)
            .retry()
            .distinctUntilChanged()

    /**
     * Returns whether a timer is active, together with the display text.
     */
    private fun timerText(
        settings: PlaybackSettings,
        playbackPosition: Long,
        duration: Long,
        stringProvider: StringProvider,
    ): Pair<Boolean, String> {

        var text =
            PlayerFragmentViewModel.formatSleepTimerTimeLeftText(settings, playbackPosition, duration, stringProvider)
        val isSet = text != null

        // When no timer is set, for example a null formatter result, isSet is false and "-" is
        // placed in the template.
        if (text == null) {
            text = "-"
        }

        // Sleep-after-episode uses its own template around the same time text.
        text = if (settings.sleepAfterEpisode) {
            stringProvider.getString(
                R.string.fragment_playback_options_sleep_timer_text_after,
                text
            )
        } else {
            stringProvider.getString(R.string.fragment_playback_options_sleep_timer_text, text)
        }
        return Pair(isSet, text)

    }

    fun clearSleepTimer() = playerUseCase.clearSleepTimer()


    fun setSleepAfterEpisode() = playerUseCase.setSleepAfterEpisode()


    /**
     * minutes is forwarded unchanged.
     */
    fun setSleepTimerMinutes(minutes: Int) = playerUseCase.setSleepTimerMinutes(minutes)
}
