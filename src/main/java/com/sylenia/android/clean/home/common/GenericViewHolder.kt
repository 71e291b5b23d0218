/*
 * View holder whose item view is the DataItemView that AbstractArrayAdapter2 binds data into.
 */
package com.sylenia.android.clean.home.common

import androidx.recyclerview.widget.RecyclerView

class GenericViewHolder<Data>(val dataItemView: DataItemView<Data>) : RecyclerView.ViewHolder(dataItemView)
