/*
 * Shows an optional section header with one title string, as zero rows or one. update swaps in the
 * new SectionHeaderItem and compares visibility before and after. It then sends the insert, remove
 * or change notification that keeps the RecyclerView in step with getItemCount.
 */
package com.sylenia.android.clean.home.common.episodes.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sylenia.android.R
import com.sylenia.android.clean.home.common.episodes.SectionHeaderItem
import com.sylenia.android.clean.home.common.episodes.SwipeOptionsHolder

class TitleAdapter(val id: String) : RecyclerView.Adapter<TitleAdapter.HeaderViewHolder>(),
    IEpisodeListAdapter<SectionHeaderItem> {

    /**
     * Placeholder that holds the adapter's id until the first update. Only its isVisible value
     * decides whether the row exists.
     */
    private var content: SectionHeaderItem = SectionHeaderItem(id, 0, false)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeaderViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return HeaderViewHolder(
            inflater.inflate(R.layout.item_episode_header, parent, false)
        )
    }

    override fun onBindViewHolder(holder: HeaderViewHolder, position: Int) {
        // Visibility is set on each bind because the root view may come from an earlier binding.
        holder.root.visibility = if (!content.isVisible) View.GONE else View.VISIBLE
        // titleResId must be a string resource id, since setText with an int loads a resource.
        holder.text.setText(content.titleResId)
    }

    override fun getItemCount(): Int {
        return if (content.isVisible) 1 else 0
    }

    override fun update(value: SectionHeaderItem) {
        val existing = content
        content = value

        // Same transitions as the loading row: hidden to visible inserts, visible to hidden
        // removes, a visible header is refreshed, and a hidden one has no row to refresh.
        when {
            existing.isVisible && !value.isVisible -> notifyItemRemoved(0)
            !existing.isVisible && value.isVisible -> notifyItemInserted(0)
            // For example, visible to visible with a new title reaches this branch, so
            // onBindViewHolder runs again and loads the new string.
            value.isVisible -> notifyItemChanged(0)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return R.layout.item_episode_header
    }

    class HeaderViewHolder(rowView: View) : RecyclerView.ViewHolder(rowView), SwipeOptionsHolder {
        /**
         * Headers opt out of swiping, unlike episode rows.
         */
        override val supportsSwiping: Boolean = false
        val root: View = rowView
        val text: TextView = rowView.findViewById(R.id.text)
    }
}
