/*
 * A header row in the episode list with a string resource title and a visibility flag.
 */
package com.sylenia.android.clean.home.common.episodes

import androidx.annotation.StringRes

data class SectionHeaderItem(
    override val id: String,
    @StringRes val titleResId: Int,
    val isVisible: Boolean
) : EpisodeListViewItem()
