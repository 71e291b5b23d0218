/*
 * Feeds the shared episode list with the items from episodeSource.favoriteEpisodes, under the
 * favorites title, and gives the base class empty-state content for favorites. The nested Factory
 * holds the same injected dependencies and builds a new view model on each create call, which the
 * fragment's viewModels delegate uses.
 */
package com.sylenia.android.clean.home.personal

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.sylenia.android.R
import com.sylenia.android.clean.common.util.IStringProvider
import com.sylenia.android.clean.home.common.episodes.EmptyEpisodeListViewModel
import com.sylenia.android.clean.home.common.episodes.EpisodeListViewModel
import com.sylenia.android.clean.home.playback.PlayerUseCase
import com.sylenia.android.core.PodcastUseCase
import com.sylenia.android.domain.EpisodeSource
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject

class FavoritesListViewModel @Inject constructor(
    private val episodeSource: EpisodeSource,
    podcastUseCase: PodcastUseCase,
    playerUseCase: PlayerUseCase,
    context: Context,
    stringProvider: IStringProvider
) : EpisodeListViewModel(
    podcastUseCase,
    playerUseCase,
    context,
    context.getString(R.string.favorites),
    stringProvider
) {
    class Factory @Inject constructor(
        private val episodeSource: EpisodeSource,
        private val podcastUseCase: PodcastUseCase,
        private val playerUseCase: PlayerUseCase,
        private val context: Context,
        private val stringProvider: IStringProvider
    ) : ViewModelProvider.Factory {
        /**
         * Returns a FavoritesListViewModel whatever modelClass is requested, so the unchecked cast
         * only holds when the caller asks for this class or one of its supertypes.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return FavoritesListViewModel(
                episodeSource,
                podcastUseCase,
                playerUseCase,
                context,
                stringProvider
            ) as T
        }
    }

    /**
     * Built once, when the view model is constructed, from the gray favorite icon and the two
     * empty-favorites strings.
     */
    override val emptyEpisodeListContent = EmptyEpisodeListViewModel(
        ContextCompat.getDrawable(context, R.drawable.ic_favorite_gray_64dp),
        context.getString(R.string.empty_favorites_title),
        context.getString(R.string.empty_favorites_text)
    )

    /**
     * Each emitted list is pushed to listSource. An error goes to handleError and ends the stream.
     * Adding the subscription to disposeBag means disposing the bag stops further updates.
     */
    override fun createEpisodeListSource(disposeBag: CompositeDisposable) {
        episodeSource
            .favoriteEpisodes
            .map { it.items }
            .subscribe({ listSource.onNext(it) }) { handleError(it) }
            .addTo(disposeBag)
    }
}
