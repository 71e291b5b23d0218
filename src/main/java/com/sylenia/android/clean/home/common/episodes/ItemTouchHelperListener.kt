package com.sylenia.android.clean.home.common.episodes

interface ItemTouchHelperListener {
    fun onItemSelected()
    fun onItemClear()
}
