/*
 * Shows an episode list built from sections (episodes, loading row, section headers, playlist
 * stats), with a horizontal row of podcast buttons above it for filtering. onCreate builds one
 * child adapter per entry in viewModel.sections and joins them in a ConcatAdapter. Updates from
 * episodesUpdated reach each child adapter by its index in that list. Lifecycle calls are passed
 * on to the view model, and its LiveData events are observed from onViewCreated onward. The events
 * open screens, show dialogs or snackbars, scroll the list, and reset swiped rows. Swipes and
 * dialog results go back to the view model.
 */
package com.sylenia.android.clean.home.common.episodes

import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.bumptech.glide.RequestManager
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.sylenia.android.R
import com.sylenia.android.clean.common.ErrorRetryDialogFragment
import com.sylenia.android.clean.common.InjectableFragment
import com.sylenia.android.clean.common.LiveDataEvent
import com.sylenia.android.clean.common.recyclerview.RecyclerViewScrollThresholdNotifier
import com.sylenia.android.clean.common.uievents.DownloadEvent
import com.sylenia.android.clean.common.uievents.UIError
import com.sylenia.android.clean.common.viewmodel.EpisodeViewModelHelper
import com.sylenia.android.clean.episode.EpisodeActivity
import com.sylenia.android.clean.home.HomeActivity
import com.sylenia.android.clean.home.HomeTab
import com.sylenia.android.clean.home.common.NoConnectionException
import com.sylenia.android.clean.home.common.episodes.adapters.EpisodeAdapter
import com.sylenia.android.clean.home.common.episodes.adapters.LoadingAdapter
import com.sylenia.android.clean.home.common.episodes.adapters.PlaylistStatsAdapter
import com.sylenia.android.clean.home.common.episodes.adapters.TitleAdapter
import com.sylenia.android.clean.home.common.views.EpisodeRowListener
import com.sylenia.android.clean.home.inbox.PodcastAdapter
import com.sylenia.android.clean.home.inbox.PodcastFilter
import com.sylenia.android.clean.ktx.observe
import com.sylenia.android.data.common.LocalPodcastId
import com.sylenia.android.data.common.ValidEpisodeId
import com.sylenia.android.data.common.ValidPodcastId
import com.sylenia.android.databinding.FragmentEpisodeListBinding
import com.sylenia.android.feeds.LocalEpisode
import com.sylenia.android.gui.fragments.dialogs.ErrorDialogFragment
import com.sylenia.android.gui.fragments.dialogs.showErrorDialog
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * Subclasses supply viewModelFactory and showPodcastButtonFilter, and may override viewModel,
 * subscribeToViewModel and handleRightAction to add their own handling.
 */
