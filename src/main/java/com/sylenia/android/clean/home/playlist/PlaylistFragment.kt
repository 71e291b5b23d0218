/*
 * Shows the playlist as an episode list whose rows can be reordered by dragging. A drag helper is
 * built in onCreate and bound to the list once the view exists, and its callback is given this
 * fragment as the ItemTouchHelperAdapter. When a drag starts, the fragment tells the view model
 * and remembers the adapter. Each move swaps rows in that adapter's list. When the drag ends, the
 * fragment sends the resulting episode order to the view model to be saved.
 */
package com.sylenia.android.clean.home.playlist

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.sylenia.android.clean.common.InjectableFragment
import com.sylenia.android.clean.home.common.ScrollPositionAdjustable
import com.sylenia.android.clean.home.common.episodes.EpisodeListFragment
import com.sylenia.android.clean.home.common.episodes.adapters.EpisodeAdapter
import timber.log.Timber
import java.util.Collections
import javax.inject.Inject

open class PlaylistFragment : EpisodeListFragment<PlaylistViewModel>(), InjectableFragment,
    ItemTouchHelperAdapter, ScrollPositionAdjustable {
    companion object {
        fun newInstance() = PlaylistFragment().apply {
            arguments = Bundle()
        }
    }

    override val showPodcastButtonFilter: Boolean = true

    @Inject
    override lateinit var viewModelFactory: PlaylistViewModel.Factory

    /**
     * The factory is only injected in onAttach, so the view model must not be read before then.
     */
    override val viewModel: PlaylistViewModel by viewModels {
        viewModelFactory
    }

    private lateinit var dragHelper: ItemTouchHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callback receives this fragment, so gesture events come back through the
        // ItemTouchHelperAdapter methods below.
        val dragCallback = SimpleItemTouchHelperCallback(this)
        dragHelper = ItemTouchHelper(dragCallback)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection has to happen here, before the viewModel delegate first reads the lateinit
        // factory.
        createComponent(activity as AppCompatActivity).inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The helper is created in onCreate, before any view exists, so it can only be attached to
        // the list here.
        dragHelper.attachToRecyclerView(binding.episodeList)
        RecyclerViewOnDragFistItemScrollSuppressor.observe(viewLifecycleOwner, binding.episodeList)
    }

    /**
     * This is set only between drag start and drag end, and only when the adapter is an
     * EpisodeAdapter.
     */
    private var draggingAdapter: EpisodeAdapter? = null

    override fun onItemDragStart(
        adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>,
        position: Int
    ) {
        Timber.d("On Item Drag START")
        viewModel.playlistReorderingStarted()
        draggingAdapter = adapter as? EpisodeAdapter
    }

    override fun onItemDragEnd() {
        Timber.d("On Item Drag END")
        // The field is cleared before the order is saved, so a second end call without a new start
        // saves nothing. If no EpisodeAdapter was recorded, the method returns without saving.
        val adapter = (draggingAdapter ?: return)
            .also { draggingAdapter = null }
        // The list is read after all the swaps made by onItemMove, so it holds the final order the
        // user sees.
        val episodes = adapter.currentList
            .mapTo(ArrayList(adapter.currentList.size)) { it.episode }
        viewModel.persistPlaylistOrder(episodes)
    }

    override fun onItemMove(
        adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>,
        fromPosition: Int,
        toPosition: Int
    ) {
        val episodeAdapter = (adapter as? EpisodeAdapter ?: return)
        // The adapter's current list is copied because submitList needs a new list instance to
        // compare against the old one.
        val episodes = episodeAdapter.currentList.toMutableList()

        // For example, with [A, B, C], a move from 0 to 1 gives [B, A, C]. A target index past the
        // end is ignored.
        if (toPosition < episodes.size) {
            Collections.swap(episodes, fromPosition, toPosition)
            episodeAdapter.submitList(episodes)
        }
    }

    override fun onItemDismiss(
        adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>,
        position: Int,
        direction: Int
    ) {
    }

    override fun smoothScrollToStart() = smoothScrollToPosition(0)
}
