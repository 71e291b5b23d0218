/*
 * Shows one podcast's episodes in the shared episode list and pages through them as the user
 * scrolls. In onAttach, the fragment injects its factory and passes the view model either the
 * parcelled id from newInstance or the podcast_url and podcast_itunes_id strings. The view model
 * then loads the first page. Each start subscribes to the scroll threshold notifier, so reaching
 * the list end asks the view model for the next page.
 */
package com.sylenia.android.clean.podcast

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.viewModels
import com.sylenia.android.clean.home.common.episodes.EpisodeListFragment
import com.sylenia.android.data.common.ValidPodcastId
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import timber.log.Timber

class PodcastEpisodesFragment : EpisodeListFragment<PodcastEpisodesViewModel>() {
    companion object {
        fun newInstance(podcastId: ValidPodcastId): PodcastEpisodesFragment {
            val fragment = PodcastEpisodesFragment()
            val args = Bundle()
            args.putParcelable("podcast_id", podcastId)
            fragment.arguments = args
            return fragment
        }
    }

    override val showPodcastButtonFilter: Boolean
        get() = false

    @Inject
    override lateinit var viewModelFactory: PodcastEpisodesViewModel.Factory
    public override val viewModel: PodcastEpisodesViewModel by viewModels { viewModelFactory }

    override fun setLoading(isLoading: Boolean) {}

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection must come first, because viewModels creates the view model lazily on first
        // access and reads the lateinit viewModelFactory at that moment.
        createComponent(activity as AppCompatActivity).inject(this)

        val args = requireArguments()
        val podcastId: ValidPodcastId? = args.getParcelable("podcast_id")
        if (podcastId != null) {
            viewModel.setPodcastId(podcastId)
        } else {
            val itunesId = args.getString("podcast_itunes_id")
            val podcastUrl = args.getString("podcast_url")
            viewModel.setFeedAndItunesId(podcastUrl, itunesId)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.episodeList.isNestedScrollingEnabled = true
        binding.episodeList.addOnScrollListener(recyclerViewScrollThresholdNotifier)
    }

    override fun onStart() {
        super.onStart()
        recyclerViewScrollThresholdNotifier.thresholdReached
            .subscribe {
                Timber.d("--> Threshold reached. Item count: ${episodeAdapter.itemCount}")
                // No next page is requested while the adapter holds no items.
                if (episodeAdapter.itemCount > 0) {
                    viewModel.loadNextPage()
                }
            }
            .addTo(disposeBagClearOnStop)
    }

    /**
     * Only dialog id "2499" finishes the host activity; dismissals of other dialogs are ignored.
     */
    override fun onDismiss(dialogId: String) {
        when (dialogId) {
            "2499" -> {
                requireActivity().finish()
            }
        }
    }
}
