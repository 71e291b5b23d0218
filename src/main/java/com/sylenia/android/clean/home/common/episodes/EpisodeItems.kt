/*
 * List item that carries a caller-given id and a list of episode rows.
 */
package com.sylenia.android.clean.home.common.episodes

import com.sylenia.android.clean.home.common.views.EpisodeRowModel

data class EpisodeItems(
    override val id: String,
    val episodes: List<EpisodeRowModel>
) : EpisodeListViewItem() {
}
