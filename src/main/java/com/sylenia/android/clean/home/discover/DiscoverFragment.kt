/*
 * Shows a two-tab pager with a top-list page and a search page, with the tab strip tied to that
 * pager. The page adapter is built once in onCreate and attached to the pager each time the view
 * is created. The page-selection callback hides the soft keyboard for the top page and, on the
 * search page, focuses the search field when its query is empty. A single-choice dialog selection
 * is passed on to the top-list page held in the child fragment manager.
 */
package com.sylenia.android.clean.home.discover

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.sylenia.android.R
import com.sylenia.android.clean.common.InjectableFragment
import com.sylenia.android.databinding.FragmentDiscoverBinding
import com.sylenia.android.gui.dialogs.ListSelectionDialogFragment
import com.sylenia.android.util.Settings
import javax.inject.Inject

class DiscoverFragment :
    Fragment(), InjectableFragment, ViewPager.OnPageChangeListener,
    ListSelectionDialogFragment.SingleChoiceDialogSelectionListener {
    private var _binding: FragmentDiscoverBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!
    private var pagerAdapter: DiscoverPagerAdapter? = null
    private var searchView: SearchView? = null
    private var imm: InputMethodManager? = null

    @Inject
    lateinit var settings: Settings
    /**
     * Injection runs on attach, so settings is set before onCreate; the cast throws
     * ClassCastException if the host is not an AppCompatActivity.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val appCompatActivity = activity as AppCompatActivity
        createComponent(appCompatActivity).inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val applicationContext: Context? = this.activity?.applicationContext
        // The safe cast leaves imm null when there is no activity, and the keyboard helpers then
        // do nothing.
        imm =
            applicationContext?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        // Pages live in childFragmentManager, nested under this fragment, and the adapter outlives
        // view recreation.
        pagerAdapter = DiscoverPagerAdapter(childFragmentManager)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentDiscoverBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.pager.adapter = pagerAdapter
        // Tab labels come from the adapter's getPageTitle.
        binding.slidingTabs.setupWithViewPager(binding.pager)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is dropped to avoid holding stale
        // views.
        _binding = null
    }


    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {
        when (position) {
            PAGE_INDEX_TOP -> hideKeyboard()
            PAGE_INDEX_SEARCH -> requestFocusWhenQueryEmpty()
        }
    }

    override fun onPageScrollStateChanged(state: Int) {}


    /**
     * An empty query gets the keyboard, focus and an expanded search field; otherwise focus moves
     * to the root view so the keyboard stays closed, and nothing happens without a search view.
     */
    private fun requestFocusWhenQueryEmpty() {
        if (searchView != null) {
            if (TextUtils.isEmpty(searchView!!.query)) {
                showKeyboard()
                searchView!!.requestFocus()
                searchView!!.isIconified = false
            } else {
                //clear old focus
                view?.requestFocus()
            }
        }
    }

    private fun showKeyboard() {
        // Show soft keyboard
        imm?.showSoftInput(searchView, 0)
    }

    private fun hideKeyboard() {
        // The search view's window token is needed to hide the keyboard.
        if (searchView == null) return

        // Hide soft keyboard, too
        imm?.hideSoftInputFromWindow(searchView!!.windowToken, 0)
    }

    override fun itemSelected(index: Int, tag: String) {
        // The pager keeps its pages in childFragmentManager, so the selection goes to the
        // TopPodcastsFragment held there.
        val f = childFragmentManager.fragments.firstOrNull { it is TopPodcastsFragment }
        // If the top page has not been created yet, the selection is dropped.
        if (f is TopPodcastsFragment) f.itemSelected(index, tag)
    }
    
    private inner class DiscoverPagerAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        /**
         * Index 0 gives the top list and 1 gives search; any other index throws, matching the
         * count of 2.
         */
        override fun getItem(i: Int): Fragment {
            when (i) {
                PAGE_INDEX_TOP -> return TopPodcastsFragment.newInstance()
                PAGE_INDEX_SEARCH -> return SearchFragment()
                else -> throw IllegalArgumentException("Unknown tab requested")
            }
        }

        override fun getCount(): Int {
            return 2
        }

        override fun getPageTitle(position: Int): CharSequence {
            return when (position) {
                PAGE_INDEX_TOP -> getString(R.string.discover_top)
                PAGE_INDEX_SEARCH -> getString(R.string.discover_search)
                else -> throw IllegalArgumentException("Unknown tab title requested")
            }
        }
    }

    companion object {
        /**
         * Both the adapter and onPageSelected use these indices, so they must follow the page
         * order.
         */
        private const val PAGE_INDEX_TOP = 0
        private const val PAGE_INDEX_SEARCH = 1

        fun newInstance(): DiscoverFragment {
            return DiscoverFragment()
        }
    }
}
