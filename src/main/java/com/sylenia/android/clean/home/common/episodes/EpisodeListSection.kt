/*
 * Renders one group of episodes in a sectioned RecyclerView, turning each position into an
 * EpisodeRow whose model combines the episode with section state. That state is a selected
 * position, a map of disabled episode ids and the current player state. Each mutator updates it
 * and then asks the owning EpisodeSectionAdapter to rebind only the affected rows, using
 * section-relative positions. Drag-handle and secondary-action flags are read from that adapter on
 * every bind.
 */
package com.sylenia.android.clean.home.common.episodes

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sylenia.android.R
import com.sylenia.android.clean.home.common.views.EpisodeActionsView
import com.sylenia.android.clean.home.common.views.EpisodeRow
import com.sylenia.android.clean.home.common.views.EpisodeRowListener
import com.sylenia.android.clean.home.common.views.EpisodeRowModel
import com.sylenia.android.data.common.ValidEpisodeId
import com.sylenia.android.data.repository.PlayerState
import com.sylenia.android.feeds.LocalEpisode
import io.github.luizgrp.sectionedrecyclerviewadapter.Section
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import timber.log.Timber

class EpisodeListSection(
    items: List<LocalEpisode>,
    private val headerTitle: String?,
    private val callback: EpisodeRowListener?,
    hasHeader: Boolean = true,
    private val episodeAdapter: EpisodeSectionAdapter,
    private val actionsListener: EpisodeActionsView.EpisodeActionsListener,
) : Section(
    SectionParameters.builder()
        .headerResourceId(R.layout.item_episode_header)
        .itemViewWillBeProvided() // Item views come from getItemView
        .build()
) {
    /**
     * Section-relative position of the selected row, or null; at most one row per section is
     * selected, and toggleSelection clears every other section first.
     */
    private var selectedIndex: Int? = null

    var playerState: PlayerState? = null
        set(value) {
            // Both the previously playing and the newly playing episode are rebound, so the old
            // row loses its playing state and the new one gains it; either step is skipped when
            // that value is null.
            val previous = field
            field = value
            previous?.let { notifyEpisodeChanged(it.id as ValidEpisodeId) }
            value?.let { notifyEpisodeChanged(it.id as ValidEpisodeId) }
        }

    var items: List<LocalEpisode> = items
        set(value) {
            // Replacing the list drops all disabled flags; the setter itself sends no change
            // notification.
            reset()
            field = value
        }

    /**
     * Only disabled episodes are stored; a missing key means enabled.
     */
    private val disabledMap = HashMap<ValidEpisodeId, Boolean>()

    init {
        setHasHeader(hasHeader)
        setVisible(true)
    }

    override fun getContentItemsTotal() = items.size

    override fun getItemView(parent: ViewGroup): View = EpisodeRow(parent.context)

    override fun getItemViewHolder(view: View): RecyclerView.ViewHolder {
        var row = view as EpisodeRow
        row.listener = callback
        row.actionsListener = actionsListener
        return EpisodeViewHolder(row)
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        var viewHolder = holder as EpisodeViewHolder
        viewHolder.rowView.prepareForReuse()

        val isSelected = selectedIndex?.let { it == position } ?: false
        val episode = items[position]
        // A row shows as playing only when its id matches the player's and the playback state
        // reports playing; a null player state gives false.
        val isPlaying = playerState?.id == episode.episodeId && playerState?.playbackState?.isPlaying ?: false
        val model = EpisodeRowModel(
            episode,
            isSelected,
            episodeAdapter.dragHandles,
            disabledMap[episode.episodeId] ?: false,
            episodeAdapter.rightSecondaryActionVisible,
            isPlaying
        )

        viewHolder.rowView.update(model)

    }

    override fun getHeaderViewHolder(view: View): RecyclerView.ViewHolder {
        return HeaderViewHolder(view)
    }

    override  fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder) {
        val headerHolder = holder as HeaderViewHolder
        headerHolder.text.setText(headerTitle)
    }

    fun clearSelection() {
        val index = selectedIndex
        if (index == null) {
            return
        } else {
            selectedIndex = null
            // The notify is skipped for a hidden section, but the selection is still cleared.
            if (isVisible()) {
                episodeAdapter
                    .getAdapterForSection(this)
                    .notifyItemChanged(index)
            }
        }
    }

    /**
     * Looks the episode up in this section only; if it is absent nothing changes and no row is
     * rebound.
     */
    fun setItemEnabled(episodeId: ValidEpisodeId, enabled: Boolean) {
        val index = items.indexOfFirst { it.episodeId == episodeId }
        if (index >= 0) {
            if (enabled) {
                disabledMap.remove(episodeId)
            } else {
                disabledMap[episodeId] = !enabled
            }
            episodeAdapter
                .getAdapterForSection(this)
                .notifyItemChanged(index)
        }
    }

    /**
     * Example: with row 2 selected, tapping 2 deselects it, while tapping 5 selects 5 and rebinds
     * rows 2 and 5; with nothing selected, tapping 5 simply selects it.
     */
    internal fun toggleSelection(position: Int) {
        val current = selectedIndex ?: -1

        // Clear selection of items from other sections
        episodeAdapter.clearSelection()

        val newIndex = if (current == -1) {
            // No current selection
            position
        } else if (current == position) {
            // Item is already selected, clear selection
            null
        } else {
            // Update old item
            episodeAdapter
                .getAdapterForSection(this)
                .notifyItemChanged(current)
            position
        }

        selectedIndex = newIndex

        episodeAdapter
            .getAdapterForSection(this)
            .notifyItemChanged(position)

        // The scroll target is converted from a section position to an absolute adapter position.
        callback?.smoothScrollToPosition(episodeAdapter.getAdapterForSection(this).getPositionInAdapter(position))
    }

    private fun reset() {
        disabledMap.clear()
    }

    private fun notifyEpisodeChanged(episodeId: ValidEpisodeId) {
        val index = items.indexOfFirst { it.episodeId == episodeId }
        if (index > -1) {
            episodeAdapter.getAdapterForSection(this).notifyItemChanged(index)
        }
    }

    inner class EpisodeViewHolder(val rowView: EpisodeRow) : RecyclerView.ViewHolder(rowView), ItemTouchHelperListener, SwipeOptionsHolder {
        override val supportsSwiping = true

        init {
            // The tap maps the holder's absolute position back into this section; an out-of-range
            // position is logged instead of crashing, and the listener still receives the absolute
            // position.
            rowView.setOnClickListener {
                try {
                    var position =
                        episodeAdapter.getPositionInSection(adapterPosition)

                    callback?.episodeTapped(items[position], adapterPosition)
                } catch (e: IndexOutOfBoundsException) {
                    Timber.e(e, "Error getting position in section for adapterPosition: $adapterPosition")
                }

            }
        }

        override fun onItemSelected() {
            // Dimmed while the row is picked up, restored when it is released.
            rowView.alpha = 0.75f
        }

        override fun onItemClear() {
            rowView.alpha = 1.0f
        }
    }

    class HeaderViewHolder(rowView: View) : RecyclerView.ViewHolder(rowView), SwipeOptionsHolder {
        /**
         * Headers report that they cannot be swiped.
         */
        override val supportsSwiping: Boolean = false
        val text: TextView = rowView.findViewById(R.id.text)
    }

}
