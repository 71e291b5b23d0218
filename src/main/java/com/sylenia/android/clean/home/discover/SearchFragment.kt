/*
 * Lets the user search for podcasts, sends each query to an injected SearchViewModel and draws
 * that view model's state stream as a list of podcast rows. The views are bound in onCreateView
 * and onViewCreated. onStart subscribes to four slices of the state: results, loading, help text
 * and error. onStop clears those subscriptions, so they exist only between start and stop. A query
 * whose scheme is http or https opens the podcast screen directly instead of searching. A tapped
 * row opens details by local id or by remote URL, and a row's subscription toggle is passed back
 * to the view model.
 */
package com.sylenia.android.clean.home.discover

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnFocusChangeListener
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView.OnEditorActionListener
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sylenia.android.R
import com.sylenia.android.analytics.AnalyticsHelper
import com.sylenia.android.clean.common.InjectableFragment
import com.sylenia.android.clean.home.common.AbstractArrayAdapter
import com.sylenia.android.clean.home.common.views.PodcastRowView
import com.sylenia.android.clean.home.common.views.PodcastRowViewState
import com.sylenia.android.clean.home.personal.PodcastRowViewStateMapper
import com.sylenia.android.clean.podcast.PodcastActivity
import com.sylenia.android.data.common.LocalPodcastId
import com.sylenia.android.data.common.PodcastId
import com.sylenia.android.data.common.RemotePodcastId
import com.sylenia.android.databinding.FragSearchBinding
import com.sylenia.android.gui.util.MarginItemDecoration
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject

class SearchFragment : Fragment(), InjectableFragment {

    @Inject
    lateinit var analyticsHelper: AnalyticsHelper
    @Inject
    lateinit var viewModel: SearchViewModel

    /**
     * Throws if read outside the span from onCreateView to onDestroyView, because _binding is null
     * then.
     */
    private val binding: FragSearchBinding
        get() = checkNotNull(_binding)

