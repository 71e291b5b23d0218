/*
 * Builds the podcast description screen's display model and its tooltip events from reactive
 * streams. setPodcastId loads a podcast and pushes each result into podcastSubject, while state
 * changes are folded by scan into State. viewModel combines the latest podcast and State into
 * strings and flags, then shares it on the main thread. A separate pipeline joins the resume flag,
 * the subscribed flag and the tooltip use case's output into delayed LiveData events.
 * onDestroyView clears both disposable containers, and onResume re-subscribes whichever one it
 * finds empty.
 */
package com.sylenia.android.clean.podcast

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import com.jakewharton.rx.replayingShare
import com.sylenia.android.R
import com.sylenia.android.clean.common.LiveDataEvent
import com.sylenia.android.clean.common.util.IStringProvider
import com.sylenia.android.clean.ktx.observeOnComputation
import com.sylenia.android.core.PodcastUseCase
import com.sylenia.android.data.common.InvalidPodcastId
import com.sylenia.android.data.common.PodcastId
import com.sylenia.android.data.common.ValidPodcastId
import com.sylenia.android.domain.PodcastSource
import com.sylenia.android.domain.usecases.DismissTooltipUseCase
import com.sylenia.android.domain.usecases.TooltipsUseCase
import com.sylenia.android.feeds.Podcast
import com.sylenia.android.storage.PodcastContract
import com.sylenia.android.util.Optional
import io.reactivex.Flowable
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.rxkotlin.Flowables
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.PublishSubject
import java.text.DateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import timber.log.Timber

