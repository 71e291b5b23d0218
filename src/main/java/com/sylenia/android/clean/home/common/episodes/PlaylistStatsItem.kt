/*
 * List item holding two preformatted strings under a constant id.
 */
package com.sylenia.android.clean.home.common.episodes

data class PlaylistStatsItem(
    val episodeCountText: String,
    val totalDurationText: String
) : EpisodeListViewItem() {
    override val id = "PlaylistStatsItem"
}