    private var _binding: FragSearchBinding? = null
    private var adapter = PodcastAdapter()
    /**
     * Filled in onStart and cleared, not disposed, in onStop, so the same container can take new
     * subscriptions on the next onStart.
     */
    private var stateDisposable = CompositeDisposable()
    private val mapper = PodcastRowViewStateMapper()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection happens here, before onViewCreated and onStart use analyticsHelper or
        // viewModel.
        createComponent(activity as AppCompatActivity).inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragSearchBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.query.onFocusChangeListener = OnFocusChangeListener { v: View, hasFocus: Boolean ->
            queryFocusChanged(
                v,
                hasFocus
            )
        }
        // Returning true consumes the search key; any other editor action returns false, so the
        // default handling still runs.
        binding.query.setOnEditorActionListener(OnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                doStartQuery(binding.query.text.toString())
                return@OnEditorActionListener true
            }
            false
        })
        binding.btnQueryStart.setOnClickListener { doStartQuery(binding.query.text.toString()) }
        binding.recyclerview.adapter = adapter
        binding.recyclerview.layoutManager =
            LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        binding.recyclerview.addItemDecoration(
            MarginItemDecoration(
                0,
                resources.getDimensionPixelSize(R.dimen.default_row_padding)
            )
        )
        binding.recyclerview.contentDescription =
            getString(R.string.podcast_search_list_content_description)
    }

    override fun onStart() {
        super.onStart()
        // Each slice maps the same value stream and passes distinctUntilChanged, so the views
        // change only when that slice changes; a new loading flag alone does not rebuild the list.
        // Results are mapped to row states before the comparison, so an equal mapped list is
        // skipped.
        viewModel.value.map { obj: SearchViewModel.Value -> obj.searchResults }
            .map { searchResults ->
                mapper.mapAll(
                    searchResults
                )
            }
            .distinctUntilChanged()
            .subscribe { searchResults: List<PodcastRowViewState> ->
                updateSearchResults(
                    searchResults
                )
            }.addTo(stateDisposable)
        viewModel.value.map { obj: SearchViewModel.Value -> obj.isLoading }
            .distinctUntilChanged()
            .subscribe { loading: Boolean ->
                binding.loadingOverlay.loadingContainer.visibility =
                    if (loading) View.VISIBLE else View.GONE
            }.addTo(stateDisposable)
        // When the help text is hidden, id 0 leaves the current message text in place and only
        // hides the view.
        viewModel.value.map { obj: SearchViewModel.Value -> obj.showHelpText }
            .distinctUntilChanged()
            .subscribe { showHelp: Boolean ->
                if (showHelp) setEmptyView(
                    R.string.podcast_search_not_started,
                    true
                ) else setEmptyView(0, false)
            }.addTo(stateDisposable)
        // Because of distinctUntilChanged, the toast appears once per change to true; repeated
        // error states show it again only after error has gone back to false.
        viewModel.value.map { obj: SearchViewModel.Value -> obj.error }
            .distinctUntilChanged()
            .subscribe { error: Boolean -> if (error) showError() }.addTo(stateDisposable)
        // The argument set by newInstance is read on every onStart, so a non-empty query is run
        // again each time the fragment restarts.
        val query = getArguments()?.getString(ARG_QUERY)
        if (query != null && !TextUtils.isEmpty(query)) doStartQuery(query)
    }

    override fun onStop() {
        // Clearing here stops state callbacks while the fragment is stopped, before onDestroyView
        // nulls the binding they write to.
        stateDisposable.clear()
        super.onStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun showError() {
        Toast.makeText(activity, R.string.msg_error_please_try_again, Toast.LENGTH_SHORT).show()
        setEmptyView(0, false)
    }

    /**
     * A stringResId of 0 keeps whatever text is already set; showText controls only visibility.
     */
    private fun setEmptyView(stringResId: Int, showText: Boolean) {
        binding.emptyMessages.emptyText.visibility = if (showText) View.VISIBLE else View.GONE
        if (stringResId != 0) binding.emptyMessages.emptyText.setText(stringResId)
    }

    private fun doStartQuery(queryText: String) {
        // Losing focus fires queryFocusChanged, which hides the keyboard.
        binding.query.clearFocus()
        // An empty query does nothing beyond clearing focus.
        if (!TextUtils.isEmpty(queryText)) {
            setEmptyView(0, false)
            analyticsHelper.trackButtonClicked(this, "search", queryText)
            // The check comes after the analytics call, so URL entries are tracked too. A plain
            // word such as "news" has no scheme and goes on to the view-model query.
            if (isQueryUrl(queryText)) {
                startDetailsActivity(queryText)
                return
            }
            viewModel.query(SearchEvent(queryText))
        }
    }

    private fun updateSearchResults(data: List<PodcastRowViewState>) {
        if (data.isEmpty()) {
            // An empty list shows the empty view with whatever message was set last, since id 0
            // changes no text.
            setEmptyView(0, true)
        } else {
            setEmptyView(0, false)
        }
        adapter.items = data
        // The whole list is redrawn; no diff is computed.
        adapter.notifyDataSetChanged()
    }

    private fun startDetailsActivity(url: String?) {
        if (url != null)
            startActivity(PodcastActivity.withUrl(activity as AppCompatActivity, url))
    }

    private fun isQueryUrl(queryText: String): Boolean {
        // Uri.parse does not validate the text, so only the scheme matters. "HTTPS:..." matches
        // because case is ignored, "ftp:..." does not, and text without a colon has a null scheme,
        // which fails both equals checks.
        val uri = Uri.parse(queryText)
        val scheme = uri.scheme
        return "http".equals(scheme, ignoreCase = true) || "https".equals(scheme, ignoreCase = true)
    }

    private fun showPodcastDetails(podcastId: PodcastId) {
        // A LocalPodcastId opens by id and a RemotePodcastId by URL plus iTunes id; any other
        // PodcastId returns without starting anything.
        val intent = when (podcastId) {
            is LocalPodcastId -> {
                PodcastActivity.withId(activity as AppCompatActivity, podcastId, true)
            }
            is RemotePodcastId -> {
                PodcastActivity.withUrl(
                    activity as AppCompatActivity,
                    podcastId.urlAndItunesId.url,
                    podcastId.urlAndItunesId.itunesId,
                    true
                )
            }
            else -> {
                return
            }
        }
        startActivity(intent)
    }

    private fun queryFocusChanged(v: View, hasFocus: Boolean) {
        if (!hasFocus) hideKeyboard(v)
    }

    private fun hideKeyboard(v: View) {
        // Hides the soft keyboard attached to the given view's window.
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(v.windowToken, 0)
    }

    /**
     * An inner class, so it can reach the fragment's viewModel, analyticsHelper and
     * showPodcastDetails; the adapter itself is the listener for every row.
     */
    inner class PodcastAdapter :
        AbstractArrayAdapter<PodcastRowViewState, PodcastAdapter.PodcastViewHolder>(),
        PodcastRowView.EpisodeRowListener {
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): PodcastViewHolder {
            return PodcastViewHolder(PodcastRowView(parent.context))
        }

        override fun onBindViewHolder(
            holder: PodcastViewHolder,
            position: Int
        ) {
            holder.podcastView.data = items!![position]
            // The lambda keeps the bound position and reads items at that index when the row is
            // clicked, not when it is bound.
            holder.podcastView.setOnClickListener {
                showPodcastDetails(
                    items!![position]!!.podcastId
                )
            }
            holder.podcastView.listener = this
        }

        /**
         * Records the subscribe analytics event, then forwards the podcast's id to the view model
         * as a SubscriptionEvent.
         */
        override fun toggleSubscription(podcast: PodcastRowViewState) {
            analyticsHelper.trackSubscribe(podcast.podcastId)
            viewModel.toggleSubscription(SubscriptionEvent(podcast.podcastId))
        }

        inner class PodcastViewHolder(val podcastView: PodcastRowView) :
            RecyclerView.ViewHolder(podcastView)
    }

    companion object {
        const val ARG_QUERY = "arg_query"

        /**
         * Stores the query in the arguments, where onStart reads it and starts the search.
         */
        fun newInstance(query: String): SearchFragment {
            val bundle = Bundle().apply {
                putString(ARG_QUERY, query)
            }
            return SearchFragment().apply {
                arguments = bundle
            }
        }
    }
}
