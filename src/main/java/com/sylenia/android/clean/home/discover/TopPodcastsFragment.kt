/*
 * Shows a three-column grid of top podcasts for a chosen country and category, lets the user
 * change either one through list dialogs, and opens a podcast's details when a cover is tapped.
 * The view model is built lazily from injected dependencies, so injection in onAttach has to
 * happen before anything reads it. onViewCreated sets up the grid, the click listeners and the
 * observers, and then starts the view model. The loading, error and data observers switch the
 * loading and retry overlays. Dialog choices come back through itemSelected, and the dialog's tag
 * decides which selection is changed.
 */
package com.sylenia.android.clean.home.discover

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.sylenia.android.R
import com.sylenia.android.clean.common.Country
import com.sylenia.android.clean.common.LiveDataEvent
import com.sylenia.android.clean.common.uievents.UIError
import com.sylenia.android.clean.common.viewmodel.viewModelFactory
import com.sylenia.android.clean.ktx.observe
import com.sylenia.android.clean.podcast.PodcastActivity
import com.sylenia.android.data.common.ItunesPodcastId
import com.sylenia.android.databinding.FragmentTopPodcastsBinding
import com.sylenia.android.domain.PodcastSource
import com.sylenia.android.domain.model.DiscoveredPodcast
import com.sylenia.android.domain.model.PodcastCategory
import com.sylenia.android.gui.dialogs.ListSelectionDialogFragment
import com.sylenia.android.gui.fragments.BaseFragment
import com.sylenia.android.gui.fragments.dialogs.showErrorDialog
import com.sylenia.android.gui.util.MarginItemDecoration
import com.sylenia.android.storage.PodcastContract
import com.sylenia.android.util.Settings
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import kotlin.math.roundToInt
import timber.log.Timber

/**
 * Implements the single-choice listener so that both selection dialogs report back to itemSelected
 * on this fragment.
 */
class TopPodcastsFragment: BaseFragment(), ListSelectionDialogFragment.SingleChoiceDialogSelectionListener {
    private var _binding: FragmentTopPodcastsBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding get() = _binding!!

    @Inject lateinit var requestManager: RequestManager
    @Inject lateinit var podcastSource: PodcastSource
    @Inject lateinit var appContext: Context
    @Inject lateinit var settings: Settings

    /**
     * The factory closure reads the injected fields, so the first access must come after the
     * inject call in onAttach.
     */
    private val viewModel: TopPodcastsViewModel by viewModels {
        viewModelFactory {
            TopPodcastsViewModel(
                appContext,
                podcastSource,
                settings
            )
        }
    }

    /**
     * Kept so displayPodcasts can push new lists; before onViewCreated it is null and those
     * updates are skipped through the safe calls.
     */
    private var adapter: DiscoveredPodcastsAdapter? = null
    private val disposeBag = CompositeDisposable()

    companion object {
        // Each tag names its dialog in the fragment manager and is handed back in itemSelected to
        // route the choice.
        const val FRAG_DIALOG_CATEGORY_SELECTION = "frag_dialog_category_selection"
        const val FRAG_DIALOG_COUNTRY_SELECTION = "frag_dialog_country_selection"

        fun newInstance() = TopPodcastsFragment()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        createComponent(activity as AppCompatActivity).inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentTopPodcastsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each of the three columns gets a third of 90% of the screen width, for example 1080 px
        // gives 972 and then 324 px; the adapter uses that width to pick an image URL.
        val screenWidth = resources.displayMetrics.widthPixels * 0.9
        val columnWidth = (screenWidth / 3).roundToInt()
        val adapter = DiscoveredPodcastsAdapter(columnWidth)
        this.adapter = adapter

        with(binding) {
            podcasts.layoutManager = GridLayoutManager(activity, 3)
            podcasts.adapter = adapter
            val spacing = resources.getDimensionPixelSize(R.dimen.discover_grid_space)
            podcasts.addItemDecoration(MarginItemDecoration(spacing, spacing))

            buttonSelectCategory.setOnClickListener { viewModel.showCategorySelection() }
            buttonSelectCountry.setOnClickListener { viewModel.showCountrySelection() }
            retryButton.setOnClickListener { viewModel.reload() }
        }

        observe(viewModel.topPodcasts, ::displayPodcasts)
        observe(viewModel.showError, ::handleErrorEvent)
        observe(viewModel.showCategorySelection, ::showCategorySelection)
        observe(viewModel.showCountrySelection, ::showCountrySelection)
        observe(viewModel.isLoading, ::handleIsLoading)
        observe(viewModel.selectedCountry) {
            binding.buttonSelectCountry.setText(it.nameResId)
        }
        observe(viewModel.selectedCategory) {
            // Categories without a name resource show their own name, as in the category dialog.
            binding.buttonSelectCategory.text = it.nameResId?.let { id -> getString(id) } ?: it.categoryName
        }
        // Called last, once every observer is registered.
        viewModel.onViewCreated()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view is gone but the fragment may live on, so the binding is dropped and holds no
        // views.
        _binding = null
    }

