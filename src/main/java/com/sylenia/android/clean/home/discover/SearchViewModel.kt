/*
 * Holds the latest search results and the loading, error and help-text flags, and merges them into
 * one Value stream for the UI. query and toggleSubscription push StateModifier events into
 * stateModifierSubject, and query also pushes result lists into searchResultSubject. reduceState
 * folds the modifiers into a State on singleScheduler. value then combines that State with the
 * latest list, maps and deduplicates the pair, and delivers the result on the Android main thread
 * through one shared subscription that replays the last Value to late subscribers.
 */
package com.sylenia.android.clean.home.discover

import com.jakewharton.rx.replayingShare
import com.sylenia.android.core.PodcastUseCase
import com.sylenia.android.domain.PodcastSource
import com.sylenia.android.feeds.Podcast
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject
import timber.log.Timber
import javax.inject.Inject

class SearchViewModel
@Inject
constructor(
    private val podcastUseCase: PodcastUseCase,
    private val podcastSource: PodcastSource,
    private val singleScheduler: Scheduler
) {

    // Holds only the current search; query clears it first so results from an older query cannot
    // arrive after a newer one has started.
    private val searchDisposeBag = CompositeDisposable()

    private val disposeBag = CompositeDisposable()

    // Seeded with an empty list so combineLatest in value can emit before any search has run.
    private val searchResultSubject: BehaviorSubject<List<Podcast>> =
        BehaviorSubject.createDefault(emptyList())

    // Seeded with NoOP, which reduceState returns unchanged, so the first reduced State equals
    // State.initial.
    private val stateModifierSubject = BehaviorSubject.createDefault<StateModifier>(StateModifier.NoOP)

    // scan emits State.initial first, then one State per modifier.
    private val state: Observable<State> = stateModifierSubject.observeOn(singleScheduler)
        .scan(State.initial, this::reduceState)

    // Before any search this yields Value(empty, false, false, true), which equals Value.initial.
    // An upstream error is replaced by Value.initial, and modifiers that change nothing, such as
    // IsLoading(false) when not loading, are dropped by distinctUntilChanged.
    val value: Observable<Value> = Observables.combineLatest(searchResultSubject, state)
        .map(this::mapToViewModel)
        .onErrorReturnItem(Value.initial)
        .distinctUntilChanged()
        .observeOn(AndroidSchedulers.mainThread())
        .replayingShare()
        .doOnError(this::logValueError)

    // Each modifier overwrites exactly one field and keeps the others.
    private fun reduceState(currentState: State, modifier: StateModifier) =
        when (modifier) {
            is StateModifier.NoOP -> currentState
            is StateModifier.IsLoading -> currentState.copy(
                isLoading = modifier.isLoading
            )
            is StateModifier.HasError -> currentState.copy(
                error = modifier.hasError
            )
            is StateModifier.ShowsInitialInfo -> currentState.copy(
                showHelpText = modifier.showsInfo
            )
        }

    private fun logValueError(e: Throwable) {
        Timber.e(e, "error creating SearchViewModel.Value")
    }

    // Sets loading first. Each emitted result then turns loading and the help text off, replaces
    // the list, and on failure pulses the error flag.
    fun query(event: SearchEvent) {
        searchDisposeBag.clear()
        stateModifierSubject.onNext(StateModifier.IsLoading(true))
        podcastSource.searchPodcast(event.query)
            .subscribe { result ->
                stateModifierSubject.onNext(StateModifier.IsLoading(false))
                stateModifierSubject.onNext(StateModifier.ShowsInitialInfo(false))
                // On failure getOrNull is null, so the shown list is cleared.
                searchResultSubject.onNext(result.getOrNull().orEmpty())
                if (result.isFailure) {
                    Timber.e(result.exceptionOrNull(), "Error searching for Podcast with query ${event.query}")
                    // signal the error once, then reset the flag
                    stateModifierSubject.onNext(StateModifier.HasError(true))
                    stateModifierSubject.onNext(StateModifier.HasError(false))
                }
            }.addTo(searchDisposeBag)
    }

    // Earlier toggles are not cancelled. The loading flag is not counted per call, so the first
    // call to finish turns it off.
    fun toggleSubscription(event: SubscriptionEvent) {
        stateModifierSubject.onNext(StateModifier.IsLoading(true))
        podcastUseCase.toggleSubscription(event.podcastId)
            .toObservable()
            .subscribe { result ->
                stateModifierSubject.onNext(StateModifier.IsLoading(false))
                if (result.isFailure) {
                    Timber.e(result.exceptionOrNull(), "Error subscribing for Podcast with id ${event.podcastId}")
                    // signal the error once, then reset the flag
                    stateModifierSubject.onNext(StateModifier.HasError(true))
                    stateModifierSubject.onNext(StateModifier.HasError(false))
                }
            }.addTo(disposeBag)
    }

    // The list comes from searchResultSubject and the flags come from State.
    private fun mapToViewModel(pair: Pair<List<Podcast>, State>): Value {
        val (list, state) = pair
        return Value(list, state.isLoading, state.error, state.showHelpText)
    }

    // initial is also what value emits in place of an upstream error.
    data class Value(
        val searchResults: List<Podcast>,
        val isLoading: Boolean,
        val error: Boolean,
        val showHelpText: Boolean
    ) {

        companion object {
            val initial = Value(
                emptyList(),
                false,
                false,
                true
            )
        }
    }

    // Holds the flags only; the result list lives in searchResultSubject.
    data class State(
        val isLoading: Boolean,
        val error: Boolean,
        val showHelpText: Boolean
    ) {

        companion object {
            val initial = State(
                false,
                false,
                true
            )
        }
    }

    sealed class StateModifier {
        object NoOP : StateModifier()
        data class IsLoading(val isLoading: Boolean) : StateModifier()
        data class HasError(val hasError: Boolean) : StateModifier()
        data class ShowsInitialInfo(val showsInfo: Boolean) : StateModifier()
    }
}
