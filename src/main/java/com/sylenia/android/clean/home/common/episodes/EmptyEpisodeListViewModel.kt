/*
 * Holds an optional image plus title and text strings for an empty list.
 */
package com.sylenia.android.clean.home.common.episodes

import android.graphics.drawable.Drawable

data class EmptyEpisodeListViewModel(
    val image: Drawable?,
    val title: String,
    val text: String,
)
