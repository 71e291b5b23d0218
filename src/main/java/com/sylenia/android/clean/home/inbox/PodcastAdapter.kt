/*
 * Shows podcast cells in a list where one tap selects a podcast and a second tap on the same row
 * clears it. Each click goes from the view holder to toggleSelection, which updates selectedIndex,
 * redraws every row and passes the chosen LocalPodcastId, or an empty list, to the PodcastFilter.
 * onBindViewHolder then works out each cell's expanded and grayed-out state from selectedIndex.
 */
package com.sylenia.android.clean.home.inbox

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.sylenia.android.clean.home.common.episodes.PodcastButtonViewState
import com.sylenia.android.data.common.LocalPodcastId

class PodcastAdapter(private val podcastFilterFragment: PodcastFilter) :
    RecyclerView.Adapter<PodcastAdapter.PodcastViewHolder>() {

    private var selectedIndex: Int? = null
    /**
     * Assigning a new list does not notify the adapter by itself.
     */
    var items: List<PodcastButtonViewState> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PodcastViewHolder {
        val context = parent.context
        val cell = PodcastButtonCell(context)
        return PodcastViewHolder(cell)
    }

    override fun getItemCount(): Int = items.count()

    override fun onBindViewHolder(holder: PodcastViewHolder, position: Int) {
        val selectedIndex = this.selectedIndex
        // With selectedIndex 2, row 2 is expanded and not grayed while rows 0 and 1 are grayed;
        // with null, no row is either.
        val expanded = selectedIndex != null && position == selectedIndex

        holder.cell.podcast = items[position]
        holder.cell.isExpanded = expanded
        holder.cell.grayedOut = ((selectedIndex ?: -1) > -1
                && (this.selectedIndex != position))
    }

    private fun toggleSelection(position: Int, rowView: PodcastButtonCell) {
        if ((selectedIndex ?: -1) == position) {
            // de-select
            selectedIndex = null
            podcastFilterFragment.setPodcastFilter(emptyList())
            notifyDataSetChanged()
        } else {
            // select a row
            selectedIndex = position
            notifyDataSetChanged()

            // A podcast whose id is not a LocalPodcastId still selects the row but sets an empty
            // filter.
            val ids = (rowView.podcast?.podcastId as? LocalPodcastId)
                ?.let { listOf(it) } ?: emptyList()
            podcastFilterFragment.setPodcastFilter(ids)
        }
    }

    /**
     * Only clears the highlight and redraws; it does not call setPodcastFilter.
     */
    fun clearSelection() {
        if (selectedIndex == null) return
        selectedIndex = null
        notifyDataSetChanged()
    }

    inner class PodcastViewHolder(val cell: PodcastButtonCell) : RecyclerView.ViewHolder(cell) {
        init {
            cell.setOnClickListener { toggleSelection(adapterPosition, cell) }
        }
    }
}
