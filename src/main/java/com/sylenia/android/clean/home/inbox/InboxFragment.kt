/*
 * Shows the inbox episode list with pull-to-refresh, which asks the view model to update podcasts,
 * and turns the view model's one-shot inbox events into an undo snackbar, a cover-to-tab fly
 * animation or a remove-behaviour choice dialog. The coach runs in two stages: showCoach opens a
 * tour dialog, and its dismissal through onDismiss starts the row tutorial. A content waiter built
 * for each view is re-armed whenever episodes update or blockUIActions is lifted. Confirmation
 * dialog results go straight back to the view model by dialog id.
 */
package com.sylenia.android.clean.home.inbox

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.ImageView

import androidx.core.animation.addListener
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.snackbar.Snackbar
import com.sylenia.android.R
import com.sylenia.android.clean.common.InjectableFragment
import com.sylenia.android.clean.common.createComponent
import com.sylenia.android.clean.common.LiveDataEvent
import com.sylenia.android.clean.home.HomeActivity
import com.sylenia.android.clean.home.HomeTab
import com.sylenia.android.clean.home.common.AwaitAnimationsAndRowsToAppear
import com.sylenia.android.clean.home.common.CoachPresenting
import com.sylenia.android.clean.home.common.ScrollPositionAdjustable
import com.sylenia.android.clean.home.common.episodes.EpisodeListFragment
import com.sylenia.android.clean.home.common.episodes.EpisodeListViewItem
import com.sylenia.android.clean.home.common.episodes.getAdapterPositionForItem
import com.sylenia.android.clean.home.tutorial.TutorialManager
import com.sylenia.android.clean.ktx.afterMeasured
import com.sylenia.android.clean.ktx.observe
import com.sylenia.android.data.common.ValidEpisodeId
import com.sylenia.android.gui.fragments.dialogs.ConfirmationDialogFragment
import com.sylenia.android.gui.fragments.dialogs.ErrorDialogFragment
import com.sylenia.android.gui.views.SquareImageView2
import com.sylenia.android.util.Settings

import io.reactivex.disposables.CompositeDisposable

import javax.inject.Inject

/**
 * Relies on the base EpisodeListFragment for binding, episodeAdapter and smoothScrollToPosition,
 * and adds the inbox-specific events, coach and dialogs.
 */
class InboxFragment : EpisodeListFragment<InboxViewModel>(), InjectableFragment, CoachPresenting, ErrorDialogFragment.DialogDismissListener, ConfirmationDialogFragment.ConfirmationDialogResult, ScrollPositionAdjustable {

    @Inject
    lateinit var settings: Settings

    @Inject
    override lateinit var viewModelFactory: InboxViewModel.Factory

    override val viewModel: InboxViewModel by viewModels(factoryProducer = { viewModelFactory })

    /**
     * Cleared every time the fragment is hidden, in onHiddenChanged.
     */
    private val disposeBagClearOnHide = CompositeDisposable()

    /**
     * While true, UI actions such as showing the coach are blocked.
     * Once lifted, the content waiter waits again for the list animations to finish.
     */
    internal var blockUIActions = false
        set(value) {
            field = value
            // Only the change to false re-arms the waiter; setting true just stores the flag.
            if (!field) contentWaiter?.waitForAnimations()
        }

    override val showPodcastButtonFilter: Boolean = true

    /**
     * Whether the tutorial was already shown. Not persistent.
     */
    private var coachAlreadyShown: Boolean = false

