/*
 * Feeds the inbox episode list and handles its refresh, swipe and dialog flows. Inbox episodes are
 * combined with user preferences, filtered, pushed into listSource, and then grouped by age into
 * dated sections by splitIntoSections2. A refresh sets the loading flag and schedules the update
 * worker. A local broadcast receiver, registered in init and unregistered in onCleared, clears
 * that flag again. While settings.showInboxRemoveChoice is set, swipes and menu actions are held
 * back behind a choice dialog, and the dialog's answer replays them. One-off UI requests reach the
 * view through inboxUiEvent.
 */
package com.sylenia.android.clean.home.inbox

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.sylenia.android.R
import com.sylenia.android.clean.common.LiveDataEvent
import com.sylenia.android.clean.common.util.IStringProvider
import com.sylenia.android.clean.common.util.StringProvider
import com.sylenia.android.clean.home.HomeTab
import com.sylenia.android.clean.home.common.episodes.EmptyEpisodeListViewModel
import com.sylenia.android.clean.home.common.episodes.EpisodeItems
import com.sylenia.android.clean.home.common.episodes.EpisodeListViewItem
import com.sylenia.android.clean.home.common.episodes.EpisodeListViewModel
import com.sylenia.android.clean.home.common.episodes.LoadingItem
import com.sylenia.android.clean.home.common.episodes.SectionHeaderItem
import com.sylenia.android.clean.home.common.episodes.SwipeAction
import com.sylenia.android.clean.home.common.episodes.adapters.LoadingAdapter
import com.sylenia.android.clean.home.common.views.EpisodeActionsPresenter
import com.sylenia.android.clean.home.common.views.EpisodeRowModel
import com.sylenia.android.clean.home.playback.PlayerUseCase
import com.sylenia.android.clean.jobs.EpisodeUpdateWorker
import com.sylenia.android.clean.jobs.JobManager
import com.sylenia.android.core.PodcastUseCase
import com.sylenia.android.data.common.Page
import com.sylenia.android.data.common.ValidEpisodeId
import com.sylenia.android.data.repository.UserPreferenceRepository
import com.sylenia.android.data.repository.UserPreferences
import com.sylenia.android.domain.EpisodeSource
import com.sylenia.android.feeds.LocalEpisode
import com.sylenia.android.gui.fragments.dialogs.ConfirmationDialogFragment
import com.sylenia.android.util.Settings
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Flowables
import io.reactivex.rxkotlin.addTo
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import timber.log.Timber

/**
 * Implements ConfirmationDialogResult so that the answers to the remove-choice dialog arrive in
 * onDialogConfirm and onDialogCancel.
 */
