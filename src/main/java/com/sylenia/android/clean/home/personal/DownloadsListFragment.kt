/*
 * Shows downloaded episodes by reusing EpisodeListFragment with a DownloadsListViewModel and turns
 * on the podcast filter button. The view model is built through the injected factory the first
 * time it is read.
 */
package com.sylenia.android.clean.home.personal

import android.content.Context

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.viewModels

import com.sylenia.android.clean.home.common.episodes.EpisodeListFragment

import javax.inject.Inject

class DownloadsListFragment : EpisodeListFragment<DownloadsListViewModel>() {

    override val showPodcastButtonFilter = true

    @Inject
    override lateinit var viewModelFactory: DownloadsListViewModel.Factory

    override val viewModel: DownloadsListViewModel by viewModels { viewModelFactory }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injecting here, after super.onAttach, sets viewModelFactory before the lazy viewModels
        // delegate can first read it; reading viewModel earlier would fail on the uninitialized
        // lateinit.
        createComponent(activity as AppCompatActivity)
            .inject(this)
    }

    companion object {
        fun newInstance(): DownloadsListFragment {
            return DownloadsListFragment()
        }
    }
}
