/*
 * Contract with two no-argument callbacks for a draggable item's state.
 */
package com.sylenia.android.clean.home.common.episodes

interface DraggableItemStateReceiver {
    fun onItemSelected()
    fun onItemClear()
}
