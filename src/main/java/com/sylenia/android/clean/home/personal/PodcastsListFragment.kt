/*
 * Shows the user's podcast list in a RecyclerView fed by PodcastListViewModel, with an empty-state
 * overlay, a sort menu, unsubscribe confirmation dialogs and a coach tutorial. onCreate injects
 * dependencies and registers the sort result listener. onViewCreated wires the adapter, waits for
 * a measured layout before offering the coach, and observes the view model's items, dialog and
 * sort streams. Row taps open PodcastActivity, and subscription toggles go to the view model.
 * Dialog confirm or cancel callbacks are sent back to it as ConfirmationEvent. The binding is only
 * valid between onCreateView and onDestroyView.
 */
package com.sylenia.android.clean.home.personal

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.distinctUntilChanged
import androidx.recyclerview.widget.LinearLayoutManager

import com.sylenia.android.R
import com.sylenia.android.clean.common.InjectableFragment
import com.sylenia.android.clean.common.LiveDataEvent
import com.sylenia.android.clean.home.common.AbstractArrayAdapter2
import com.sylenia.android.clean.home.common.AwaitAnimationsAndRowsToAppear
import com.sylenia.android.clean.home.common.CoachPresenting
import com.sylenia.android.clean.home.common.ConfirmableUiEvent
import com.sylenia.android.clean.home.common.DataItemClickListener
import com.sylenia.android.clean.home.common.views.PodcastRowView
import com.sylenia.android.clean.home.common.views.PodcastRowViewState
import com.sylenia.android.clean.home.discover.ConfirmationEvent
import com.sylenia.android.clean.home.discover.UnsubscribeEvent
import com.sylenia.android.clean.home.tutorial.TutorialManager
import com.sylenia.android.clean.ktx.themeAttrColorValue
import com.sylenia.android.clean.podcast.PodcastActivity
import com.sylenia.android.data.common.LocalPodcastId
import com.sylenia.android.data.model.SortOrder
import com.sylenia.android.databinding.FragmentPodcastListBinding
import com.sylenia.android.gui.fragments.dialogs.EventConfirmationDialogFragment

import javax.inject.Inject

