/*
 * Presents the user's subscribed podcasts as a sorted list of row view states and drives two
 * dialogs: an unsubscribe confirmation and a sort order picker. The list combines the subscribed
 * podcast stream with the sort order setting, sorts, then maps each podcast through
 * PodcastRowViewStateMapper. Unsubscribing takes two steps: unsubscribe posts a dialog model, and
 * confirmEvent with a confirmed UnsubscribeEvent starts the use case while a shared counter drives
 * isLoading.
 */
package com.sylenia.android.clean.home.personal

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.map
import androidx.lifecycle.toLiveData
import com.sylenia.android.R
import com.sylenia.android.clean.common.LiveDataEvent
import com.sylenia.android.clean.home.common.ConfirmableUiEvent
import com.sylenia.android.clean.home.common.views.PodcastRowViewState
import com.sylenia.android.clean.home.discover.ConfirmationEvent
import com.sylenia.android.clean.home.discover.UnsubscribeEvent
import com.sylenia.android.core.PodcastUseCase
import com.sylenia.android.data.common.LocalPodcastId
import com.sylenia.android.data.model.SortOrder
import com.sylenia.android.data.repository.SettingsRepository
import com.sylenia.android.domain.PodcastSource
import com.sylenia.android.feeds.Podcast
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Flowables
import io.reactivex.rxkotlin.addTo
import java.text.Collator
import javax.inject.Inject

