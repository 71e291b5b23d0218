/*
 * Holds several episode sections in one RecyclerView and bridges touch gestures and cross-section
 * queries to them. Drag callbacks go to episodeListChangeListener, and moves are reported in
 * section-relative positions without reordering any data here. Lookups and bulk updates walk every
 * section and skip any that is not an EpisodeListSection.
 */
package com.sylenia.android.clean.home.common.episodes

import com.sylenia.android.data.common.ValidEpisodeId
import com.sylenia.android.feeds.LocalEpisode
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter
import timber.log.Timber

class EpisodeSectionAdapter(
    val rightSecondaryActionVisible: Boolean
) : SectionedRecyclerViewAdapter(), ItemTouchHelperAdapter {
    /**
     * Read by each section when it binds a row, so a change shows only on rows that are rebound.
     */
    var dragHandles = false
    var episodeListChangeListener: EpisodeListChangeListener? = null

    override fun onItemMove(fromPosition: Int, toPosition: Int) {
        getSectionForPosition(fromPosition).let { sourceSection ->
            if (getSectionForPosition(toPosition) != sourceSection) {
                Timber.w("Moving between sections is not possible (yet)")
                return
            }

            // Example: if a section's header sits at adapter position 0 and its rows at 1 to 4, a
            // move from 2 to 4 is reported as 1 to 3.
            val positionInSectionBefore = getPositionInSection(fromPosition)
            val positionInSectionAfter = getPositionInSection(toPosition)

            this.episodeListChangeListener?.onItemMove(sourceSection, positionInSectionBefore, positionInSectionAfter)
        }

    }

    override fun onItemDismiss(position: Int, direction: Int) {
    }

    /**
     * The id is the hash of the episode guid, so the same episode keeps its id across list
     * updates; negative positions and rows outside episode sections yield -1.
     */
    override fun getItemId(position: Int): Long {
        if (position < 0) return -1
        val positionInSection = getPositionInSection(position)
        val section = getSectionForPosition(position)
        (section as? EpisodeListSection)?.let {
            return it.items[positionInSection].episodeId.guid.hashCode().toLong()
        } ?: run {
            return -1
        }
    }

    override fun onItemDragEnd(adapterPosition: Int) {
        this.episodeListChangeListener?.onItemDragEnd()
    }

    override fun onItemDragStart(adapterPosition: Int) {
        this.episodeListChangeListener?.onItemDragStart()
    }

    fun clearSelection() {
        getCopyOfSectionsMap().forEach { entry ->
            (entry.value as? EpisodeListSection)?.let {
                it.clearSelection()
            }
        }
    }

    fun setItemEnabled(episodeId: ValidEpisodeId, isEnabled: Boolean) {
        getCopyOfSectionsMap().forEach { entry ->
            (entry.value as? EpisodeListSection)?.let {
                it.setItemEnabled(episodeId, isEnabled)
            }
        }
    }

    fun getItemForAdapterPosition(adapterPosition: Int): LocalEpisode? {
        if (adapterPosition < 0) return null
        val positionInSection = getPositionInSection(adapterPosition)
        val section = getSectionForPosition(adapterPosition)
        return (section as? EpisodeListSection)?.let {
            it.items[positionInSection]
        }
    }

    /**
     * Sections are searched in map order and the first match wins; its section index is converted
     * to an absolute adapter position, and null means no section holds the id.
     */
    fun getAdapterPositionForItem(episodeId: ValidEpisodeId): Int? {
        getCopyOfSectionsMap().forEach { entry ->
            (entry.value as? EpisodeListSection)?.let {
                val index = it.items.map {i -> i.episodeId }.indexOf(episodeId)
                if (index > -1) {
                    return getAdapterForSection(entry.value).getPositionInAdapter(index)
                }
            }
        }
        return null
    }

    /**
     * Counts episode rows only; headers and other section types add nothing.
     */
    fun getEpisodeCount(): Int {
        val sizes = getCopyOfSectionsMap().map { entry ->
            (entry.value as? EpisodeListSection)?.let {
                return@map it.items.size
            } ?: run {
                return@map 0
            }
        }

        return sizes.sum()
    }
}
