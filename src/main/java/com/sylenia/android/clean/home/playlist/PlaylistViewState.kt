/*
 * Immutable UI state for the playlist, holding loading and error flags and the episodes. Each
 * setter returns a copy with one flag changed, and initial is empty, not loading and has no error.
 */
package com.sylenia.android.clean.home.playlist

import com.sylenia.android.clean.home.common.UiState
import com.sylenia.android.feeds.LocalEpisode

data class PlaylistViewState(
    override val loading: Boolean,
    val items: List<LocalEpisode>,
    override val error: Boolean
) : UiState {
    override fun setError(error: Boolean): UiState = copy(error = error)
    override fun setLoading(loading: Boolean): UiState = copy(loading = loading)

    companion object {
        val initial = PlaylistViewState(false, emptyList(), false)
    }
}
