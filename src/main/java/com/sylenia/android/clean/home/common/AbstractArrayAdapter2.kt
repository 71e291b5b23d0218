/*
 * Generic RecyclerView adapter that builds every row from viewFactory. It pushes the item at each
 * position into that row's DataItemView and reports a row click with that item, which may be null.
 */
package com.sylenia.android.clean.home.common

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class AbstractArrayAdapter2<Data>(private val clickListener: DataItemClickListener<Data>,
                             private val viewFactory: () -> DataItemView<Data>) : RecyclerView.Adapter<GenericViewHolder<Data>>() {

    var items: List<Data?> = emptyList()

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GenericViewHolder<Data> = GenericViewHolder(viewFactory())

    override fun onBindViewHolder(holder: GenericViewHolder<Data>, position: Int) {
        holder.dataItemView.data = items[position]

        holder.itemView.setOnClickListener { clickListener.itemClicked(items[position]) }
    }
}
