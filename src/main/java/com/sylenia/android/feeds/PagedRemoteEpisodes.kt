/*
 * Pairs one page of remote episodes with its paging info; only the shared invalid instance itself
 * reports isInvalid.
 */
package com.sylenia.android.feeds

data class PagedRemoteEpisodes(
    val items: List<RemoteEpisode>,
    val pageInfo: EpisodePageInfo
) {

    val isInvalid: Boolean
        get() = this === invalid

    companion object {

        val invalid = PagedRemoteEpisodes(
            listOf(),
            EpisodePageInfo(-1, 0, false)
        )
    }
}
