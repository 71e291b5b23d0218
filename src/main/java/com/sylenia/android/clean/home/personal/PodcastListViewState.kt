package com.sylenia.android.clean.home.personal

import com.sylenia.android.clean.home.common.UiState
import com.sylenia.android.feeds.Podcast

/**
 * A ViewState within an MVVM architecture describes the UI state at one point in time.
 * It's passed from the ViewModel to the Ui, which then shows its data on screen.
 */
data class PodcastListViewState(
    override val error: Boolean = false,
    override val loading: Boolean = false,
    val items: List<Podcast>
) : UiState {

    /**
     * These return modified copies, so the state stays immutable and can be compared safely
     * between emissions.
     */
    override fun setError(error: Boolean): PodcastListViewState = copy(error = error)
    override fun setLoading(loading: Boolean): PodcastListViewState = copy(loading = loading)

    companion object {
        // This is the state before any data arrives: no error, not loading, and an empty list.
        val initial: PodcastListViewState =
            PodcastListViewState(
                error = false,
                loading = false,
                items = emptyList()
            )
        const val TOAST_ID_UNDO = 1
    }
}
