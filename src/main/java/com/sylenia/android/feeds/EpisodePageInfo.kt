/*
 * Describes one loaded slice of episodes and whether more remain after it.
 */
package com.sylenia.android.feeds

import com.sylenia.android.data.common.Page

data class EpisodePageInfo(
    val startIndex: Int,
    val count: Int,
    val hasMore: Boolean,
) {
    constructor(page: Page, hasMore: Boolean) : this(page.startIndex, page.count, hasMore)
}
