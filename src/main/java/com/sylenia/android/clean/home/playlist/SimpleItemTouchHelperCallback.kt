/*
 * Connects RecyclerView drag gestures to an ItemTouchHelperAdapter. A drag starts on long press
 * and runs through onSelectedChanged at the start, onMove for each step and clearView at the end.
 * Each event passes the row's own adapter and its position there, and the row's holder is told of
 * selection and release when it implements DraggableItemStateReceiver.
 */
package com.sylenia.android.clean.home.playlist

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.sylenia.android.clean.home.common.episodes.DraggableItemStateReceiver
import com.sylenia.android.clean.home.common.episodes.adapters.EpisodeAdapter

/**
 * Lets episode rows be dragged up and down by a long press and reports the drag to the
 * [ItemTouchHelperAdapter]. Positions are those within the row's own adapter, so a row moves only
 * among the rows of its adapter. Headers and stats rows don't move; nothing is swiped.
 */
class SimpleItemTouchHelperCallback(
    private val adapter: ItemTouchHelperAdapter
) : ItemTouchHelper.Callback() {

    override fun isLongPressDragEnabled(): Boolean = true

    override fun isItemViewSwipeEnabled(): Boolean = false

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // Any holder other than EpisodeAdapter.EpisodeViewHolder gets 0 and cannot be picked up.
        // Swipe flags are always 0.
        val dragFlags = if (viewHolder is EpisodeAdapter.EpisodeViewHolder) {
            ItemTouchHelper.UP or ItemTouchHelper.DOWN
        } else {
            0
        }
        return makeMovementFlags(dragFlags, 0)
    }

    override fun canDropOver(
        recyclerView: RecyclerView,
        current: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean = current.bindingAdapter === target.bindingAdapter

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        // A holder no longer bound to an adapter, or a target in another adapter, makes onMove
        // return false, and nothing is reported to the adapter.
        val bindingAdapter = viewHolder.bindingAdapter ?: return false
        if (bindingAdapter !== target.bindingAdapter) return false
        adapter.onItemMove(bindingAdapter, viewHolder.bindingAdapterPosition, target.bindingAdapterPosition)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        viewHolder.bindingAdapter?.let { adapter.onItemDismiss(it, viewHolder.bindingAdapterPosition, direction) }
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        // The drag start is reported only for a non-null holder in the drag state. The idle call
        // at a drag's end passes null and reaches only super.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
            viewHolder.bindingAdapter?.let { adapter.onItemDragStart(it, viewHolder.bindingAdapterPosition) }
            (viewHolder as? DraggableItemStateReceiver)?.onItemSelected()
        }
        super.onSelectedChanged(viewHolder, actionState)
    }

    /**
     * super resets the view first, then the holder is told it was released, and onItemDragEnd is
     * called last with no arguments.
     */
    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        (viewHolder as? DraggableItemStateReceiver)?.onItemClear()
        adapter.onItemDragEnd()
    }
}
