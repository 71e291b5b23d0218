/*
 * Tells DiffUtil how to compare two episode lists: entries count as the same item when their
 * episode guids are equal, and a matched pair counts as unchanged only when the two LocalEpisode
 * objects are equal.
 */
package com.sylenia.android.clean.home.common.episodes

import androidx.recyclerview.widget.DiffUtil
import com.sylenia.android.feeds.LocalEpisode

class EpisodeDiffUtilCallback(
    private val old: List<LocalEpisode>,
    private val nu: List<LocalEpisode>,
) : DiffUtil.Callback() {
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        old[oldItemPosition].episodeId.guid == nu[newItemPosition].episodeId.guid

    override fun getOldListSize(): Int = this.old.size

    override fun getNewListSize(): Int = this.nu.size

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        old[oldItemPosition] == nu[newItemPosition]
}