    override fun onDestroy() {
        disposeBag.clear()
        super.onDestroy()
    }

    /**
     * The country index is read straight into Country.values(), so it only matches when the dialog
     * listed countries in that order; the category index goes to the view model unchanged, and
     * unknown tags are ignored.
     */
    override fun itemSelected(index: Int, tag: String) {
        when (tag) {
            FRAG_DIALOG_COUNTRY_SELECTION -> viewModel.selectCountry(Country.values()[index])
            FRAG_DIALOG_CATEGORY_SELECTION -> viewModel.selectCategory(index)
        }
    }

    private fun handleIsLoading(isLoading: Boolean) {
        binding.apply {
            // Only a new load hides the retry overlay; the end of a failed one leaves it shown.
            if (isLoading) errorRetryOverlay.visibility = View.GONE
            loadingOverlay.loadingContainer.visibility = if (isLoading) View.VISIBLE else View.GONE
        }
    }

    private fun handleErrorEvent(error: LiveDataEvent<UIError>) {
        // A null result means the event was already consumed, so a redelivered event shows no
        // second dialog.
        val errorEvent = error.getContentIfNotHandled() ?: return
        when (errorEvent) {
            is UIError.Fatal -> showErrorDialog(errorEvent.vm)
            is UIError.Informational -> showErrorDialog(errorEvent.vm)
            is UIError.Retryable -> showErrorDialog(errorEvent.vm)
        }

        // Every error kind ends the same way: loading hidden and the retry overlay shown until the
        // next load starts.
        binding.apply {
            loadingOverlay.loadingContainer.visibility = View.GONE
            errorRetryOverlay.visibility = View.VISIBLE
        }
    }

    private fun displayPodcasts(topPodcasts: List<DiscoveredPodcast>) {
        // A new list also ends loading, so the overlay is hidden here as well as in
        // handleIsLoading.
        binding.loadingOverlay.loadingContainer.visibility = View.GONE
        adapter?.setData(topPodcasts)
        Timber.d("Discovered podcasts: %s", topPodcasts.size)
        // The whole list is replaced, so a full refresh is needed; the view then scrolls back to
        // the first cover.
        adapter?.notifyDataSetChanged()
        binding.podcasts.smoothScrollToPosition(0)
    }

    /**
     * Time of the last tap that started the details screen; ignored taps do not update it.
     */
    private var lastTap = 0L

    private fun showPodcastDetails(id: ItunesPodcastId) {
        // Ignore taps that follow the previous one within 500 ms
        if ((System.currentTimeMillis() - lastTap) < 500L) {
            return
        }
        (activity as? AppCompatActivity)?.let {
            lastTap = System.currentTimeMillis()
            startActivity(PodcastActivity.withId(it, id, true))
        }
    }

