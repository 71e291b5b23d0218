/*
 * Supplies the downloads screen's data to the shared episode list logic. createEpisodeListSource
 * subscribes to the downloaded episodes of EpisodeSource and pushes each emitted item list into
 * the inherited listSource. splitIntoSections2 then sorts rows into a downloading section and a
 * finished section. The empty-list drawable and texts come from the context.
 */
package com.sylenia.android.clean.home.personal

import android.content.Context

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.sylenia.android.R
import com.sylenia.android.clean.common.util.IStringProvider
import com.sylenia.android.clean.home.common.episodes.EmptyEpisodeListViewModel
import com.sylenia.android.clean.home.common.episodes.EpisodeItems
import com.sylenia.android.clean.home.common.episodes.EpisodeListViewItem
import com.sylenia.android.clean.home.common.episodes.EpisodeListViewModel
import com.sylenia.android.clean.home.common.episodes.SectionHeaderItem
import com.sylenia.android.clean.home.common.views.EpisodeRowModel
import com.sylenia.android.clean.home.playback.PlayerUseCase
import com.sylenia.android.core.PodcastUseCase
import com.sylenia.android.domain.EpisodeSource
import com.sylenia.android.storage.DownloadState

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

import javax.inject.Inject

class DownloadsListViewModel @Inject constructor(
    private val episodeSource: EpisodeSource,
    podcastUseCase: PodcastUseCase,
    playerUseCase: PlayerUseCase,
    context: Context,
    stringProvider: IStringProvider
) : EpisodeListViewModel(podcastUseCase, playerUseCase, context, context.getString(R.string.downloads), stringProvider) {

    /**
     * Ignores modelClass and always builds a DownloadsListViewModel, so the unchecked cast only
     * holds when this view model type is requested.
     */
    class Factory @Inject constructor(
        private val episodeSource: EpisodeSource,
        private val podcastUseCase: PodcastUseCase,
        private val playerUseCase: PlayerUseCase,
        private val context: Context,
        private val stringProvider: IStringProvider
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return DownloadsListViewModel(episodeSource, podcastUseCase, playerUseCase, context, stringProvider) as T
        }
    }

    override val emptyEpisodeListContent: EmptyEpisodeListViewModel = EmptyEpisodeListViewModel(
        ContextCompat.getDrawable(context, R.drawable.ic_cloud_download_gray_64dp),
        context.getString(R.string.empty_download_title),
        context.getString(R.string.empty_download_text))

    /**
     * The subscription is added to disposeBag, so disposing that bag stops the updates; errors are
     * passed to handleError.
     */
    override fun createEpisodeListSource(disposeBag: CompositeDisposable) {
        episodeSource.downloadedEpisodes
            .toObservable()
            .map { it.items }
            .subscribe(
                {
                    listSource.onNext(it)
                },
                {
                    handleError(it)
                }
            )
            .addTo(disposeBag)
    }

    // Splits episodes into a section of running downloads and a section of finished ones
    override fun splitIntoSections2(episodes: List<EpisodeRowModel>): List<EpisodeListViewItem> {
        // Example: rows [A downloading, B finished, C downloading] give {false: [A, C], true:
        // [B]}, and groupBy keeps the input order within each group.
        val groups = episodes.groupBy { DownloadState.isFinished(it.episode.downloadState) }
        // A state that has no rows has no map key, so this falls back to an empty list instead of
        // null.
        val activeEpisodes = groups[false] ?: emptyList()
        val finishedEpisodes = groups[true] ?: emptyList()
        // The four items are returned even when a section is empty; each header's third argument
        // is true only when its section has rows.
        return listOf(
            SectionHeaderItem("title-active", R.string.episode_list_header_downloading, activeEpisodes.isNotEmpty()),
            EpisodeItems("episodes-active", activeEpisodes),
            SectionHeaderItem("title-finished", R.string.episode_list_header_download_finished, finishedEpisodes.isNotEmpty()),
            EpisodeItems("episodes-finished", finishedEpisodes)
        )
    }
}
