/*
 * Shows a single status row for the LOADING and ERROR states, and no row while IDLE. update stores
 * the new state and sends the notify call that matches how the row count moved, so the
 * RecyclerView animates the row in or out.
 */
package com.sylenia.android.clean.home.common.episodes.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sylenia.android.R
import com.sylenia.android.clean.home.common.episodes.LoadingItem

class LoadingAdapter(
    initialLoadingState: LoadingState = LoadingState.IDLE
) : RecyclerView.Adapter<LoadingAdapter.LoadingItemViewHolder>(),
    IEpisodeListAdapter<LoadingItem> {

    private var loadingState: LoadingState = initialLoadingState

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LoadingItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return LoadingItemViewHolder(
            inflater.inflate(R.layout.item_episode_loading, parent, false)
        )
    }

    override fun onBindViewHolder(holder: LoadingItemViewHolder, position: Int) {
        // nothing to do here ¯\_(ツ)_/¯
    }

    override fun getItemCount(): Int {
        return if (loadingState == LoadingState.IDLE) 0 else 1
    }

    override fun update(value: LoadingItem) {
        // Captured before loadingState changes, because itemCount reads it. For example, LOADING
        // to ERROR gives previousCount 1 and a non-IDLE state, so only the third branch fires and
        // the row is rebound.
        val previousCount = itemCount
        loadingState = value.state

        // The notify call must match the change in count: 1 to 0 is a removal, 0 to 1 an
        // insertion; a shown row is refreshed, and while idle there is no row to refresh.
        when {
            previousCount == 1 && value.state == LoadingState.IDLE -> notifyItemRemoved(0)
            previousCount == 0 && value.state != LoadingState.IDLE -> notifyItemInserted(0)
            previousCount == 1 -> notifyItemChanged(0)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return R.layout.item_episode_loading
    }

    enum class LoadingState {
        IDLE, LOADING, ERROR
    }

    class LoadingItemViewHolder(rowView: View) : RecyclerView.ViewHolder(rowView) {
        val text: TextView = rowView.findViewById(R.id.text)
    }
}
