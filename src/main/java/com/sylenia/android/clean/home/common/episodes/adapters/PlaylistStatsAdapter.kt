/*
 * Shows one summary row with the total duration and the episode count. Before the first update the
 * list is empty and no row shows. Each update replaces the list with a one-element list, and
 * ListAdapter diffs that element against the previous one to decide whether to rebind.
 */
package com.sylenia.android.clean.home.common.episodes.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.sylenia.android.R
import com.sylenia.android.clean.home.common.episodes.PlaylistStatsItem

class PlaylistStatsAdapter :
    ListAdapter<PlaylistStatsItem, PlaylistStatsAdapter.ViewHolder>(PlaylistStatsItemDiffCallback()),
    IEpisodeListAdapter<PlaylistStatsItem> {

    init {
        // RecyclerView does not restore saved layout state while an adapter reports PREVENT, and
        // this class never changes the policy.
        stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return ViewHolder(
            inflater.inflate(R.layout.item_episode_stats, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Null texts become empty strings, so a rebound row never keeps the previous values.
        holder.totalDuration.text = currentList[position].totalDurationText ?: ""
        holder.episodeCount.text = currentList[position].episodeCountText ?: ""
    }

    override fun update(value: PlaylistStatsItem) {
        submitList(listOf(value))
    }

    override fun getItemViewType(position: Int): Int {
        return R.layout.item_episode_stats
    }

    class PlaylistStatsItemDiffCallback : DiffUtil.ItemCallback<PlaylistStatsItem>() {
        override fun areItemsTheSame(
            oldItem: PlaylistStatsItem,
            newItem: PlaylistStatsItem
        ): Boolean {
            // Identity is the hash code. When it differs, DiffUtil treats the new stats as a
            // removal plus an insertion. When it matches, equals below decides whether to rebind.
            return oldItem.hashCode() == newItem.hashCode()
        }

        override fun areContentsTheSame(
            oldItem: PlaylistStatsItem,
            newItem: PlaylistStatsItem
        ): Boolean {
            return oldItem == newItem
        }
    }

    class ViewHolder(rowView: View) : RecyclerView.ViewHolder(rowView) {
        val totalDuration: TextView = rowView.findViewById(R.id.totalDuration)
        val episodeCount: TextView = rowView.findViewById(R.id.episodeCount)
    }
}