class PodcastsListFragment : Fragment(), DataItemClickListener<PodcastRowViewState>, InjectableFragment, PodcastRowView.EpisodeRowListener, CoachPresenting,
        EventConfirmationDialogFragment.EventConfirmationDialogResult {
    companion object {
        fun newInstance(): PodcastsListFragment {
            return PodcastsListFragment()
        }
    }

    /**
     * Set only by the layout listener, so a showCoach call from outside does nothing until the
     * view has a nonzero size.
     */
    private var measured: Boolean = false
    /**
     * Kept so onDestroyView can detach the listener when the view was never measured.
     */
    private var podcastCoachLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    /**
     * Recreated in each onViewCreated, triggered after every list update, and cancelled in
     * onDestroyView.
     */
    private var contentWaiter: AwaitAnimationsAndRowsToAppear? = null

    /**
     * Lazy, so one adapter lives as long as the fragment and is reattached when the view is
     * recreated. Each row gets this fragment as its listener, which routes toggleSubscription
     * here.
     */
    private val podcastAdapter: AbstractArrayAdapter2<PodcastRowViewState> by lazy {
        AbstractArrayAdapter2<PodcastRowViewState>(this@PodcastsListFragment, {
            PodcastRowView(requireActivity()).also { it.listener = this@PodcastsListFragment }
        })
    }

    @Inject
    lateinit var viewModelFactory: PodcastListViewModel.Factory
    /**
     * Reads viewModelFactory on first access, so injection in onCreate must happen before anything
     * touches viewModel.
     */
    private val viewModel: PodcastListViewModel by viewModels { viewModelFactory }

    private var _binding: FragmentPodcastListBinding? = null

    /**
     * Throws outside the onCreateView to onDestroyView window.
     */
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before any viewModel access, because the factory is a lateinit injected here.
        createComponent(activity as AppCompatActivity).inject(this)

        setHasOptionsMenu(true)

        // "sort_order" is both the result key and the bundle key, and the !! throws if a result
        // arrives without a SortOrder.
        setFragmentResultListener("sort_order") { _, data ->
            @Suppress("DEPRECATION")
            viewModel.setSortOrder(data.getParcelable<SortOrder>("sort_order")!!)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentPodcastListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.podcastList.adapter = podcastAdapter
        binding.podcastList.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        binding.emptyOverlay.emptyTitle.text = getString(R.string.empty_podcast_list_title)
        binding.emptyOverlay.emptyText.text = getString(R.string.empty_podcast_list_text)

        contentWaiter = AwaitAnimationsAndRowsToAppear(1, binding.podcastList, this)

        // Show the coach once the view has a measured size
        view.viewTreeObserver.apply {
            val layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Early layout passes can report zero size, so the listener stays attached
                    // until both dimensions are positive.
                    if (view.measuredWidth > 0 && view.measuredHeight > 0) {
                        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        view.viewTreeObserver.removeOnGlobalLayoutListener(podcastCoachLayoutListener)
                        measured = true
                        showCoach()
                    }
                }
            }

            addOnGlobalLayoutListener(layoutListener)
            podcastCoachLayoutListener = layoutListener
        }

        // distinctUntilChanged drops equal repeats, so an identical list does not trigger another
        // full adapter refresh or content wait.
        viewModel.items.distinctUntilChanged().observe(viewLifecycleOwner, this::podcastsUpdated)
        viewModel.dialogModel.distinctUntilChanged().observe(viewLifecycleOwner, this::showConfirmDialog)
        // Not filtered for duplicates, so each emitted event is handled on its own.
        viewModel.showSortOrderDialog.observe(viewLifecycleOwner, this::showSortOrderDialog)
    }

    override fun onDestroyView() {
        // The waiter is cancelled while the binding still exists, before _binding is cleared.
        contentWaiter?.cancel()
        podcastCoachLayoutListener?.let {
            binding.podcastList.viewTreeObserver.removeOnGlobalLayoutListener(it)
        }
        _binding = null
        super.onDestroyView()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_podcast_list, menu)

        val toolbarIconColor = requireActivity().themeAttrColorValue(R.attr.toolbarTextColor)
        // Safe calls skip tinting if the menu lacks the sort item or the item has no icon.
        menu.findItem(R.id.menu_sort)?.icon?.setColorFilter(toolbarIconColor, PorterDuff.Mode.SRC_ATOP)

        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The view model call's Boolean result is returned to report whether the selection was
            // handled.
            R.id.menu_sort -> viewModel.showSortingDialog()
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun showCoach() {
        if (measured) {
            showPodcastCoach()
        }
    }

    private fun showPodcastCoach() {
        // The tutorial is shown only when the fragment is visible and resumed.
        if (isHidden || !this.isResumed)
            return

        // Prefers the second attached row and falls back to the first. For example, a list showing
        // one row uses child 0, and an empty list returns without a coach.
        val firstChild = binding.podcastList.getChildAt(1) ?: binding.podcastList.getChildAt(0) ?: return

        TutorialManager.showPodcastRowTutorial(this, firstChild, view as ViewGroup)
    }

    private fun podcastsUpdated(items: List<PodcastRowViewState>) {
        // The overlay is shown exactly when the list is empty.
        if (items.isEmpty()) {
            binding.emptyOverlay.emptyContainer.visibility = View.VISIBLE
        } else {
            binding.emptyOverlay.emptyContainer.visibility = View.GONE
        }
        podcastAdapter.items = items
        podcastAdapter.notifyDataSetChanged()
        // The waiter is re-armed after the full refresh so it tracks the new rows.
        contentWaiter?.waitForAnimations()
    }

    private fun showConfirmDialog(event: LiveDataEvent<ConfirmDialogModel>) {
        // Checked before the event is read, so a dialog blocked by saved state does not use up
        // contentIfNotHandled.
        if (parentFragmentManager.isStateSaved) {
            return
        }

        val dialogModel = event.contentIfNotHandled ?: return
        EventConfirmationDialogFragment.newInstance(
                dialogModel.event,
                dialogModel.title,
                dialogModel.text,
                dialogModel.confirmButtonText
        ).also {
            // The request code comes from the event id's hash, and the same id is used as the
            // fragment tag.
            it.setTargetFragment(this, dialogModel.event.id.hashCode())
            it.show(parentFragmentManager, dialogModel.event.id)
        }
    }

    private fun showSortOrderDialog(liveDataEvent: LiveDataEvent<SortOrder>) {
        // Returns early when contentIfNotHandled yields null.
        val sortOrder = liveDataEvent.contentIfNotHandled ?: return

        SortOrderDialogFragment.newInstance(sortOrder)
                .show(parentFragmentManager, "fragement_podcast_sort_order")
    }

    override fun itemClicked(item: PodcastRowViewState?) {
        // Null clicks are ignored.
        item ?: return
        activity?.let {
            startActivity(PodcastActivity.withId(it, item.podcastId))
        }
    }


    override fun toggleSubscription(podcast: PodcastRowViewState) {
        (podcast.podcastId as? LocalPodcastId)?.let {
            viewModel.unsubscribe(UnsubscribeEvent(it, podcast.title))
        }
    }

    override fun onDialogConfirmEvent(event: ConfirmableUiEvent) {
        // Confirm and cancel both report to confirmEvent and differ only in the cancelled flag.
        viewModel.confirmEvent(ConfirmationEvent(event, cancelled = false))
    }

    override fun onDialogCancelEvent(event: ConfirmableUiEvent) {
        viewModel.confirmEvent(ConfirmationEvent(event, cancelled = true))
    }
}
