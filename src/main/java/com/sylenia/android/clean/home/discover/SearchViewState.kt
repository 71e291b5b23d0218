/*
 * Immutable search UiState whose setLoading and setError return copies, leaving results and
 * refresh unchanged. initial is not loading, has no error, has empty results and no refresh.
 */
package com.sylenia.android.clean.home.discover

import com.sylenia.android.clean.home.common.UiState
import com.sylenia.android.feeds.Podcast

data class SearchViewState(
    override val loading: Boolean = false,
    override val error: Boolean = false,
    val results: List<Podcast> = listOf(),
    val refresh: Boolean = false
) : UiState {

    override fun setLoading(loading: Boolean): UiState {
        return copy(loading = loading)
    }

    override fun setError(error: Boolean): UiState {
        return copy(error = error)
    }

    companion object {
        val initial = SearchViewState()
    }
}
