/*
 * Shows the chapter list from ChapterViewModel in a RecyclerView and passes row, link and
 * chapter-art clicks back to that view model. Dependencies are injected in onCreate, before
 * onViewCreated first reads the lazy view model. onViewCreated builds the adapter with colors from
 * the theme, then observes the view model's chapter list, intent and error streams. A chapter-art
 * click records that row's image view, so the next intent event opens with a shared-element
 * transition from it; any other intent goes to the base class handling.
 */
package com.sylenia.android.clean.home.playback

import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.app.ActivityOptionsCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.SimpleItemAnimator

import com.bumptech.glide.RequestManager
import com.sylenia.android.R
import com.sylenia.android.clean.common.LiveDataEvent
import com.sylenia.android.clean.common.createComponent
import com.sylenia.android.clean.common.uievents.UIError
import com.sylenia.android.clean.home.playback.models.ChapterItemViewModel
import com.sylenia.android.clean.ktx.observe
import com.sylenia.android.clean.ktx.themeAttrColorValue
import com.sylenia.android.databinding.FragmentChaptersBinding
import com.sylenia.android.gui.fragments.BaseFragment
import com.sylenia.android.gui.fragments.dialogs.showErrorDialog

import javax.inject.Inject

import timber.log.Timber

class ChapterFragment : BaseFragment(), OnChapterClickListener {

    @Inject
    lateinit var requestManager: RequestManager

    @Inject
    lateinit var viewModelFactory: ChapterViewModel.Factory
    /**
     * The factory lambda runs on first access to viewModel, so viewModelFactory must already be
     * injected by then, which onCreate does.
     */
    private val viewModel: ChapterViewModel by viewModels { viewModelFactory }

    private lateinit var chapterAdapter: ChapterAdapter
    private var chapterCallback: ChapterCallback? = null
    private var textColor: ColorStateList? = null
    /**
     * Stays blue unless the theme supplies procastLinkColor when onViewCreated runs.
     */
    private var linkColor: Int = Color.BLUE

    /**
     * Set only by chapterArtClicked and cleared by the next handleIntent call, so it applies to at
     * most one intent.
     */
    private var targetImageView: View? = null
    private var _binding: FragmentChaptersBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        createComponent().inject(this)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentChaptersBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Dropping the binding frees the view hierarchy while the fragment instance itself may
        // live on.
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.chapterList.setHasFixedSize(true)
        binding.chapterList.layoutManager = LinearLayoutManager(context)

        // Index 0 in the next line matches the single attribute requested here. With no activity,
        // both values stay null and the adapter gets a null textColor.
        val styledAttributes: TypedArray? = activity?.theme?.obtainStyledAttributes(intArrayOf(android.R.attr.textColor))
        textColor = styledAttributes?.getColorStateList(0)
        linkColor =
                activity?.themeAttrColorValue(R.attr.procastLinkColor)
                        ?: Color.BLUE

        val persistentItemAnimator = (binding.chapterList.itemAnimator as? SimpleItemAnimator)
        // With change animations off, rows rebound in place do not cross-fade and flicker.
        persistentItemAnimator?.supportsChangeAnimations = false

        chapterAdapter = ChapterAdapter(linkColor, textColor, this, requestManager)
        // Stable ids must be set before the adapter is attached on the next line, because
        // RecyclerView rejects this change once the adapter has observers.
        chapterAdapter.setHasStableIds(true)
        binding.chapterList.adapter = chapterAdapter

        chapterCallback = ChapterCallback(chapterAdapter)

        observe(viewModel.chapterList, this::showChapters)
        observe(viewModel.intent, this::handleIntent)
        observe(viewModel.error, this::handleShowErrorEvent)
    }

    override fun handleIntent(event: LiveDataEvent<Intent?>) {
        // special handling on image clicks
        val baseView = targetImageView
        // Cleared before the event is checked, so a recorded view can never animate a later,
        // unrelated intent, even when this event was already consumed.
        targetImageView = null
        if (baseView == null) {
            super.handleIntent(event)
        } else {
            val intent = event.contentIfNotHandled ?: return
            // The same name is passed as the shared-element name of the scene transition below.
            baseView.transitionName = "image_detail_transition"
            val options =
                    ActivityOptionsCompat.makeSceneTransitionAnimation(
                            requireActivity(),
                            // Now we provide the name of the Views of our first screen and second
                            // screen elements that we want to transition between
                            baseView,
                            baseView.transitionName
                    )
            startActivity(intent, options.toBundle())
        }
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        viewModel.onResume()
    }

    override fun onPause() {
        viewModel.onPause()
        Timber.d("onPause")
        super.onPause()
    }

    internal fun showChapters(data: Pair<List<ChapterItemViewModel>, DiffUtil.DiffResult?>) {
        val newItems = data.first
        val diffResult = data.second

        chapterAdapter.chapterList = newItems
        if (diffResult != null) {
            // A non-null diff causes a full rebind rather than a dispatch of the diff. With a null
            // diff the list is swapped without any notify call.
            chapterAdapter.notifyDataSetChanged()
        }
    }

    internal fun handleShowErrorEvent(event: LiveDataEvent<UIError>) {
        val content = event.contentIfNotHandled ?: return
        // Fatal errors use a fixed dialog id, while the other kinds take the id from their view
        // model.
        when (content) {
            is UIError.Fatal -> showErrorDialog(content.vm.message, "2499", content.vm.title, content.vm.buttonText)
            is UIError.Retryable -> showErrorDialog(content.vm.message, content.vm.id, content.vm.title, content.vm.buttonText)
            is UIError.Informational -> showErrorDialog(content.vm.message, content.vm.id, content.vm.title, content.vm.buttonText)
        }
    }

    override fun itemClicked(position: Int) {
        viewModel.playChapter(position)
    }

    override fun urlClicked(url: String) {
        viewModel.presentUri(url)
    }

    override fun chapterArtClicked(position: Int) {
        // findViewByPosition returns null for a row that is off-screen, so targetImageView stays
        // null and the intent takes the default path without a transition.
        val lm = binding.chapterList.layoutManager as LinearLayoutManager
        val v = lm.findViewByPosition(position)
        targetImageView = v?.findViewById(R.id.chapterArt)
        // The view is recorded before this call so that it is in place when the resulting intent
        // event reaches handleIntent.
        viewModel.previewChapterArt(requireActivity(), position)
    }

    /**
     * A utility class that relays the updates from DiffUtil to the ChapterAdapter.
     */
    class ChapterCallback(val adapter: ChapterAdapter) : ListUpdateCallback {

        /**
         * Each callback maps one-to-one onto the matching adapter notify call, so a DiffResult
         * dispatched here produces animated range updates.
         */
        override fun onInserted(position: Int, count: Int) {
            adapter.notifyItemRangeInserted(position, count)
        }

        override fun onRemoved(position: Int, count: Int) {
            adapter.notifyItemRangeRemoved(position, count)
        }

        override fun onMoved(fromPosition: Int, toPosition: Int) {
            adapter.notifyItemMoved(fromPosition, toPosition)
        }

        override fun onChanged(position: Int, count: Int, payload: Any?) {
            // The payload is forwarded so the adapter can bind partial changes instead of
            // rebinding the whole row.
            adapter.notifyItemRangeChanged(position, count, payload)
        }

    }

    companion object {
        /**
         * Takes no arguments, and the fragment sets nothing on the new instance.
         */
        fun newInstance(): ChapterFragment {
            return ChapterFragment()
        }
    }
}
