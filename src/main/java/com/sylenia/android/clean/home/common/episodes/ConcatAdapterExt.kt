/*
 * Extension helpers translate between flat ConcatAdapter positions and episode rows held by
 * EpisodeAdapter children. They find offsets by summing the item counts of earlier children. Other
 * child adapters add to those offsets but yield no rows.
 */
package com.sylenia.android.clean.home.common.episodes

import androidx.recyclerview.widget.ConcatAdapter
import com.sylenia.android.clean.home.common.episodes.adapters.EpisodeAdapter
import com.sylenia.android.clean.home.common.views.EpisodeRowModel
import com.sylenia.android.data.common.ValidEpisodeId

fun ConcatAdapter.getItemForAdapterPosition(adapterPosition: Int): EpisodeRowModel? {
    if (adapterPosition < 0) {
        return null
    }
    var itemsBeforeAdapter = 0
    var adapterIndex = 0
    // Skip the child adapters that lie entirely before adapterPosition
    while (adapterPosition > itemsBeforeAdapter + adapters[adapterIndex].itemCount - 1 && adapterIndex < adapters.size - 1) {
        itemsBeforeAdapter += adapters[adapterIndex].itemCount
        adapterIndex++
    }
    // Example: with children of 3 and 5 items and position 4, the loop stops at the second child
    // with 3 items before it, so the relative position is 1.
    val relativePosition = adapterPosition - itemsBeforeAdapter
    // A position past the last child's items, such as 10 in that example, gives null.
    return if (relativePosition < adapters[adapterIndex].itemCount) {
        val adapter = adapters[adapterIndex] as? EpisodeAdapter
        val adapterItem = adapter?.currentList?.get(relativePosition)
        adapterItem
    } else null
}

fun ConcatAdapter.getAdapterPositionForItem(episodeId: ValidEpisodeId): Int? {
    var itemsBeforeAdapter = 0
    adapters.forEach { adapter ->
        val episodeAdapter = adapter as? EpisodeAdapter
        val relativePosition =
            episodeAdapter?.currentList?.indexOfFirst { it.episode.episodeId.guid == episodeId.guid } ?: -1
        if (relativePosition > -1) {
            return itemsBeforeAdapter + relativePosition
        }
        // Children that are not EpisodeAdapter still shift later positions by their item count.
        itemsBeforeAdapter += adapter.itemCount
    }
    return null
}

/**
 * Only EpisodeAdapter children are counted.
 */
val ConcatAdapter.episodeCount: Int
    get() = adapters.filterIsInstance<EpisodeAdapter>().sumOf { it.itemCount }