class PodcastListViewModel @Inject constructor(
    private val podcastUseCase: PodcastUseCase,
    podcastSource: PodcastSource,
    private val settingsRepository: SettingsRepository,
    private val appContext: Context
) : ViewModel() {

    /**
     * Lets a ViewModelProvider build this view model from injected dependencies; create ignores
     * modelClass and returns a PodcastListViewModel cast unchecked to T.
     */
    class Factory @Inject constructor(
        private val podcastUseCase: PodcastUseCase,
        private val podcastSource: PodcastSource,
        private val settingsRepository: SettingsRepository,
        private val appContext: Context
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return PodcastListViewModel(
                podcastUseCase,
                podcastSource,
                settingsRepository,
                appContext
            ) as T
        }
    }

    private val disposables = CompositeDisposable()
    private val mapper = PodcastRowViewStateMapper()

    /**
     * A counter rather than a flag, so overlapping unsubscribes keep isLoading true until the last
     * finishes; two calls raise it to 2, and after one completes it is 1, still loading.
     */
    private val loadingCount = MutableLiveData(0)
    /**
     * combineLatest re-emits whenever either the podcast list or the sort order changes, and emits
     * nothing until both have produced a value.
     */
    private val podcastRowViewStates: Flowable<List<PodcastRowViewState>> =
        Flowables

            // Intake a tuple with the latest podcast list, combined with the latest sort order
            .combineLatest(
                podcastSource.subscribedPodcasts,
                settingsRepository.data.map { settings ->
                    settings.podcastSortOrder
                }
            )
            .map { sortPodcastList(it) }

            // Map domain to ViewState
            .map(mapper::mapAll)


    private val mutableDialogModel = MutableLiveData<LiveDataEvent<ConfirmDialogModel>>()
    val isLoading: LiveData<Boolean> = loadingCount.map { it > 0 }
    val dialogModel: LiveData<LiveDataEvent<ConfirmDialogModel>> = mutableDialogModel
    /**
     * toLiveData subscribes only while the LiveData has active observers, so this stream is not
     * held in disposables.
     */
    val items: LiveData<List<PodcastRowViewState>> = podcastRowViewStates.toLiveData()

    private val mutableShowSortOrderDialog = MutableLiveData<LiveDataEvent<SortOrder>>()
    val showSortOrderDialog: LiveData<LiveDataEvent<SortOrder>> = mutableShowSortOrderDialog

    fun unsubscribe(event: UnsubscribeEvent) {
        val confirmableEvent = event as ConfirmableUiEvent
        // A null podcast name shows as "?" in the dialog text.
        val model = ConfirmDialogModel(
            event = confirmableEvent,
            title = appContext.getString(R.string.unsubscribe),
            text = appContext.getString(R.string.dialog_delete_podcast, event.podcastName ?: "?"),
            confirmButtonText = appContext.getString(R.string.unsubscribe),
            cancelButtonText = appContext.getString(android.R.string.cancel)
        )
        mutableDialogModel.value = LiveDataEvent(model)
    }

    fun confirmEvent(event: ConfirmationEvent) {
        // In case of pressing the "Unsubscribe" button we want to trigger that.
        if (event.cancelled) {
            // No need to handle this for the unsubscribe flow, because we didn't change anything.
            return
        } else if (event.confirmedEvent is UnsubscribeEvent) {
            // Only confirmed UnsubscribeEvents act here; any other confirmed event type is
            // ignored.
            doUnsubscribe(event.confirmedEvent.podcastId)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes the settings read and any pending unsubscribe, so their callbacks no longer
        // touch LiveData.
        disposables.clear()
    }

    fun showSortingDialog(): Boolean {
        // If the read errors or the stream completes empty (firstOrError then fails),
        // onErrorReturn turns it into a failed Result, so the dialog still opens with
        // ALPHABETICALLY preselected.
        settingsRepository.data
            .take(1) // We only need to get the latest value
            .firstOrError()
            .map(Result.Companion::success)
            .onErrorReturn(Result.Companion::failure)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { getSettingsResult ->
                val selectedItem = if (getSettingsResult.isSuccess) {
                    // Success: Use the current sort order as selection
                    getSettingsResult.getOrThrow().podcastSortOrder
                } else {
                    // Error with sort order settings, we use alphabetically as fallback in this case.
                    SortOrder.ALPHABETICALLY
                }
                mutableShowSortOrderDialog.value = LiveDataEvent(selectedItem)
            }
            .addTo(disposables)

        // Returns true regardless of outcome; the dialog appears later through
        // showSortOrderDialog.
        return true
    }

    fun setSortOrder(selectedSortOrder: SortOrder) {
        // The list re-sorts when settingsRepository.data emits the new order into the
        // combineLatest above; nothing here pushes it.
        settingsRepository.settings.podcastSortOrder = selectedSortOrder
    }

    private fun doUnsubscribe(podcastId: LocalPodcastId) {
        loadingCount.value = (loadingCount.value ?: 0) + 1
        podcastUseCase.unsubscribePodcast(podcastId)

            // Map potential aborts to Result object
            .onErrorReturn(Result.Companion::failure)

            // Run on main thread because we update LiveData in onSuccess
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Runs for success and failure alike, since errors were turned into a Result; a
                // null value defaults to 1 and ends at 0.
                loadingCount.value = (loadingCount.value ?: 1) - 1
            }
            .addTo(disposables)
    }

    private fun sortPodcastList(
        listAndOrder: Pair<List<Podcast>, SortOrder>
    ): List<Podcast> {
        val (list, order) = listAndOrder
        // No else branch, so every SortOrder value needs its own case here.
        return when (order) {
            SortOrder.ALPHABETICALLY -> list.sortByTitleWithCollator()
            // Reversing the ascending result flips ties too: sortedBy is stable, so equal titles
            // or dates come out opposite to their input order.
            SortOrder.ALPHABETICALLY_REVERSED -> list.sortByTitleWithCollator().reversed()
            SortOrder.DATE_ASCENDING -> list.sortByLatestEpisode()
            SortOrder.DATE_DESCENDING -> list.sortByLatestEpisode().reversed()
        }
    }

    /**
     * Sorts the podcasts by the date of their latest episode.
     */
    private fun List<Podcast>.sortByLatestEpisode(): List<Podcast> {
        // Null latestEpisodeAt values sort first, so after reversed() in DATE_DESCENDING they end
        // up last.
        return sortedBy { podcast ->
            podcast.latestEpisodeAt
        }
    }

    private fun List<Podcast>.sortByTitleWithCollator(): List<Podcast> {
        // Compares by the default locale's rules instead of raw char codes, so accented letters
        // sort beside their base letter.
        val collator = Collator.getInstance()
        return sortedWith(compareBy(collator) { podcast ->
            podcast.title.toString()
        })
    }
}
