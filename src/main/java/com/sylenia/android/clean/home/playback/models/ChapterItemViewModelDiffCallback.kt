/*
 * Tells RecyclerView's DiffUtil how the chapter rows changed between two lists. Rows are matched
 * by their id first, then compared in full to decide whether a matched row needs rebinding.
 */
package com.sylenia.android.clean.home.playback.models

import androidx.recyclerview.widget.DiffUtil

class ChapterItemViewModelDiffCallback(
        private val oldList: List<ChapterItemViewModel>,
        private val newList: List<ChapterItemViewModel>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldList.size
    override fun getNewListSize(): Int = newList.size

    /**
     * Rows count as the same item when their id, the chapter start, matches.
     */
    override fun areItemsTheSame(
            oldItemPosition: Int,
            newItemPosition: Int
    ): Boolean = oldList[oldItemPosition].id == newList[newItemPosition].id
    /**
     * Data class equality compares every field, so a change in progress or playing state counts as
     * changed content and rebinds the row.
     */
    override fun areContentsTheSame(
            oldItemPosition: Int,
            newItemPosition: Int
    ): Boolean =  oldList[oldItemPosition] == newList[newItemPosition]
}