abstract class EpisodeListFragment<VM : EpisodeListViewModel> :
    Fragment(),
    InjectableFragment,
    ErrorRetryDialogFragment.ErrorRetryDialogResult,
    PodcastFilter,
    ErrorDialogFragment.DialogDismissListener,
    EpisodeRowListener {

    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that window
     * throws a NullPointerException.
     */
    private var _binding: FragmentEpisodeListBinding? = null
    protected val binding get() = _binding!!

    /**
     * Assigned in onViewCreated; unswipeRows detaches and re-attaches this same helper.
     */
    private lateinit var swipeHelper: ItemTouchHelper
    /**
     * The adapter receives this fragment as its PodcastFilter.
     */
    private val podcastAdapter = PodcastAdapter(this)

    // Fragments must redeclare the ViewModel if it has more attributes than the EpisodeListViewModel
    //  and use like so: `viewModels<NewsEpisodeListViewModel>()`
    protected open val viewModel by viewModels<EpisodeListViewModel> { viewModelFactory }

    /**
     * Read lazily by the viewModels delegate, so it must be usable by the time onCreate first
     * touches viewModel.
     */
    protected abstract val viewModelFactory: ViewModelProvider.Factory

    @Inject
    protected lateinit var glide: RequestManager
    /**
     * Built in onCreate, before any view exists, and attached to the list in onViewCreated.
     */
    protected lateinit var episodeAdapter: ConcatAdapter
    /**
     * Controls whether the podcast button container is visible and whether podcastButtons is
     * observed at all.
     */
    abstract val showPodcastButtonFilter: Boolean

    // dispose bags, cleared in onPause and onStop respectively
    protected val disposeBagClearOnPause = CompositeDisposable()
    protected val disposeBagClearOnStop = CompositeDisposable()

    // scroll-to-load-more, based on the number of episodes in the list
    protected val recyclerViewScrollThresholdNotifier by lazy {
        // Created on first access; the count lambda casts the list's adapter to ConcatAdapter, so
        // a list given any other adapter type throws ClassCastException.
        RecyclerViewScrollThresholdNotifier(
            0.85F,
            { (it.adapter as ConcatAdapter).episodeCount }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs before sections is read, so the view model can set up its sections first.
        viewModel.onCreate()

        // The adapters keep the same order as sections; episodesUpdated depends on that when it
        // looks up adapters[i]. The cast requires the view model to implement EpisodeRowListener.
        val adapters = viewModel.sections.map { section ->
            when (section) {
                is EpisodeItems ->
                    EpisodeAdapter(
                        viewModel as EpisodeRowListener,
                        viewModel.actionsPresenter
                    )
                is LoadingItem -> LoadingAdapter()
                is SectionHeaderItem -> TitleAdapter(section.id)
                is PlaylistStatsItem -> PlaylistStatsAdapter()
            }
        }

        // With isolation off, the child adapters share one view type space, so equal view type
        // values from different adapters must map to compatible view holders.
        val config = ConcatAdapter.Config.Builder()
            .setIsolateViewTypes(false)
            .build()

        episodeAdapter = ConcatAdapter(config, adapters)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        _binding = FragmentEpisodeListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding.episodeList) {
            adapter = episodeAdapter
            layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
        }

        // decorator
        val decorator = DividerItemDecoration(binding.episodeList.context, RecyclerView.VERTICAL)
        binding.episodeList.addItemDecoration(decorator)

        // The bitwise OR enables both swipe directions on one callback; if both actions use the
        // same direction, the result is just that one value.
        val directions = viewModel.swipeActionTowardsStart.direction.getIntValue() or
            viewModel.swipeActionTowardsEnd.direction.getIntValue()
        val swipeCallback = SwipeForActionCallback(
            directions,
            view.context,
            object : SwipeForActionCallback.SwipeForActionListener {
                override fun onSwiped(episode: LocalEpisode, direction: Int) {
                    // The raw ItemTouchHelper direction is mapped back to a SwipeAction.Direction
                    // so the view model can pick the matching action.
                    viewModel.episodeSwiped(episode, SwipeAction.Direction.from(direction))
                }
            }
        )

        swipeHelper = ItemTouchHelper(swipeCallback)
        swipeHelper.attachToRecyclerView(binding.episodeList)

        // podcast picker
        with(binding.podcastList) {
            adapter = podcastAdapter
            layoutManager = LinearLayoutManager(
                activity,
                LinearLayoutManager.HORIZONTAL,
                false
            )
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        }

        // An empty list means no filter; setPodcastFilter then clears the button selection and
        // hides this button again.
        binding.allButton.setOnClickListener {
            setPodcastFilter(emptyList())
        }

        // Both stay hidden until a non-empty filter is set.
        binding.allButton.isVisible = false
        binding.podcastListSeparator.isVisible = false

        binding.podcastButtonContainer.isVisible = showPodcastButtonFilter

        // swipe to refresh
        binding.swipeContainer.isEnabled = viewModel.canSwipeToRefresh

        // Called last because the observers write into the views configured above.
        subscribeToViewModel()
    }

    /**
     * Observation is tied to the fragment, so a new subscription happens each time the view is
     * created.
     */
    protected open fun subscribeToViewModel() {
        observe(viewModel.episodesInSections2, ::episodesUpdated)
        observe(viewModel.downloadEvent, ::handleDownloadEvent)
        observe(viewModel.isLoading, ::setLoading)
        observe(viewModel.episodeDetails, ::episodeDetails)
        observe(viewModel.rightAction, ::handleRightAction)
        observe(viewModel.scrollToPosition, ::handleSmoothScrollEvent)
        observe(viewModel.showPlayerAction, ::handleShowPlayerEvent)
        observe(viewModel.showError, ::handleShowErrorEvent)
        observe(viewModel.unswipeRowsEvent, ::handleUnswipeRowsEvent)
        observe(viewModel.listContentDescription, ::handleListContentDescriptionChanged)

        if (showPodcastButtonFilter) {
            // Observed only when the button row is shown, so no diff runs for a hidden row.
            observe(viewModel.podcastButtons, ::handlePodcastButtons)
        }
    }

    override fun onStart() {
        super.onStart()

        viewModel.onStart()
    }

    override fun onResume() {
        super.onResume()

        viewModel.onResume()
    }

    /**
     * Subscriptions are cleared before the view model pauses, and super runs last.
     */
    override fun onPause() {
        disposeBagClearOnPause.clear()
        viewModel.onPause()
        super.onPause()
    }

    /**
     * The view model stops before the stop-scoped subscriptions are disposed.
     */
    override fun onStop() {
        viewModel.onStop()
        disposeBagClearOnStop.clear()
        super.onStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is dropped here to stop it from
        // holding the old view hierarchy.
        _binding = null
    }

    open fun episodesUpdated(data: List<EpisodeListViewItem>) {
        // Throws IllegalStateException when called off the main thread, because adapter updates
        // must run on it.
        check(Thread.currentThread() == Looper.getMainLooper().thread) { "Call only on main thread!" }

        // Counts only the rows in EpisodeItems sections; for example, sections with 3 and 4
        // episodes plus a header give 7, and a header or loading row alone gives 0.
        val episodeCount =
            data.filterIsInstance<EpisodeItems>().fold(0) { sum, next -> sum + next.episodes.size }

        if (episodeCount == 0) {
            updateEmptyContainer()
            binding.emptyOverlay.emptyContainer.isVisible = true
        } else {
            binding.emptyOverlay.emptyContainer.isVisible = false
        }

        // data must match viewModel.sections in length and type at each index; a longer list
        // throws IndexOutOfBoundsException and a type mismatch throws ClassCastException.
        for ((i, section) in data.withIndex()) {
            when (section) {
                is LoadingItem -> (episodeAdapter.adapters[i] as LoadingAdapter).update(section)
                is SectionHeaderItem -> (episodeAdapter.adapters[i] as TitleAdapter).update(section)
                is EpisodeItems -> (episodeAdapter.adapters[i] as EpisodeAdapter).update(section)
                is PlaylistStatsItem -> {
                    (episodeAdapter.adapters[i] as PlaylistStatsAdapter).update(section)
                }
            }
        }
    }

    private fun updateEmptyContainer() {
        binding.emptyOverlay.emptyImage.setImageDrawable(viewModel.emptyEpisodeListContent.image)
        binding.emptyOverlay.emptyTitle.text = viewModel.emptyEpisodeListContent.title
        binding.emptyOverlay.emptyText.text = viewModel.emptyEpisodeListContent.text
    }

    /**
     * The overlay appears only while loading and with no rows at all in the ConcatAdapter; if 5
     * rows are already shown, loading leaves it hidden.
     */
    open fun setLoading(isLoading: Boolean) {
        binding.loadingOverlay.loadingContainer.isVisible = isLoading &&
            episodeAdapter.itemCount == 0
    }

    fun showNotification(msg: String) {
        // Does nothing if the fragment is detached or the activity has no view with that id.
        activity?.findViewById<CoordinatorLayout?>(R.id.coordinatorForFragments)?.let { cl ->
            Snackbar.make(
                cl,
                msg,
                BaseTransientBottomBar.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * getContentIfNotHandled yields the payload once, so a re-delivered event does not open the
     * player again; the Int value itself is ignored.
     */
    private fun handleShowPlayerEvent(showEvent: LiveDataEvent<Int>) {
        showEvent.getContentIfNotHandled()?.let {
            showPlayer()
        }
    }

    private fun showPlayer() {
        activity?.let { act ->
            startActivity(HomeActivity.switchTabIntent(act, HomeTab.PLAYER))
        }
    }

    fun episodeDetails(episodeIdEvent: LiveDataEvent<Pair<ValidEpisodeId, ValidPodcastId>>) {
        // If the fragment is detached, it returns before reading the event, so the event stays
        // unhandled.
        val context = activity ?: return
        val episodeId = episodeIdEvent.getContentIfNotHandled() ?: return

        // component1 is the episode id and component2 the podcast id of the pair.
        context.startActivity(
            EpisodeActivity.withEpisodeId(
                context,
                episodeId.component1(),
                episodeId.component2(),
                context
            )
        )
    }

    private fun handleShowErrorEvent(uiErrorEvent: LiveDataEvent<UIError>) {
        val uiError = uiErrorEvent.getContentIfNotHandled() ?: return

        // Fatal errors use the fixed dialog id "2499", retryable ones use their own vm.id, and
        // informational ones show a snackbar; any other UIError subtype is ignored.
        if (uiError is UIError.Fatal) {
            showErrorDialog(
                uiError.vm.message,
                "2499",
                uiError.vm.title,
                uiError.vm.buttonText
            )
        } else if (uiError is UIError.Retryable) {
            showErrorDialog(
                uiError.vm.message,
                uiError.vm.id,
                uiError.vm.title,
                uiError.vm.buttonText
            )
        } else if (uiError is UIError.Informational) {
            showSnackbar(uiError.vm.message)
        }
    }

    /**
     * Picks the no-network message only for NoConnectionException; any other throwable gets the
     * generic retry text.
     */
    private fun showError(msg: String, e: Throwable) {
        if (e is NoConnectionException) {
            showSnackbar(getString(R.string.msg_error_no_network_connectivity))
        } else {
            showSnackbar(getString(R.string.msg_error_please_try_again))
        }
    }

    private fun handleDownloadEvent(downloadEvent: LiveDataEvent<DownloadEvent>) {
        // Handling is passed to the shared helper, with this fragment passed in as the last
        // argument.
        EpisodeViewModelHelper.handleDownloadEvent(
            downloadEvent,
            requireActivity().applicationContext,
            parentFragmentManager,
            this
        )
    }

    private fun handleSmoothScrollEvent(positionEvent: LiveDataEvent<Int>) {
        positionEvent.getContentIfNotHandled()?.let {
            smoothScrollToPosition(it)
        }
    }

    private fun handleListContentDescriptionChanged(listContent: String) {
        binding.episodeList.contentDescription = listContent
    }

    private fun handlePodcastButtons(podcasts: List<PodcastButtonViewState>) {
        // The diff is computed against the adapter's current items before they are replaced. The
        // new list is assigned before dispatch, so rebinding reads the new items.
        val result = DiffUtil.calculateDiff(
            PodcastDiffUtilCallback(
                podcastAdapter.items,
                podcasts
            )
        )
        podcastAdapter.items = podcasts
        result.dispatchUpdatesTo(podcastAdapter)
    }

    /**
     * Also used by setPodcastFilter to return to the top after the filter changes.
     */
    override fun smoothScrollToPosition(position: Int) {
        binding.episodeList.smoothScrollToPosition(position)
    }

    override fun episodeDetails(episode: LocalEpisode) {
        viewModel.episodeDetails(episode)
    }

    override fun rightActionSecondary(episode: LocalEpisode) {
        viewModel.rightActionSecondary(episode)
    }

    override fun episodeTapped(episodeId: ValidEpisodeId, adapterPosition: Int) {
        viewModel.episodeTapped(episodeId, adapterPosition)
    }

    /**
     * Setting podcastFilter on the view model is what changes the list; the code below only
     * updates the button row and scrolls.
     */
    override fun setPodcastFilter(podcasts: List<LocalPodcastId>) {
        viewModel.podcastFilter = podcasts

        if (podcasts.isNotEmpty()) {
            binding.allButton.isVisible = true
            binding.podcastListSeparator.isVisible = true
        } else {
            // podcast buttons must clear their selected state manually
            podcastAdapter.clearSelection()

            binding.allButton.isVisible = false
            binding.podcastListSeparator.isVisible = false
        }

        // Runs for both a set and a cleared filter.
        smoothScrollToPosition(0)
    }

    /**
     * Empty by default, so right-action events are dropped unless a subclass overrides this.
     */
    protected open fun handleRightAction(episodeIdEvent: LiveDataEvent<ValidEpisodeId>) {
        // specific action will be handled by fragments
    }

    /**
     * Acts only on dialog id 2440 and a Local episode id stored under "episode_id"; null data or a
     * missing key does nothing.
     */
    override fun onDialogRetry(id: Int, data: Bundle?) {
        if (id == 2440) {
            data?.getParcelable<ValidEpisodeId.Local>("episode_id")?.let {
                viewModel.retryDownload(it)
            }
        }
    }

    /**
     * Same id and key check as onDialogRetry, but this removes the download instead of retrying
     * it.
     */
    override fun onDialogCancel(id: Int, data: Bundle?) {
        if (id == 2440) {
            data?.getParcelable<ValidEpisodeId.Local>("episode_id")?.let { episodeId ->
                viewModel.removeDownload(episodeId)
            }
        }
    }

    /**
     * getContentIfNotHandled lets each event reset the rows only once; its Int payload is ignored.
     */
    private fun handleUnswipeRowsEvent(unswipeEvent: LiveDataEvent<Int>) {
        unswipeEvent.getContentIfNotHandled()?.let {
            unswipeRows()
        }
    }

    /**
     * After 300 ms, change animations are turned on and the ItemTouchHelper is detached and
     * re-attached. This clears its record of swiped rows so they redraw in place. Another 300 ms
     * later the animations are turned off again, so only this reset animates.
     */
    private fun unswipeRows() {
        binding.episodeList.postDelayed(
            {
                (binding.episodeList.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations =
                    true
                swipeHelper.attachToRecyclerView(null)
                swipeHelper.attachToRecyclerView(binding.episodeList)
                binding.episodeList.postDelayed(
                    {
                        (binding.episodeList.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations =
                            false
                    },
                    300
                )
            },
            300
        )
    }

    /**
     * A null message shows nothing; the snackbar is anchored to the episode list rather than the
     * activity's coordinator.
     */
    private fun showSnackbar(message: String?) {
        val episodeList = binding.episodeList
        message?.let {
            Snackbar.make(episodeList, it, Snackbar.LENGTH_SHORT).show()
        }
    }

    /**
     * Dialog dismissals need no handling here.
     */
    override fun onDismiss(dialogId: String) {
    }
}