class PodcastDescriptionPresenter @Inject constructor(
    singleScheduler: Scheduler,
    private val podcastSource: PodcastSource,
    private val podcastUseCase: PodcastUseCase,
    private val tooltipsUseCase: TooltipsUseCase,
    private val dismissTooltipUseCase: DismissTooltipUseCase,
    private val stringProvider: IStringProvider
) {
    enum class Tooltip : TooltipViewModelType {
        AUTO_DOWNLOAD,
        SILENT;

        /**
         * The key is built from the lowercased constant name using the default locale, e.g.
         * AUTO_DOWNLOAD gives "podcast_setting_auto_download".
         */
        override val key: String
            get() = "podcast_setting_${toString().lowercase(Locale.getDefault())}"

        override fun titleId(): Int = when (this) {
            AUTO_DOWNLOAD -> R.string.tooltip_podcast_description_auto_download_switch
            SILENT -> R.string.tooltip_podcast_description_silent_switch
        }
    }

    data class PodcastDescriptionViewModel(
        val subscriptionButtonText: String,
        val isSubscriptionButtonEnabled: Boolean,
        val description: String,
        val genre: String,
        val lastEpisodeDate: String,
        val isLoading: Boolean,
        val isSubscribed: Boolean,
        val isSilent: Boolean,
        val autoDownload: Boolean
    ) {
        companion object {
            /**
             * Fallback emitted by viewModel when mapping a podcast and state throws.
             */
            val initial = PodcastDescriptionViewModel(
                "",
                true,
                "",
                "",
                "",
                isLoading = false,
                isSubscribed = false,
                isSilent = false,
                autoDownload = false
            )
        }
    }

    data class State(val isLoading: Boolean, val isUpdatingSubscription: Boolean) {
        companion object {
            /**
             * Loading starts as true, so the view model reports isLoading until an
             * IsLoading(false) modifier is scanned in.
             */
            val initial = State(isLoading = true, isUpdatingSubscription = false)
        }
    }

    private val episodeDateFormatter = DateFormat.getDateInstance()
    /**
     * Holds only the podcast load, so onResume can tell from an empty container that the load was
     * cleared and must be restarted.
     */
    private var podcastDisposable = CompositeDisposable()
    /**
     * Holds the tooltip pipeline and any in-flight toggle; onResume re-subscribes the tooltip
     * pipeline only when this is empty.
     */
    private var disposeBag = CompositeDisposable()

    /**
     * Stays invalid until setPodcastId runs, and the actions that need an id return early while it
     * is invalid.
     */
    private var podcastId: PodcastId = InvalidPodcastId

    /**
     * Seeded with Podcast.invalid so combineLatest in viewModel can emit before the first real
     * podcast arrives.
     */
    private val podcastSubject = BehaviorProcessor.createDefault(Podcast.invalid)
    private val tooltipDismissedSubject: PublishSubject<Unit> = PublishSubject.create()
    private val resumedSubject = BehaviorProcessor.createDefault(false)

    private val isSubscribedSubject: Flowable<Boolean> =
        podcastSubject.map { it.subscriptionState == PodcastContract.PodcastSubscriptionState.SUBSCRIBED }

    sealed class StateModifier {
        object NoOP : StateModifier()

        data class IsLoading(val isLoading: Boolean) : StateModifier()
        data class IsUpdatingSubscription(val isUpdating: Boolean) : StateModifier()
    }

    /**
     * The NoOP seed makes scan pass the initial state straight through, and distinctUntilChanged
     * in viewModel drops the repeated State.
     */
    private val stateModifierSubject = BehaviorProcessor.createDefault<StateModifier>(StateModifier.NoOP)

    /**
     * Modifiers are applied one at a time on singleScheduler; e.g. IsUpdatingSubscription(true)
     * then (false) yields isUpdatingSubscription true, then false.
     */
    private val state: Flowable<State> =
        stateModifierSubject
            .observeOn(singleScheduler)
            .scan(State.initial) { state, modifier ->
                when (modifier) {
                    StateModifier.NoOP -> state
                    is StateModifier.IsLoading -> state.copy(isLoading = modifier.isLoading)
                    is StateModifier.IsUpdatingSubscription -> state.copy(isUpdatingSubscription = modifier.isUpdating)
                }
            }

    /**
     * replayingShare keeps one upstream subscription for all observers and replays the latest
     * model to each new subscriber.
     */
    val viewModel: Flowable<PodcastDescriptionViewModel> =
        Flowables.combineLatest(
            podcastSubject,
            state.distinctUntilChanged()
        )
            .map { (podcast, state) ->
                val subscriptionButtonText = if (podcast.subscriptionState == PodcastContract.PodcastSubscriptionState.SUBSCRIBED) {
                    stringProvider.getString(R.string.unsubscribe)
                } else {
                    stringProvider.getString(R.string.subscribe)
                }

                PodcastDescriptionViewModel(
                    subscriptionButtonText,
                    !state.isUpdatingSubscription,
                    podcast.description ?: "",
                    podcast.details.genre ?: "",
                    podcast.latestEpisodeAt?.let { episodeDateFormatter.format(it) } ?: "?",
                    state.isLoading,
                    isSubscribed = podcast.meta.subscriptionState == PodcastContract.PodcastSubscriptionState.SUBSCRIBED,
                    isSilent = podcast.meta.extension.silent,
                    autoDownload = podcast.meta.extension.autoDownload
                )
            }
            .onErrorReturnItem(PodcastDescriptionViewModel.initial)
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .replayingShare()
            .doOnError {
                Timber.e(it, "error creating PodcastDescriptionViewModel")
            }

    private val mutableTooltipEvents = MutableLiveData<LiveDataEvent<Tooltip>>()
    /**
     * Passes a value on only when it is not equal to the previous one.
     */
    val tooltipEvents: LiveData<LiveDataEvent<Tooltip>> =
        mutableTooltipEvents.distinctUntilChanged()

    init {
        Timber.d("Init PodcastDescriptionPresenter ")
        // The first tooltip subscription is made here, and onResume repeats it after onDestroyView
        // has cleared disposeBag.
        observeTooltipsTriggers()
    }

    fun setPodcastId(nuPodcastId: ValidPodcastId) {
        // Drops the previous load so only one podcast stream feeds podcastSubject; clear() leaves
        // the container reusable.
        podcastDisposable.clear()

        Timber.d("--> setPodcastId $nuPodcastId")
        podcastId = nuPodcastId

        podcastSource
            .podcastById(nuPodcastId)
            .doOnNext { Timber.d("--> setPodcastId got podcast") }
            .subscribe { result ->
                result.onSuccess {
                    // Each successful emission replaces the current podcast, while a failure is
                    // only logged.
                    podcastSubject.onNext(it)
                }.onFailure {
                    Timber.e(it, "Error loading episodes for id $nuPodcastId")
                }
            }
            .addTo(podcastDisposable)
    }

    fun toggleSubscription() {
        // toggle our subscription
        stateModifierSubject.onNext(StateModifier.IsUpdatingSubscription(true))
        // The updating flag is set before the id check, and the toggle's result callback resets it
        // to false.
        val id = (podcastId as? ValidPodcastId) ?: return
        podcastUseCase.toggleSubscription(id)
            .subscribe { _ ->
                stateModifierSubject.onNext(StateModifier.IsUpdatingSubscription(false))
            }
            .addTo(disposeBag)
    }

    fun onResume() {
        resumedSubject.onNext(true)
        // Restarts the load for the last valid id after onDestroyView cleared it; before any
        // setPodcastId nothing happens.
        if (podcastDisposable.size() == 0) {
            (podcastId as? ValidPodcastId)?.let { setPodcastId(it) }
        }
        // Because toggle subscriptions share disposeBag, a bag that still holds one skips this
        // re-subscription.
        if (disposeBag.size() == 0) {
            observeTooltipsTriggers()
        }
    }

    fun onPause() {
        // Sets the resume flag to false, so the tooltip pipeline's filter blocks all tooltips
        // until the next onResume.
        resumedSubject.onNext(false)
    }

    fun onDestroyView() {
        podcastDisposable.clear()
        disposeBag.clear()
    }

    fun setAutomaticDownload(isEnabled: Boolean) {
        val id = (podcastId as? ValidPodcastId) ?: return
        podcastUseCase.setAutomaticDownload(id, isEnabled)
    }

    fun setPodcastSilent(isSilent: Boolean) {
        val id = podcastId as? ValidPodcastId ?: return
        podcastUseCase.setPodcastSilent(id, isSilent)
    }

    fun dismissedTooltip(id: Tooltip) {
        dismissTooltipUseCase.execute(id)
        tooltipDismissedSubject.onNext(Unit)
    }

    private fun observeTooltipsTriggers() {
        // A tooltip passes only while the screen is resumed and the podcast is subscribed.
        // distinctUntilChanged then drops a tooltip value equal to the last one let through, so
        // pausing and resuming with the same Present(SILENT) does not show it again. Absent values
        // are filtered out, and a present one is posted after 1000 ms.
        Flowables.combineLatest(
            resumedSubject,
            isSubscribedSubject,
            tooltipsUseCase.execute(Tooltip.values().toList())
        )
            .observeOnComputation()
            .filter { (isResumed, isSubscribed, _) -> isResumed && isSubscribed }
            .map { (_, _, tooltip) -> tooltip }
            .distinctUntilChanged()
            .filter { it is Optional.Present<*> }
            .map { it as Optional.Present<Tooltip> }
            .delay(1000, TimeUnit.MILLISECONDS)
            .subscribeBy {
                // postValue is used because this callback runs on the computation scheduler, not
                // the main thread.
                mutableTooltipEvents.postValue(LiveDataEvent(it.value))
            }
            .addTo(disposeBag)
    }
}
