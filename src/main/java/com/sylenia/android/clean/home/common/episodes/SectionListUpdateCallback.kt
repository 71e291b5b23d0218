/*
 * Relays DiffUtil results for one section to the RecyclerView, passing section-relative positions
 * through getAdapterForSection so each change lands on the right absolute rows.
 */
package com.sylenia.android.clean.home.common.episodes

import androidx.recyclerview.widget.ListUpdateCallback
import io.github.luizgrp.sectionedrecyclerviewadapter.Section

class SectionListUpdateCallback(
    private val adapter: EpisodeSectionAdapter,
    private val section: Section,
) : ListUpdateCallback {

    override fun onChanged(position: Int, count: Int, payload: Any?) {
        adapter.getAdapterForSection(section).notifyItemRangeChanged(position, count)
    }

    override fun onMoved(fromPosition: Int, toPosition: Int) {
        adapter.getAdapterForSection(section).notifyItemMoved(fromPosition, toPosition)
    }

    override fun onInserted(position: Int, count: Int) {
        adapter.getAdapterForSection(section).notifyItemRangeInserted(position, count)
    }

    override fun onRemoved(position: Int, count: Int) {
        adapter.getAdapterForSection(section).notifyItemRangeRemoved(position, count)
        // Selection is stored as a position, so after rows are removed it could point at a
        // different or missing episode; it is cleared in every section.
        this.adapter.clearSelection()
    }
}
