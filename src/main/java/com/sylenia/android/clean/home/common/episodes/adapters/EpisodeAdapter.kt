/*
 * Shows episode rows and diffs each new list against the last, so only changed rows rebind. update
 * submits the episodes from an EpisodeItems, and ListAdapter diffs them with
 * EpisodeItemDiffCallback before binding. Each row is an EpisodeRow built in code and wired to the
 * shared listeners. Its holder turns taps into episodeTapped calls and dims while a drag selects
 * it.
 */
package com.sylenia.android.clean.home.common.episodes.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.sylenia.android.R
import com.sylenia.android.clean.home.common.episodes.DraggableItemStateReceiver
import com.sylenia.android.clean.home.common.episodes.EpisodeItems
import com.sylenia.android.clean.home.common.episodes.SwipeOptionsHolder
import com.sylenia.android.clean.home.common.views.EpisodeActionsView
import com.sylenia.android.clean.home.common.views.EpisodeRow
import com.sylenia.android.clean.home.common.views.EpisodeRowListener
import com.sylenia.android.clean.home.common.views.EpisodeRowModel
import com.sylenia.android.data.common.ValidEpisodeId

class EpisodeAdapter(
    val callback: EpisodeRowListener?,
    private val actionsListener: EpisodeActionsView.EpisodeActionsListener
) : ListAdapter<EpisodeRowModel, EpisodeAdapter.EpisodeViewHolder>(EpisodeItemDiffCallback()),
    IEpisodeListAdapter<EpisodeItems> {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EpisodeViewHolder {
        val rowView = EpisodeRow(parent.context).apply {
            listener = callback
            this.actionsListener = this@EpisodeAdapter.actionsListener
        }
        // Taps go through the holder's lambda, so the position is read when the tap happens rather
        // than when the holder is created, and a null callback drops the tap.
        return EpisodeViewHolder(rowView) { validEpisodeId, i ->
            callback?.episodeTapped(validEpisodeId, i)
        }
    }

    override fun onBindViewHolder(holder: EpisodeViewHolder, position: Int) {
        // prepareForReuse runs before every update because holders are recycled across positions.
        holder.rowView.prepareForReuse()
        val item = getItem(position)
        holder.update(item)
    }

    override fun update(value: EpisodeItems) {
        submitList(value.episodes)
    }

    override fun getItemViewType(position: Int): Int {
        // The layout id serves as the view type, an int that differs from the other adapters'
        // types in this package.
        return R.layout.item_episode
    }

    class EpisodeViewHolder(
        val rowView: EpisodeRow,
        val onClick: (ValidEpisodeId, Int) -> Unit,
    ) : RecyclerView.ViewHolder(rowView), DraggableItemStateReceiver, SwipeOptionsHolder {

        override val supportsSwiping: Boolean = true

        init {
            rowView.setOnClickListener {
                // absoluteAdapterPosition is the position in the RecyclerView's top-level adapter,
                // not within this one, and is NO_POSITION once the holder no longer has a
                // position.
                onClick.invoke(rowView.episodeId, absoluteAdapterPosition)
            }
        }

        fun update(model: EpisodeRowModel) {
            rowView.update(model)
        }

        override fun onItemSelected() {
            rowView.alpha = 0.75f
        }

        override fun onItemClear() {
            rowView.alpha = 1f
        }
    }

    class EpisodeItemDiffCallback : DiffUtil.ItemCallback<EpisodeRowModel>() {
        override fun areItemsTheSame(
            oldItem: EpisodeRowModel,
            newItem: EpisodeRowModel
        ): Boolean {
            // Identity is the episode guid, so an episode that is edited or moved is diffed as the
            // same item instead of being removed and reinserted.
            return oldItem.episode.episodeId.guid == newItem.episode.episodeId.guid
        }

        override fun areContentsTheSame(
            oldItem: EpisodeRowModel,
            newItem: EpisodeRowModel
        ): Boolean {
            return oldItem == newItem
        }
    }
}
