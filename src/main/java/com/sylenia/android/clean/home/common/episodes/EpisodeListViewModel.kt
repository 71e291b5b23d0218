/*
 * Base ViewModel for an episode list. Subclasses fill listSource from createEpisodeListSource,
 * which onStart calls and onStop tears down. The list is combined with the podcast filter, the
 * player state, the selected row and the set of disabled episodes. The result becomes
 * EpisodeRowModel rows, which splitIntoSections2 groups and the main thread publishes to
 * episodesInSections2. Row callbacks such as tap, enable/disable and swipe push new values into
 * those processors, so the rows are rebuilt. Failures are posted as one-shot UIError events on
 * showError, and subscriptions owned by onClearedDisposeBag last until onCleared.
 */
package com.sylenia.android.clean.home.common.episodes

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.toLiveData
import androidx.recyclerview.widget.DiffUtil
import com.sylenia.android.R
import com.sylenia.android.clean.common.LiveDataEvent
import com.sylenia.android.clean.common.SimpleErrorViewModel
import com.sylenia.android.clean.common.uievents.DownloadEvent
import com.sylenia.android.clean.common.uievents.UIError
import com.sylenia.android.clean.common.util.IStringProvider
import com.sylenia.android.clean.home.common.NoConnectionException
import com.sylenia.android.clean.home.common.views.EpisodeActionsPresenter
import com.sylenia.android.clean.home.common.views.EpisodeRowListener
import com.sylenia.android.clean.home.common.views.EpisodeRowModel
import com.sylenia.android.clean.home.playback.PlayerUseCase
import com.sylenia.android.clean.ktx.mapToResult
import com.sylenia.android.clean.ktx.subscribeOnComputation
import com.sylenia.android.core.PodcastUseCase
import com.sylenia.android.data.common.LocalPodcastId
import com.sylenia.android.data.common.ValidEpisodeId
import com.sylenia.android.data.common.ValidPodcastId
import com.sylenia.android.data.repository.PlayerState
import com.sylenia.android.feeds.LocalEpisode
import com.sylenia.android.storage.PodcastContract
import com.sylenia.android.util.Optional
import com.sylenia.android.util.unwrap
import com.sylenia.android.util.wrap
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.rxkotlin.Flowables
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.withLatestFrom
import timber.log.Timber

/**
 * [ViewModel] that works like a presenter for UI behavior concerning [LocalEpisode] list.
 */
