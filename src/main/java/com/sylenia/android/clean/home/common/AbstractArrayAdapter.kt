/*
 * Base RecyclerView adapter over a list of nullable items whose count is items.size; subclasses
 * create and bind the views.
 */
package com.sylenia.android.clean.home.common

import androidx.recyclerview.widget.RecyclerView

abstract class AbstractArrayAdapter<T : Any, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {

    var items: List<T?> = emptyList()

    override fun getItemCount() = items.size
    private var selectedIndex: Int? = null
}
