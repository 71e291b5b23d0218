/*
 * Supplies a single podcast's episode pages to the paged episode list base. The podcast id is set
 * from outside, either directly or built from a feed URL and itunes id, and setting it calls
 * loadFirstPage. The base then asks getPageSource for each page, which streams episodes from
 * EpisodeSource. Factory builds instances from the injected dependencies.
 */
package com.sylenia.android.clean.podcast

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.sylenia.android.clean.common.util.IStringProvider
import com.sylenia.android.clean.home.common.episodes.PagedEpisodeListViewModel
import com.sylenia.android.clean.home.playback.PlayerUseCase
import com.sylenia.android.core.PodcastUseCase
import com.sylenia.android.data.common.Page
import com.sylenia.android.data.common.PodcastId
import com.sylenia.android.data.common.RemotePodcastId
import com.sylenia.android.data.common.ValidPodcastId
import com.sylenia.android.domain.EpisodeSource
import com.sylenia.android.feeds.EpisodeCollection
import io.reactivex.Flowable
import javax.inject.Inject
import timber.log.Timber

class PodcastEpisodesViewModel @Inject constructor(
    podcastUseCase: PodcastUseCase,
    playerUseCase: PlayerUseCase,
    context: Context,
    private val episodeSource: EpisodeSource,
    stringProvider: IStringProvider
) : PagedEpisodeListViewModel(podcastUseCase, playerUseCase, context, stringProvider) {

    /**
     * Stays null until an id is set; while it is null, getPageSource returns an empty stream.
     */
    private var podcastId: ValidPodcastId? = null

    fun setPodcastId(nuPodcastId: ValidPodcastId) {
        podcastId = nuPodcastId
        loadFirstPage()
    }

    fun setFeedAndItunesId(feedUrl: String?, itunesId: String?) {
        // When PodcastId.from gives null, this returns without storing an id or loading anything.
        val id: RemotePodcastId = PodcastId.from(feedUrl, itunesId) ?: return
        setPodcastId(id as ValidPodcastId)
    }

    override fun getPageSource(page: Page): Flowable<EpisodeCollection> =
        podcastId
            ?.let {
                episodeSource
                    .episodesForPodcast(it, page)
                    .distinctUntilChanged()
                    .map { result -> result.getOrThrow() }
                    .doOnNext {
                        // Logs the 1-based page number using integer division, e.g. startIndex 40
                        // and count 20 give page #3 covering 40 - 59.
                        Timber.d(
                            "--> onNext for page #%d (%d - %d)",
                            (page.startIndex / page.count) + 1,
                            page.startIndex,
                            page.startIndex + page.count - 1
                        )
                    }
            }
            ?: Flowable.empty()

    class Factory @Inject constructor(
        private val podcastUseCase: PodcastUseCase,
        private val playerUseCase: PlayerUseCase,
        private val context: Context,
        private val episodeSource: EpisodeSource,
        private val stringProvider: IStringProvider
    ) : ViewModelProvider.Factory {

        // Ignores modelClass and always returns a new PodcastEpisodesViewModel, so the cast
        // matches only when that class is the one requested.
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            PodcastEpisodesViewModel(
                podcastUseCase, playerUseCase, context, episodeSource, stringProvider
            ) as T
    }
}
