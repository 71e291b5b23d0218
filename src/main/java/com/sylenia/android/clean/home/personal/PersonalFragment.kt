/*
 * Hosts a tabbed pager of three personal pages, podcasts, downloads and favorites, each a child
 * fragment made by the inner adapter. The adapter is created once in onCreate and attached to each
 * new view in onViewCreated, where the tabs are linked to the pager. setPage turns a page name
 * into its index. When no view exists yet, the index waits in pageToShow and is applied, then
 * cleared, once the view is created. The page-change listener methods do nothing.
 */
package com.sylenia.android.clean.home.personal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.sylenia.android.R
import com.sylenia.android.databinding.FragmentPersonalBinding

class PersonalFragment : Fragment(), ViewPager.OnPageChangeListener, PagedFragment {
    /**
     * Index waiting for a view to exist; null when no page switch is pending.
     */
    private var pageToShow: Int? = null
    private var _binding: FragmentPersonalBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding: FragmentPersonalBinding
        get() = _binding!!
    private var pagerAdapter: PersonalPagerAdapter? = null

    companion object {
        fun newInstance() = PersonalFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pagerAdapter = PersonalPagerAdapter(childFragmentManager)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentPersonalBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.pager.adapter = pagerAdapter
        binding.slidingTabs.setupWithViewPager(binding.pager)
        // Cleared before use so that a later recreation of the view does not jump back to this
        // page.
        this.pageToShow?.also { pageToShow ->
            this.pageToShow = null
            binding.pager.setCurrentItem(pageToShow)
        }
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun onPageSelected(position: Int) {}

    @Suppress("OVERRIDE_DEPRECATION")
    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun onPageScrollStateChanged(state: Int) {}

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped so the fragment holds no destroyed view; until the next view exists, setPage
        // stores the page instead.
        _binding = null
    }

    private inner class PersonalPagerAdapter(fragmentManager: FragmentManager) :
        FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getPageTitle(position: Int): CharSequence? {
            return when (position) {
                PersonalFragmentPage.Podcasts.index -> getString(R.string.page_title_podcasts)
                PersonalFragmentPage.Downloads.index -> getString(R.string.downloads)
                PersonalFragmentPage.Favorites.index -> getString(R.string.favorites)

                else -> throw IllegalArgumentException("Unknown tab title requested")
            }
        }

        /**
         * The adapter calls this only when the child manager holds no fragment for the position
         * yet.
         */
        override fun getItem(position: Int): Fragment = when (position) {
            PersonalFragmentPage.Podcasts.index -> PodcastsListFragment.newInstance()
            PersonalFragmentPage.Downloads.index -> DownloadsListFragment.newInstance()
            PersonalFragmentPage.Favorites.index -> FavoritesListFragment.newInstance()

            else -> throw IllegalArgumentException("Unknown tab requested")
        }

        /**
         * Three, one per enum entry, so positions 0 to 2 must match the index values handled
         * above.
         */
        override fun getCount(): Int = PersonalFragmentPage.values().size
    }

    override fun setPage(pageName: String) {
        // valueOf is case-sensitive: "favorites" throws IllegalArgumentException, while
        // "Favorites" gives index 2.
        val page = PersonalFragmentPage.valueOf(pageName)
        // Without a view yet, the page is applied in onViewCreated
        val currentBinding = _binding
        if (currentBinding == null) {
            pageToShow = page.index
        } else {
            currentBinding.pager.currentItem = page.index
        }
    }
}