    private fun showCountrySelection(
        countries: LiveDataEvent<Pair<Int, List<Country>>>
    ): Boolean {
        // Returns true only when a dialog was actually shown; an already handled event returns
        // false.
        val (selectedIdx, sources) = countries.getContentIfNotHandled() ?: return false
        val items = sources.map { getString(it.nameResId) }.toTypedArray()
        val dialogTitle = getString(R.string.select_country)
        val frag = ListSelectionDialogFragment.newInstance(
            dialogTitle,
            items,
            FRAG_DIALOG_COUNTRY_SELECTION,
            selectedIdx
        )
        // The target fragment lets the dialog deliver its result to itemSelected on this fragment.
        frag.setTargetFragment(this@TopPodcastsFragment, 123)
        frag.show(parentFragmentManager, FRAG_DIALOG_COUNTRY_SELECTION)
        return true
    }


    private fun showCategorySelection(
        event: LiveDataEvent<Pair<Int, List<PodcastCategory>>>
    ) {
        // The first value is the preselected index in the dialog and the second is the list it
        // indexes.
        val (selected, categories) = event.getContentIfNotHandled() ?: return
        // Categories without a name resource show their own name, so the dialog indices line up
        // with the view model's category list passed to selectCategory.
        val items = categories.map { category -> category.nameResId?.let { getString(it) } ?: category.categoryName }.toTypedArray()
        val frag = ListSelectionDialogFragment.newInstance(
            getString(R.string.category),
            items,
            FRAG_DIALOG_CATEGORY_SELECTION,
            selected
        )
        frag.setTargetFragment(this, 123)
        frag.show(parentFragmentManager, FRAG_DIALOG_CATEGORY_SELECTION)
    }

    private inner class DiscoveredPodcastsAdapter(
        private val approxColumnWidth: Int
    ): RecyclerView.Adapter<ViewHolder>() {
        /**
         * Glide's RoundedCorners radius is in pixels, applied after centerCrop in
         * onBindViewHolder.
         */
        private val roundedCornersTransform = RoundedCorners(7)
        private var data: List<DiscoveredPodcast> = emptyList()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_podcast_cover, parent, false)
            return ViewHolder(
                view,
                view.findViewById(R.id.coverImage),
                view.findViewById(R.id.subscriptionIndicatorImage),
                view.findViewById(R.id.subscriptionIndicatorImageBackground)
            )
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Safe while data and getItemCount read the same list, which setData swaps as a single
            // reference.
            val podcast = data[position]
            holder.image.contentDescription = podcast.title
            // Set on every bind because holders are recycled, so a reused cover opens its current
            // podcast and not the previous one.
            holder.image.setOnClickListener { showPodcastDetails(podcast.id) }

            // A null or empty URL loads the placeholder at once; the error call below also falls
            // back to it when a real URL fails to load.
            val builder = podcast.getImageUrl(approxColumnWidth).let {
                if (it.isNullOrEmpty()) {
                    requestManager.load(R.drawable.podcast_cover_placeholder_rounded)
                } else {
                    requestManager.load(it)
                }
            }

            // Both indicator views are set on every bind so that a recycled holder never keeps a
            // badge from another podcast.
            val subscribed= podcast.subscriptionState == PodcastContract.PodcastSubscriptionState.SUBSCRIBED
            holder.subscribedIndicatorImage.visibility = if (subscribed) View.VISIBLE else View.GONE
            holder.subscribedIndicatorImageBackground.visibility = if (subscribed) View.VISIBLE else View.GONE

            builder.error(R.drawable.podcast_cover_placeholder_rounded)
                .centerCrop()
                .transform(roundedCornersTransform)
                .into(holder.image)

        }

        override fun getItemCount() = data.size

        /**
         * Only replaces the reference; the caller must notify the adapter, as displayPodcasts
         * does.
         */
        fun setData(data: List<DiscoveredPodcast>) {
            this.data = data
        }
    }

    /**
     * Holds the cover and the two indicator views, looked up once when the holder is created.
     */
    class ViewHolder(
        container: View,
        val image: ImageView,
        val subscribedIndicatorImage: ImageView,
        val subscribedIndicatorImageBackground: ImageView
    ): RecyclerView.ViewHolder(container)
}
