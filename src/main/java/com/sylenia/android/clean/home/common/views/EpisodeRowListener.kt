/*
 * Callbacks for a row's host. EpisodeRow calls episodeDetails from its primary button and
 * rightActionSecondary from its secondary button, each with the episode from its current model.
 */
package com.sylenia.android.clean.home.common.views

import com.sylenia.android.data.common.ValidEpisodeId
import com.sylenia.android.feeds.LocalEpisode

interface EpisodeRowListener {
	fun episodeTapped(episodeId: ValidEpisodeId, adapterPosition: Int)
	fun episodeDetails(episode: LocalEpisode)
	fun rightActionSecondary(episode: LocalEpisode)
	fun smoothScrollToPosition(position: Int)
}
