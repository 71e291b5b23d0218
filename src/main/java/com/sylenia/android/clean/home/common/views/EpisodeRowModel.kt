package com.sylenia.android.clean.home.common.views

import com.sylenia.android.feeds.LocalEpisode

/**
 * Display state for one row; every flag defaults to false.
 */
data class EpisodeRowModel(
	val episode: LocalEpisode,
	/* whether the item is in expanded state or not. */
	val expanded: Boolean = false,
	/* Whether or not to show the drag handle. */
	val dragHandleActive: Boolean = false,
	/* Whether or not the UI item should be disabled. */
	val disabled: Boolean = false,
	val rightSecondaryActionVisible: Boolean = false,
	val isPlaying: Boolean = false /*whether or not the episode is currently playing.*/
) {
	companion object {
		/**
		 * Row state before any real episode is bound.
		 */
		val initial = EpisodeRowModel(episode = LocalEpisode.NULL)
	}
}
