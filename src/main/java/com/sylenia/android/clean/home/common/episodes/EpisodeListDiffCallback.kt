/*
 * Compares two episode lists for DiffUtil by the same rules as EpisodeDiffUtilCallback: guid
 * equality decides which entries are the same episode, and full equality decides whether a matched
 * episode must be rebound.
 */
package com.sylenia.android.clean.home.common.episodes

import androidx.recyclerview.widget.DiffUtil
import com.sylenia.android.feeds.LocalEpisode

class EpisodeListDiffCallback(
    private val oldItems: List<LocalEpisode>,
    private val newItems: List<LocalEpisode>
) : DiffUtil.Callback() {

    override fun getOldListSize() = oldItems.size

    override fun getNewListSize() = newItems.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldItems[oldItemPosition].episodeId.guid == newItems[newItemPosition].episodeId.guid

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldItems[oldItemPosition] == newItems[newItemPosition]
}
