/*
 * A lifecycle-bound observer watches the RecyclerView adapter for item moves. When a move starts
 * or ends at the first visible position, it re-pins that position at its current on-screen offset.
 * observe creates it and registers it with the lifecycle, and onStart and onStop attach and detach
 * the adapter observer.
 */
package com.sylenia.android.clean.home.playlist

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Keeps the first visible item in place when an item is moved from or to
 * the first visible position, so the list does not scroll away during a drag.
 */
class RecyclerViewOnDragFistItemScrollSuppressor private constructor(
    lifecycleOwner: LifecycleOwner,
    private val recyclerView: RecyclerView
) : DefaultLifecycleObserver {

    private val adapterDataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            suppressScrollIfNeeded(fromPosition, toPosition)
        }
    }

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }
    companion object {
        fun observe(lifecycleOwner: LifecycleOwner, recyclerView: RecyclerView) =
            RecyclerViewOnDragFistItemScrollSuppressor(lifecycleOwner, recyclerView)
    }

    /**
     * Nothing is registered if no adapter is set yet; an adapter assigned later is not observed
     * until the next start.
     */
    override fun onStart(owner: LifecycleOwner) {
        recyclerView.adapter?.registerAdapterDataObserver(adapterDataObserver)
    }

    override fun onStop(owner: LifecycleOwner) {
        recyclerView.adapter?.unregisterAdapterDataObserver(adapterDataObserver)
    }

    /**
     * fromPosition wins when both ends are first visible, and -1 means neither is, so no scroll
     * happens. The layout manager must be a LinearLayoutManager, or the cast throws.
     */
    private fun suppressScrollIfNeeded(fromPosition: Int, toPosition: Int) {
        val itemPositionToScrollToWithOffset =
            (recyclerView.layoutManager as LinearLayoutManager)
                .let { manager ->
                    if (manager.isFirstVisibleItem(fromPosition)) fromPosition
                    else if (manager.isFirstVisibleItem(toPosition)) toPosition
                    else -1
                }

        if (itemPositionToScrollToWithOffset == -1) return

        (recyclerView.layoutManager as LinearLayoutManager)
            .scrollToPositionWithCalculatedOffset(itemPositionToScrollToWithOffset)
    }
}

private fun LinearLayoutManager.isFirstVisibleItem(position: Int): Boolean =
    position == this.findFirstVisibleItemPosition()

/**
 * The offset is the view's decorated top minus its top decoration height, which keeps the item
 * where it sits on screen. If the view is not laid out, 0 puts the item at the top.
 */
private fun LinearLayoutManager.scrollToPositionWithCalculatedOffset(position: Int) {
    val itemView = this.findViewByPosition(position)
    val offset =
        if (itemView == null) 0
        else getDecoratedTop(itemView) - getTopDecorationHeight(itemView)
    scrollToPositionWithOffset(position, offset)
}
