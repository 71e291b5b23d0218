/*
 * Contract for reacting to row gestures in a RecyclerView: a row moved between two positions, a
 * row dismissed in a direction, and a drag that starts at a position and later ends.
 */
package com.sylenia.android.clean.home.playlist

import androidx.recyclerview.widget.RecyclerView

interface ItemTouchHelperAdapter {
    fun onItemMove(
        adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>,
        fromPosition: Int,
        toPosition: Int
    )

    fun onItemDismiss(
        adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>,
        position: Int,
        direction: Int
    )

    fun onItemDragStart(
        adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>,
        position: Int
    )

    fun onItemDragEnd()
}
