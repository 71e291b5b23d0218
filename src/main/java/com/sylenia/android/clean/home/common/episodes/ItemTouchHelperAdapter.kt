package com.sylenia.android.clean.home.common.episodes

interface ItemTouchHelperAdapter {
    fun onItemMove(fromPosition: Int, toPosition: Int)
    fun onItemDismiss(position: Int, direction: Int)
    fun onItemDragEnd(adapterPosition: Int)
    fun onItemDragStart(adapterPosition: Int)
}
