/*
 * Receives the clicked row's item, which may be null because adapter lists allow null items.
 */
package com.sylenia.android.clean.home.common

interface DataItemClickListener<Data> {
    fun itemClicked(item: Data?)
}