class InboxViewModel(
    private val appContext: Context,
    private val jobManager: JobManager,
    podcastUseCase: PodcastUseCase,
    private val episodeSource: EpisodeSource,
    playerUseCase: PlayerUseCase,
    private val userPreferenceRepository: UserPreferenceRepository,
    private val settings: Settings,
    stringProvider: IStringProvider
) : EpisodeListViewModel(podcastUseCase, playerUseCase, appContext, "", stringProvider),
    ConfirmationDialogFragment.ConfirmationDialogResult {

    /**
     * Clears the loading flag for any broadcast that matches the worker's result filter, without
     * reading the intent. postValue is used because it may be called off the main thread.
     */
    private val epsiodesUpdateResultReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            mutableIsLoading.postValue(false)
        }

    }

    /**
     * Built once at construction from app resources.
     */
    override val emptyEpisodeListContent: EmptyEpisodeListViewModel = EmptyEpisodeListViewModel(
        ContextCompat.getDrawable(
            appContext,
            R.drawable.ic_move_to_inbox_gray_64dp
        ),
        appContext.getString(R.string.empty_inbox_title),
        appContext.getString(R.string.empty_inbox_text)
    )

    override val swipeActionTowardsStart = swipeActionDelete
    /**
     * Declared var because filterAndSortEpisodesForInbox replaces it on every preference emission
     * with a copy whose doesRemoveRow follows shouldRemoveFromInbox.
     */
    override var swipeActionTowardsEnd = swipeActionAddToPlaylist

    override val canSwipeToRefresh = true

    /**
     * Only this class writes here. The view observes the read-only inboxUiEvent below.
     */
    private val mutableInboxUiEvent = MutableLiveData<LiveDataEvent<InboxUiEvent>>()
    val inboxUiEvent: LiveData<LiveDataEvent<InboxUiEvent>> = mutableInboxUiEvent

    // The action executed after the Inbox Remove Choice dialog is dismissed
    private var deferredSwipe: Pair<LocalEpisode, SwipeAction.Direction>? = null

    /**
     * This registration must stay paired with the unregister in onCleared, or the receiver
     * outlives the view model.
     */
    init {
        LocalBroadcastManager.getInstance(appContext)
            .registerReceiver(
                epsiodesUpdateResultReceiver,
                EpisodeUpdateWorker.resultIntentFilter(appContext)
            )
    }

    /**
     * combineLatest emits only after both sources have produced a value, and then again whenever
     * either one changes. The second distinctUntilChanged drops a recomputed list that equals the
     * previous one, for example after a preference change that filters out nothing new. The
     * subscription belongs to the caller's disposeBag.
     */
    override fun createEpisodeListSource(disposeBag: CompositeDisposable) {
        val inboxEpisodes = episodeSource.getInboxEpisodes(Page.maxSize)
            .distinctUntilChanged()
        Flowables.combineLatest(inboxEpisodes, userPreferenceRepository.data)
            .map { (episodes, userPreferences) ->
                filterAndSortEpisodesForInbox(userPreferences, episodes.items)
            }
            .distinctUntilChanged()
            .subscribe { newList ->
                listSource.onNext(newList)
            }
            .addTo(disposeBag)
    }

    /**
     * The flag set here is reset only by epsiodesUpdateResultReceiver, when the worker broadcasts
     * its result.
     */
    fun updatePodcasts() {
        mutableIsLoading.postValue(true)
        jobManager.scheduleEpisodeUpdateWorkerImmediate()
    }

    override fun onCleared() {
        super.onCleared()
        // Undoes the registration from init.
        LocalBroadcastManager.getInstance(appContext)
            .unregisterReceiver(epsiodesUpdateResultReceiver)
    }

    /**
     * Sorts rows into four buckets by age, meaning now minus pubDate. Worked example at 10:00:
     * startOfTodayMs is 10 h. A row published at 08:00 has an age of 2 h and lands in today. One
     * published yesterday at 20:00 has an age of 14 h and lands in yesterday (10 h to 34 h). An
     * age of 72 h lands in this week (34 h to 168 h). Anything older than 7 days lands in older.
     */
    override fun splitIntoSections2(episodes: List<EpisodeRowModel>): List<EpisodeListViewItem> {
        val todayContent = mutableListOf<EpisodeRowModel>()
        val yesterdayContent = mutableListOf<EpisodeRowModel>()
        val thisWeekContent = mutableListOf<EpisodeRowModel>()
        val olderContent = mutableListOf<EpisodeRowModel>()

        val now = Date().time

        // Despite its name, this holds the time elapsed since local midnight, not a timestamp. The
        // ranges below depend on it being a duration.
        val startOfTodayMs = run {
            val date = GregorianCalendar()
            val startOfTodayDate = GregorianCalendar(
                date.get(Calendar.YEAR),
                date.get(Calendar.MONTH),
                date.get(Calendar.DAY_OF_MONTH),
                0,
                0
            )
            // The calendar constructor leaves seconds at zero, so this is exactly now minus
            // today's 00:00.
            now - startOfTodayDate.time.time
        }

        val oneDayMs = TimeUnit.DAYS.toMillis(1)

        episodes.forEach { episode ->
            val pubDateMs = episode.episode.pubDate?.time ?: Date().time
            // `when` takes the first matching range, so an age exactly on a shared boundary goes
            // to the newer bucket.
            when (now - pubDateMs) {
                in 0..startOfTodayMs -> todayContent.add(episode)
                in startOfTodayMs..startOfTodayMs + oneDayMs -> yesterdayContent.add(episode)
                in startOfTodayMs + oneDayMs..oneDayMs * 7 -> thisWeekContent.add(episode)
                else -> olderContent.add(episode)
            }

        }

        // This must stay in the same order as the bucket list below, because zip pairs them by
        // position.
        val sectionTitleIds = listOf(
            R.string.episode_list_new_today,
            R.string.episode_list_yesterday,
            R.string.episode_list_new_this_week,
            R.string.episode_list_older
        )

        // Each of the four sections always emits a header and an EpisodeItems, even when empty,
        // with the header told whether its list has rows. The ids are fixed per position, from
        // title-0/episodes-0 to title-3/episodes-3. An idle LoadingItem closes the list, so the
        // result always holds nine items.
        return listOf(
            todayContent,
            yesterdayContent,
            thisWeekContent,
            olderContent
        )
            .zip(sectionTitleIds)
            .mapIndexed { index, (list, idx) ->
                listOf(
                    SectionHeaderItem("title-$index", idx, list.size > 0),
                    EpisodeItems(
                        "episodes-$index",
                        list
                    )
                )
            }
            .flatten()
            .plus(LoadingItem(LoadingAdapter.LoadingState.IDLE))
    }

    /**
     * If the flag is set, the swipe is stored and the dialog requested. A second swipe before the
     * answer overwrites the stored one. Otherwise any stored swipe is dropped and the base
     * handling runs at once.
     */
    override fun episodeSwiped(episode: LocalEpisode, direction: SwipeAction.Direction) {
        // Defer this action until the user makes a choice on the InboxRemoveChoiceDialog
        if (settings.showInboxRemoveChoice) {
            mutableInboxUiEvent.value = LiveDataEvent(InboxUiEvent.ShowInboxRemoveChoiceDialog)
            deferredSwipe = episode to direction
        } else {
            deferredSwipe = null
            super.episodeSwiped(episode, direction)
        }
    }

    /**
     * Same flag as episodeSwiped, used for menu actions. Returning true tells the caller to hold
     * the action, which updateUserChoiceOnRemoveEpidodesFromInbox later releases through
     * actionsPresenter.triggerDeferredAction.
     */
    override fun shouldDeferEpisodeAction(): Boolean {
        return if (settings.showInboxRemoveChoice) {
            mutableInboxUiEvent.value = LiveDataEvent(InboxUiEvent.ShowInboxRemoveChoiceDialog)
            true
        } else {
            false
        }
    }

    override fun willPerformEpisodeAction(
        episode: LocalEpisode,
        action: EpisodeActionsPresenter.EpisodeActionType
    ) {
        // Picks a tab for the cover animation only when the action adds something. For example,
        // ADD_TO_PLAYLIST on an episode already on the playlist yields null, so no animation is
        // sent. PLAY always animates to the player.
        when (action) {
            EpisodeActionsPresenter.EpisodeActionType.PLAY ->
                HomeTab.PLAYER
            EpisodeActionsPresenter.EpisodeActionType.ADD_TO_PLAYLIST ->
                if (!episode.isOnPlaylist) HomeTab.PLAYLIST else null
            EpisodeActionsPresenter.EpisodeActionType.FAVORITE ->
                if (!episode.isFavorite) HomeTab.PERSONAL else null
            EpisodeActionsPresenter.EpisodeActionType.DOWNLOAD ->
                if (!episode.isDownloadedOrInProgress) HomeTab.PERSONAL else null
            else -> null
        }?.let { targetTab ->
            mutableInboxUiEvent.value =
                LiveDataEvent(InboxUiEvent.AnimateCoverToTabItem(episode.episodeId, targetTab))
        }

        // Undo is offered only for local ids, since undoDelete accepts only ValidEpisodeId.Local.
        if (action == EpisodeActionsPresenter.EpisodeActionType.DELETE && episode.episodeId is ValidEpisodeId.Local) {
            mutableInboxUiEvent.value = LiveDataEvent(
                InboxUiEvent.ShowUndoDeleteUI(
                    episode.episodeId as ValidEpisodeId.Local,
                    episode.title
                )
            )
        }
    }

    fun undoDelete(episodeId: ValidEpisodeId.Local) {
        // Stream errors are turned into a successful Result, so only a failure Result reaches
        // showError. For a failure, exceptionOrNull is never null. The subscription lives until
        // onCleared.
        podcastUseCase.undoDeleteFromInbox(episodeId)
            .onErrorReturnItem(Result.success(false))
            .subscribe { result ->
                if (result.isSuccess) {
                    Timber.d("Reverted delete of episode $result")
                } else {
                    Timber.e("Error reverting delete of episode $result")
                    showError(null, result.exceptionOrNull()!!)
                }
            }
            .addTo(onClearedDisposeBag)
    }

    override fun onDialogConfirm(id: String) {
        // Answers from other dialogs are ignored. Confirm stores true.
        if (id == dialogIdRemoveChoice) {
            updateUserChoiceOnRemoveEpidodesFromInbox(true)
        }
    }

    override fun onDialogCancel(id: String) {
        // Cancel stores false.
        if (id == dialogIdRemoveChoice) {
            updateUserChoiceOnRemoveEpidodesFromInbox(false)
        }
    }

    /**
     * The flag must be cleared before the replay. episodeSwiped checks it, so replaying with the
     * flag still set would reopen the dialog and store the swipe again. Both pending paths are
     * then released: the stored swipe and any action the presenter is holding.
     */
    private fun updateUserChoiceOnRemoveEpidodesFromInbox(userChoice: Boolean) {
        userPreferenceRepository.removeFromInbox = userChoice
        settings.showInboxRemoveChoice = false

        // Now that we have an answer, execute the action we stored
        // in `deferredSwipe` before we popped up the dialog.
        deferredSwipe?.let {
            episodeSwiped(it.first, it.second)
        }
        deferredSwipe = null
        actionsPresenter.triggerDeferredAction()
    }

    /**
     * Keeps the incoming order and only filters. Rows flagged shouldSkipInbox are removed only
     * when the preference asks for removal, and otherwise the list passes through unchanged. It
     * also updates swipeActionTowardsEnd as a side effect on each call.
     */
    private fun filterAndSortEpisodesForInbox(
        userPreferences: UserPreferences,
        episodes: List<LocalEpisode>
    ): List<LocalEpisode> {
        swipeActionTowardsEnd = swipeActionAddToPlaylist.copy(
            doesRemoveRow = userPreferences.shouldRemoveFromInbox
        )


        return episodes
            .filterNot { userPreferences.shouldRemoveFromInbox && it.shouldSkipInbox }
    }

    /**
     * Requests the view acts on once each: open the remove-choice dialog, animate a cover to a
     * tab, or offer an undo of a delete.
     */
    sealed class InboxUiEvent {
        object ShowInboxRemoveChoiceDialog : InboxUiEvent()
        data class AnimateCoverToTabItem(
            val episodeId: ValidEpisodeId,
            val tab: HomeTab
        ) : InboxUiEvent()

        data class ShowUndoDeleteUI(
            val episodeId: ValidEpisodeId.Local,
            val episodeTitle: String?
        ) : InboxUiEvent()
    }

    /**
     * Passes the application context so that the view model holds no shorter-lived context. It
     * builds an InboxViewModel whatever modelClass is asked for, hence the unchecked cast.
     */
    class Factory @Inject constructor(
        private val appContext: Context,
        private val jobManager: JobManager,
        private val podcastUseCase: PodcastUseCase,
        private val episodeSource: EpisodeSource,
        private val playerUseCase: PlayerUseCase,
        private val userPreferenceRepository: UserPreferenceRepository,
        private val settings: Settings,
        private val stringProvider: StringProvider
    ) :
        ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            InboxViewModel(
                appContext.applicationContext,
                jobManager,
                podcastUseCase,
                episodeSource,
                playerUseCase,
                userPreferenceRepository,
                settings,
                stringProvider
            ) as T
    }

    companion object {
        /**
         * This is the id compared in onDialogConfirm and onDialogCancel to recognise the
         * remove-choice dialog.
         */
        const val dialogIdRemoveChoice = "dialogIdRemoveChoice"
    }

}