    /**
     * Null until onViewCreated, so the safe calls below do nothing before a view exists.
     */
    private var contentWaiter: AwaitAnimationsAndRowsToAppear? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Rebuilt with each view because it is given this view's episode list.
        contentWaiter = AwaitAnimationsAndRowsToAppear(2, binding.episodeList, this)
        binding.swipeContainer.setOnRefreshListener { viewModel.updatePodcasts() }
    }

    override fun subscribeToViewModel() {
        super.subscribeToViewModel()

        observe(viewModel.inboxUiEvent, ::handleUiEvents)
    }

    @Suppress("UNCHECKED_CAST")
    private fun handleUiEvents(inboxUiEvent: LiveDataEvent<InboxViewModel.InboxUiEvent?>?) {
        // Returns early when the wrapper or its content is null, so the when below only handles
        // real events.
        val event = inboxUiEvent?.getContentIfNotHandled() ?: return
        when (event) {
            is InboxViewModel.InboxUiEvent.ShowUndoDeleteUI -> showUndoDeleteUI(event.episodeId, event.episodeTitle ?: "")
            is InboxViewModel.InboxUiEvent.AnimateCoverToTabItem -> animateCoverToTabItem(event.episodeId, event.tab)
            is InboxViewModel.InboxUiEvent.ShowInboxRemoveChoiceDialog -> showInboxRemoveChoiceDialog()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Showing the fragment again only attempts the coach; showCoach still checks all of its
        // own conditions.
        if (hidden) disposeBagClearOnHide.clear()
        else showCoach()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Must run before viewModel is first read, since the lazy viewModels delegate calls the
        // injected viewModelFactory.
        createComponent().inject(this)
    }

    override fun episodesUpdated(data: List<EpisodeListViewItem>) {
        super.episodesUpdated(data)

        contentWaiter?.waitForAnimations()
    }

    override fun showCoach() {
        // All five conditions must hold. coachAlreadyShown limits the coach to once per fragment
        // instance, and clearing the setting stops it in later sessions.
        if (settings.showInboxTourDialog && !isHidden && isResumed && !blockUIActions && !coachAlreadyShown) {
            coachAlreadyShown = true
            settings.showInboxTourDialog = false

            // The rest of the coach will be executed after the dialog is closed
            ErrorDialogFragment.newInstance(
                DLG_ID_INBOX_COACH,
                getString(R.string.inboxtour_sub1),
                getString(R.string.inboxtour_title),
                null,
                this,
                0
            ).show(activity?.supportFragmentManager ?: return, "inbox_tour_dialog")
        }
    }

    override fun onDismiss(dialogId: String) {
        // Other dialog ids are ignored here; confirmation dialogs report through onDialogConfirm
        // and onDialogCancel instead.
        if (dialogId == DLG_ID_INBOX_COACH) {
            showInboxCoach()
        }
    }

    /**
     * Shows the episode-row tutorial on the second child of the episode list, once the list is measured.
     */
    fun showInboxCoach() {

        // Uses child index 1, the second row currently laid out, not adapter position 1; with
        // fewer than two children nothing is shown. The tutorial is posted 300 ms later on the
        // list.
        val showTutBlock: (RecyclerView) -> Unit = { list ->
            val v = binding.episodeList.getChildAt(1)
            if (v != null) {
                list.postDelayed({ TutorialManager.showEpisodeRowTutorial(this@InboxFragment, v) }, 300)
            }
        }

        // A positive measured width means the list is already laid out; otherwise the block waits
        // for afterMeasured.
        if (binding.episodeList.measuredWidth > 0) {
            showTutBlock(binding.episodeList)
        } else {
            binding.episodeList.afterMeasured(showTutBlock)
        }

    }


    /**
     * Gets the view containing an episode by ID
     */
    private fun getViewForEpisode(episodeId: ValidEpisodeId): View? {
        // Returns null when the layout manager is not a LinearLayoutManager, the id is not in the
        // adapter, or the row is not currently laid out. The inner returns leave the whole
        // function.
        return (binding.episodeList.layoutManager as? LinearLayoutManager)?.let {
            val pos = episodeAdapter.getAdapterPositionForItem(episodeId) ?: return null
            return it.findViewByPosition(pos)
        }
    }

    /**
     * Creates an animation that turns an episode cover into a bitmap and moves it to a bottom navigation tab.
     */
    private fun animateCoverToTabItem(episodeId: ValidEpisodeId, destinationTab: HomeTab) {
        val view = getViewForEpisode(episodeId) ?: return
        val holder = requireActivity() as? HomeActivity ?: return

        val coverView = view.findViewById<SquareImageView2>(R.id.image_episode) ?: return
        val startRect = Rect()
        coverView.getDrawingRect(startRect)
        val bitmap = Bitmap.createBitmap(coverView.width, coverView.height, Bitmap.Config.ARGB_8888)
        coverView.draw(Canvas(bitmap))


        val vg: ViewGroup = this.view as? ViewGroup ?: return
        vg.offsetDescendantRectToMyCoords(coverView, startRect)

        val flyView = ImageView(holder)
        flyView.layoutParams = ViewGroup.LayoutParams(bitmap.width, bitmap.height)
        flyView.setImageBitmap(bitmap)

        vg.addView(flyView)

        flyView.x = startRect.left.toFloat()
        flyView.y = startRect.top.toFloat()

        // Gives the left edge of the tab's equal-width slot. With four tabs, a root width of 1080
        // and ordinal 2: 2 × 1080 / 4 = 540. destY is the root's bottom edge.
        val destinationX = destinationTab.ordinal.toFloat()
        val destX = destinationX * vg.width / HomeTab.values().size
        val destY = vg.height.toFloat()

        val path = Path().apply {
            moveTo(flyView.x, flyView.y)
            // The control point sits at the target x and the start y, so the copy first sweeps
            // sideways and then falls toward the tab.
            quadTo(destX, flyView.y, destX, destY)
        }

        // Animates the X and Y properties together along the path, speeding up as it goes.
        val pathAnimator = ObjectAnimator.ofFloat(flyView, View.X, View.Y, path).apply {
            interpolator = AccelerateInterpolator()
        }

        // Shrinks the copy from full size to half size in step with the movement.
        val sizeAnimator = ValueAnimator.ofFloat(1f, 0.5f).apply {
            addUpdateListener {
                flyView.scaleX = it.animatedValue as Float
                flyView.scaleY = it.animatedValue as Float
            }
        }

        AnimatorSet().apply {
            // The 500 ms set duration overrides both child animators.
            duration = 500L
            playTogether(pathAnimator, sizeAnimator)
            start()
            // The listener is added after start but before the animation can end, so cleanup still
            // runs: the copy is removed and the tab is highlighted.
            addListener(onEnd = {
                vg.removeView(flyView)
                holder.highlightTab(destinationTab)
            })
        }
    }


    private fun showUndoDeleteUI(episodeId: ValidEpisodeId.Local, episodeTitle: String) {
        val view = requireView()

        // A missing title reaches this method as an empty string from handleUiEvents.
        val msg = String.format(getString(R.string.snackbar_inbox_undo_delete_message), episodeTitle)
        Snackbar.make(view, msg, Snackbar.LENGTH_LONG).apply {
            // The undo action hands the local episode id back to the view model.
            setAction(R.string.snackbar_inbox_undo_delete_action) { viewModel.undoDelete(episodeId) }
        }.show()
    }

    private fun showInboxRemoveChoiceDialog() {

        val title = getString(R.string.dialog_inbox_remove_behavior_choice_title)
        val message = getString(R.string.dialog_inbox_remove_behavior_choice_text)
        val removeFromInbox = getString(R.string.dialog_inbox_remove_behavior_choice_remove_from_inbox)
        val keepInInbox = getString(R.string.dialog_inbox_remove_behavior_choice_keep_in_inbox)

        // The same id string is passed to the dialog and used as its tag; the view model receives
        // it in onDialogConfirm or onDialogCancel.
        ConfirmationDialogFragment.newInstance("dialogIdRemoveChoice", title, message, removeFromInbox, keepInInbox, this).show(activity?.supportFragmentManager ?: return, "dialogIdRemoveChoice")
    }

    override fun setLoading(isLoading: Boolean) {
        super.setLoading(isLoading)
        // Keeps the swipe-refresh spinner in step with the base loading state.
        binding.swipeContainer.isRefreshing = isLoading
    }

    override fun onDialogConfirm(id: String) {
        viewModel.onDialogConfirm(id)
    }

    override fun onDialogCancel(id: String) {
        viewModel.onDialogCancel(id)
    }

    override fun smoothScrollToStart() {
        smoothScrollToPosition(0)
    }

    companion object {

        /**
         * Matched in onDismiss to continue the coach after the tour dialog closes.
         */
        const val DLG_ID_INBOX_COACH = "show_coach"

        /**
         * Creates a new instance
         */
        fun newInstance() = InboxFragment().apply {
            // Starts with an empty arguments bundle.
            arguments = Bundle()
        }
    }
}