abstract class EpisodeListViewModel(
    protected val podcastUseCase: PodcastUseCase,
    playerUseCase: PlayerUseCase,
    private val context: Context,
    listContentName: String = "",
    private val stringProvider: IStringProvider
) : ViewModel(),
    EpisodeRowListener, EpisodeActionsPresenter.EpisodeActionsCallback {
    /**
     * Defines whether pull-to-refresh shall be enabled by default.
     */
    open val canSwipeToRefresh = false

    /**
     * Should show right side drag handles on a row
     */
    protected open val rowsHaveDragHandles = false
    /**
     * Read only while rows are being built, so a change shows up at the next emission of one of
     * the combined sources, not at once.
     */
    open var rightSecondaryActionVisible = false

    /**
     * Default for both swipe directions; episodeSwiped calls a SwipeAction's action only when it
     * is non-null.
     */
    private val swipeActionNone = SwipeAction(SwipeAction.Direction.NONE)
    /**
     * Leaves the row in place (doesRemoveRow = false), so episodeSwiped posts an unswipe event to
     * slide the row back. The lambda reads actionsPresenter only when invoked, so it is fine that
     * actionsPresenter is declared further down.
     */
    protected val swipeActionAddToPlaylist =
        SwipeAction(direction = SwipeAction.Direction.TOWARDS_START,
            doesRemoveRow = false,
            action = { actionsPresenter.addToPlaylist(it) }
        )
    /**
     * Marked as removing the row, so episodeSwiped posts no unswipe event after the delete.
     */
    protected val swipeActionDelete =
        SwipeAction(
            direction = SwipeAction.Direction.TOWARDS_END,
            doesRemoveRow = true,
            action = { actionsPresenter.deleteClicked(it) }
        )
    /**
     * Subclasses override these two to turn swiping on for a direction.
     */
    open val swipeActionTowardsStart = swipeActionNone
    open val swipeActionTowardsEnd = swipeActionNone
    /**
     * Gets this ViewModel as its callback, so its results come back through showError,
     * disableActions, showPlayer and the other overrides below.
     */
    val actionsPresenter: EpisodeActionsPresenter = EpisodeActionsPresenter(
        podcastUseCase,
        playerUseCase,
        this,
        stringProvider
    )

    /**
     * Working set behind disablesEpisodesSource; each change pushes a toSet() copy, so the stream
     * never sees this mutable set.
     */
    private var disablesEpisodes: MutableSet<ValidEpisodeId> = hashSetOf()

    /**
     * Absent means no row is selected.
     */
    private val selectedEpisodeSource =
        BehaviorProcessor.createDefault<Optional<ValidEpisodeId>>(Optional.Absent)

    private val disablesEpisodesSource =
        BehaviorProcessor.createDefault<Set<ValidEpisodeId>>(setOf())

    open val emptyEpisodeListContent = EmptyEpisodeListViewModel(
        ContextCompat.getDrawable(context, R.drawable.ic_view_list_gray_64dp),
        context.getString(R.string.empty_generic_title),
        ""
    )

    /**
     * A player-state error is reported and replaced by PlayerState.none. By RxJava rules the
     * stream then completes, and combineLatest keeps using that last value.
     */
    private val playerStateSource = podcastUseCase.playerState
        .onErrorReturn {
            handleError(it)
            PlayerState.none
        }
        .distinctUntilChanged()

    private val podcastFilterSubject =
        BehaviorProcessor.createDefault<List<LocalPodcastId>>(emptyList())

    /**
     * The setter pushes each new filter to podcastFilterSubject, which rebuilds the rows.
     */
    var podcastFilter: List<LocalPodcastId> = emptyList()
        set(value) {
            field = value
            podcastFilterSubject.onNext(value)
        }

    /**
     * While true, row lists built by the combined stream are dropped, not queued; the next source
     * emission after it turns false builds fresh ones.
     */
    protected val shouldSkipEpisodeUpdatesSubject = BehaviorProcessor.createDefault(false)

    /**
     * Has no initial value, unlike the other combined sources, so no rows are produced until a
     * subclass pushes a first list.
     */
    protected val listSource = BehaviorProcessor.create<List<LocalEpisode>>()!!

    /**
     * combineLatest waits for every source; all but listSource start with defaults. Example: three
     * episodes, an empty filter and the second episode's id selected give three rows, with only
     * the second marked selected.
     */
    private val episodesInSectionsSource2 = Flowables.combineLatest(
        listSource.distinctUntilChanged(),
        podcastFilterSubject,
        playerStateSource,
        selectedEpisodeSource,
        disablesEpisodesSource
    ) { episodes, filterByPodcasts, playerState, selectedEpisodeId, disablesEpisodes ->
        filterEpisodesByPodcast(episodes, filterByPodcasts)
            .map {
                // Marks a row as playing only if its id matches the player's id and the playback
                // state reports isPlaying.
                EpisodeRowModel(
                    it,
                    it.episodeId == selectedEpisodeId.unwrap(),
                    rowsHaveDragHandles,
                    disablesEpisodes.contains(it.episodeId),
                    rightSecondaryActionVisible,
                    playerState.id == it.episodeId && playerState.playbackState.isPlaying
                )
            }
    }
        // Build the rows on a computation thread.
        .subscribeOnComputation()
        // Skip updates when instructed to do so.
        .withLatestFrom(shouldSkipEpisodeUpdatesSubject)
        .filter { !it.second }.map { it.first }
        .map { splitIntoSections2(it) }
        .distinctUntilChanged()
        .onErrorReturn {
            // A failure anywhere above is reported as fatal and replaced by an empty list, after
            // which the stream completes.
            handleError(it)
            emptyList()
        }
        .distinctUntilChanged()

    /**
     * Disposable tied with life-cycle of [EpisodeListViewModel].
     */
    protected val onClearedDisposeBag = CompositeDisposable()

    /**
     * This disposable is used to create subscriptions for the episode list.
     */
    protected val episodeListSourceDisposeBag = CompositeDisposable()

    private val mutableEpisodesInSections =
        MutableLiveData<List<Pair<DiffUtil.DiffResult, List<LocalEpisode>>>>()
    val episodesInSections: LiveData<List<Pair<DiffUtil.DiffResult, List<LocalEpisode>>>> =
        mutableEpisodesInSections

    private val mutableEpisodesInSections2 =
        MutableLiveData<List<EpisodeListViewItem>>()
    val episodesInSections2: LiveData<List<EpisodeListViewItem>> = mutableEpisodesInSections2

    /**
     * toLiveData subscribes to the player state only while this LiveData has active observers.
     */
    val playerState = playerStateSource.toLiveData()

    protected val mutableIsLoading = MutableLiveData(false)
    /**
     * Observers see a change only when the loading flag actually flips.
     */
    val isLoading = mutableIsLoading.distinctUntilChanged()

    /**
     * Protected so subclasses can also trigger navigation to episode details.
     */
    protected val mutableEpisodeDetails = MutableLiveData<LiveDataEvent<Pair<ValidEpisodeId, ValidPodcastId>>>()
    val episodeDetails: LiveData<LiveDataEvent<Pair<ValidEpisodeId, ValidPodcastId>>> =
        mutableEpisodeDetails

    /**
     * Event for the 'right' UI action of an episode row.
     */
    private val mutableRightAction = MutableLiveData<LiveDataEvent<ValidEpisodeId>>()
    val rightAction: LiveData<LiveDataEvent<ValidEpisodeId>> = mutableRightAction

    /**
     * LiveDataEvent wrappers mark these values as one-shot UI events rather than state.
     */
    private val mutableScrollToPosition = MutableLiveData<LiveDataEvent<Int>>()
    val scrollToPosition: LiveData<LiveDataEvent<Int>> = mutableScrollToPosition

    private val mutableShowPlayerAction = MutableLiveData<LiveDataEvent<Int>>()
    val showPlayerAction: LiveData<LiveDataEvent<Int>> = mutableShowPlayerAction

    protected val mutableShowError = MutableLiveData<LiveDataEvent<UIError>>()
    val showError: LiveData<LiveDataEvent<UIError>> = mutableShowError

    private val mutableDownloadEvent = MutableLiveData<LiveDataEvent<DownloadEvent>>()
    val downloadEvent: LiveData<LiveDataEvent<DownloadEvent>> = mutableDownloadEvent

    private val mutableUnswipeRowsEvent = MutableLiveData<LiveDataEvent<Int>>()
    val unswipeRowsEvent: LiveData<LiveDataEvent<Int>> = mutableUnswipeRowsEvent

    /**
     * Content description for the recycler view which presents the episode list.
     */
    val listContentDescription: LiveData<String> =
        MutableLiveData(context.getString(R.string.episode_list_content_description, listContentName))

    /**
     * One button per distinct podcast, in the order its first episode appears. A missing image URL
     * becomes "". Duplicates collapse only when every field of PodcastButtonViewState is equal.
     */
    open val podcastButtons =
        listSource
            .map { episodes ->
                episodes.map {
                    PodcastButtonViewState(
                        it.podcastImageUrl ?: "",
                        it.podcastId,
                        it.podcast.title
                    )
                }.distinct()
            }
            .distinctUntilChanged()
            .toLiveData()

    /**
     * Calls [createEpisodeListSource] with [episodeListSourceDisposeBag].
     */
    open fun onStart() {
        // Each call adds new subscriptions to the bag, so onStart and onStop must alternate, or a
        // second onStart would subscribe twice.
        createEpisodeListSource(episodeListSourceDisposeBag)
    }

    /**
     * This function shall create [Disposable] instances and store them in the given [disposeBag].
     */
    protected abstract fun createEpisodeListSource(disposeBag: CompositeDisposable)

    /**
     * Disposes all subscriptions from [episodeListSourceDisposeBag].
     */
    open fun onStop() {
        // clear() disposes the current subscriptions but leaves the bag usable for the next
        // onStart.
        episodeListSourceDisposeBag.clear()
    }

    fun onCreate() {
    }

    open fun onPause() {
    }

    open fun onResume() {
    }

    /**
     * Subscribed once for the ViewModel's lifetime. observeOn moves results to the main thread,
     * where LiveData.value may be set. Failed results are only logged.
     */
    init {
        val disposable = episodesInSectionsSource2
            .mapToResult()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { splitIntoSectionsResult ->
                if (splitIntoSectionsResult.isSuccess) {
                    mutableEpisodesInSections2.value = splitIntoSectionsResult.getOrThrow()
                } else {
                    Timber.e(splitIntoSectionsResult.exceptionOrNull())
                }
            }
        disposable.addTo(onClearedDisposeBag)
    }

    override fun episodeDetails(episode: LocalEpisode) {
        // Assigns value directly, so this must be called on the main thread.
        mutableEpisodeDetails.value =
            LiveDataEvent(Pair(episode.episodeId, episode.podcastId))
    }

    override fun smoothScrollToPosition(position: Int) {
        mutableScrollToPosition.value =
            LiveDataEvent(position)
    }

    /**
     * Handles list item click: depending on the current UI settings, more actions will become
     * available.
     */
    override fun episodeTapped(episodeId: ValidEpisodeId, adapterPosition: Int) {
        // Tapping toggles the selection. With A selected, tapping A emits Absent; tapping B
        // selects B.
        val currentSelectedEpisodeId =
            selectedEpisodeSource.value?.unwrap()
        val newSelectedEpisodeId = when (currentSelectedEpisodeId) {
            episodeId -> null
            else -> episodeId
        }
        selectedEpisodeSource.onNext(newSelectedEpisodeId.wrap())
    }

    override fun disableActions(episodeId: ValidEpisodeId) {
        // The set ignores duplicates, so disabling an id twice and enabling it once re-enables it.
        disablesEpisodes.add(episodeId)
        disablesEpisodesSource.onNext(disablesEpisodes.toSet())
    }

    override fun enableActions(episodeId: ValidEpisodeId) {
        disablesEpisodes.remove(episodeId)
        disablesEpisodesSource.onNext(disablesEpisodes.toSet())
    }

    override fun rightActionSecondary(episode: LocalEpisode) {
        // Overwrite in sub-classes, if applicable
    }

    override fun showPlayer(delay: Int) {
        // postValue hands the value to the main thread, so this may be called from any thread.
        mutableShowPlayerAction.postValue(LiveDataEvent(delay))
    }

    /**
     * A NoConnectionException becomes a retryable error with the stock no-network text. Any other
     * error becomes informational, showing the given message or a generic "please try again" text.
     */
    override fun showError(message: String?, error: Throwable) {
        @Suppress("IfThenToElvis")
        val viewModelError = if (error is NoConnectionException) {
            UIError.Retryable(
                SimpleErrorViewModel.with(
                    context,
                    "noConnection",
                    R.string.msg_error_no_network_connectivity
                )
            )
        } else {
            val simpleErrorViewModel = if (message != null) {
                SimpleErrorViewModel.with(
                    context,
                    "anyError",
                    message
                )
            } else {
                SimpleErrorViewModel.with(
                    context,
                    "anyError",
                    R.string.msg_error_please_try_again
                )
            }

            UIError.Informational(simpleErrorViewModel)
        }

        mutableShowError.postValue(LiveDataEvent(viewModelError))
    }

    override fun showDownloadFailed(episodeId: ValidEpisodeId.Local, message: String) {
        mutableDownloadEvent.postValue(
            LiveDataEvent(DownloadEvent.Failed(episodeId, message))
        )
    }

    override fun showDownloadPaused(episodeId: ValidEpisodeId.Local, message: String) {
        mutableDownloadEvent.postValue(
            LiveDataEvent(DownloadEvent.Paused(episodeId, message))
        )
    }

    /**
     * Default grouping is a single section with the fixed key "episodes-1"; subclasses override
     * this to split rows.
     */
    protected open fun splitIntoSections2(episodes: List<EpisodeRowModel>): List<EpisodeListViewItem> {
        return listOf(EpisodeItems("episodes-1", episodes))
    }

    /**
     * Computed anew on each access from an empty row list, so it shows only the section layout,
     * not episodes.
     */
    val sections: List<EpisodeListViewItem>
        get() = splitIntoSections2(emptyList())

    override fun onCleared() {
        super.onCleared()
        // Disposes the init subscription and any pending download or removal calls.
        onClearedDisposeBag.clear()
    }

    /**
     * Errors from the player-state and row streams are shown as Fatal, with the throwable's
     * localized message put into the loading-error text.
     */
    protected fun handleError(it: Throwable) {
        val errorMessage = context.getString(R.string.msg_error_loading_episode_list, it.localizedMessage)

        val simpleErrorViewModel = SimpleErrorViewModel.with(context, "anyError", errorMessage)
        val error = UIError.Fatal(simpleErrorViewModel)
        mutableShowError.postValue(LiveDataEvent(error))
    }

    fun retryDownload(episodeId: ValidEpisodeId.Local) {
        // Tied to onClearedDisposeBag, so the download keeps running across onStop until the
        // ViewModel is cleared.
        val disposable = podcastUseCase.downloadEpisode(episodeId, PodcastContract.DownloadType.USER)
            .subscribe(
                { Timber.d("done.") },
                { error ->
                    Timber.e(error, "Error")
                }
            )
        disposable.addTo(onClearedDisposeBag)
    }

    fun removeDownload(episodeId: ValidEpisodeId.Local) {
        // Looks the episode up first, since removeDownload takes the episode object rather than
        // its id.
        val disposable = podcastUseCase.episodeById(episodeId)
            .flatMap {
                podcastUseCase.removeDownload(it)
            }
            .subscribe(
                {
                    Timber.d("Removed download from episode # ${episodeId}")
                },
                {
                    Timber.e(it, "Error")
                }
            )
        disposable.addTo(onClearedDisposeBag)
    }

    open fun episodeSwiped(episode: LocalEpisode, direction: SwipeAction.Direction) {
        // Only the two horizontal directions have configured actions; any other direction throws.
        val swipeAction = when (direction) {
            SwipeAction.Direction.TOWARDS_START -> {
                swipeActionTowardsStart
            }
            SwipeAction.Direction.TOWARDS_END -> {
                swipeActionTowardsEnd
            }
            else -> {
                throw IllegalArgumentException("Swipe action for direction $direction not supported.")
            }
        }
        swipeAction.action?.let {
            it(episode)
        }
        // Rows that the action does not remove get an unswipe event, so the view restores them.
        if (!swipeAction.doesRemoveRow) {
            mutableUnswipeRowsEvent.postValue(LiveDataEvent(1))
        }
    }

    /**
     * An empty filter keeps every episode. Otherwise, an episode whose podcastId is not a
     * LocalPodcastId casts to null, is never contained in the filter, and is dropped.
     */
    private fun filterEpisodesByPodcast(
        episodes: List<LocalEpisode>,
        filterByPodcasts: List<LocalPodcastId>
    ): List<LocalEpisode> {
        return if (filterByPodcasts.isEmpty()) {
            episodes
        } else {
            episodes.filter {
                filterByPodcasts.contains(it.podcastId as? LocalPodcastId)
            }
        }
    }

}
