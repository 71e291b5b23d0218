/*
 * Shows the favorite episodes as a page of the shared episode list, using a view model built
 * through an injected factory.
 */
package com.sylenia.android.clean.home.personal

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.viewModels
import com.sylenia.android.clean.home.common.episodes.EpisodeListFragment
import javax.inject.Inject

class FavoritesListFragment : EpisodeListFragment<FavoritesListViewModel>() {
    @Inject
    override lateinit var viewModelFactory: FavoritesListViewModel.Factory
    override val viewModel: FavoritesListViewModel by viewModels { viewModelFactory }
    override val showPodcastButtonFilter: Boolean = true

    companion object {
        fun newInstance() = FavoritesListFragment()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection must finish before viewModel is first read, because the lazy delegate reads
        // the lateinit viewModelFactory; the cast requires an AppCompatActivity host.
        createComponent(activity as AppCompatActivity).inject(this)
    }
}
