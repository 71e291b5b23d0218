/*
 * List item that wraps a LoadingAdapter state under a constant id, whatever the state.
 */
package com.sylenia.android.clean.home.common.episodes

import com.sylenia.android.clean.home.common.episodes.adapters.LoadingAdapter

data class LoadingItem(
    val state: LoadingAdapter.LoadingState,
) : EpisodeListViewItem() {
    override val id = "LoadingItem"
}
