/*
 * Hosts the main tabs and reacts to intents, view-model state and activity results. onCreate
 * injects the fields and may hand off to onboarding. It then wires the bottom navigation, so that
 * selectTab and showTab keep one fragment per tab, tagged with the tab name, and store the chosen
 * tab in settings. Intents can start a media search or jump to a tab and page. The view model
 * drives the playback icon and the release-notes dialog, and results from preferences lead to an
 * OPML import or a feedback mail.
 */
package com.sylenia.android.clean.home

import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar
import com.sylenia.android.BuildConfig
import com.sylenia.android.R
import com.sylenia.android.analytics.AnalyticsConstants
import com.sylenia.android.clean.common.BaseActivity
import com.sylenia.android.clean.common.viewmodel.viewModelFactory
import com.sylenia.android.clean.home.common.ScrollPositionAdjustable
import com.sylenia.android.clean.home.onboarding.OnboardingActivity
import com.sylenia.android.clean.home.personal.PagedFragment
import com.sylenia.android.clean.home.playback.PlayerActivity
import com.sylenia.android.clean.ktx.observe
import com.sylenia.android.clean.preferences.PreferencesActivity
import com.sylenia.android.clean.preferences.PreferencesFragment
import com.sylenia.android.clean.whatsnew.WhatsNewDialogFragment
import com.sylenia.android.core.PodcastImportUseCase
import com.sylenia.android.databinding.ContentHomeBinding
import com.sylenia.android.databinding.ItemMenuPlaybackBinding
import com.sylenia.android.util.Settings
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import timber.log.Timber

/**
 * The main screen: a bottom navigation over the tab fragments, which are added once and then
 * shown or hidden. The player tab has no page; it opens the player screen.
 */
class HomeActivity : BaseActivity() {

    /**
     * Only importOpml uses it.
     */
    @Inject
    lateinit var importUseCase: PodcastImportUseCase

    @Inject
    lateinit var settings: Settings

    @Inject
    lateinit var viewModelDependencies: HomeViewModel.Dependencies

    /**
     * Created lazily on first access. Reading it before injection would hit the uninitialized
     * lateinit viewModelDependencies.
     */
    private val viewModel: HomeViewModel by viewModels { viewModelFactory { HomeViewModel(viewModelDependencies) } }

    private lateinit var binding: ContentHomeBinding
    /**
     * Stays null when the navigation has no view for the player item, and renderState then skips
     * the icon switch.
     */
    private var playbackItemBinding: ItemMenuPlaybackBinding? = null

    /**
     * Holds the OPML import subscription until onDestroy.
     */
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        // BaseActivity injects itself as BaseActivity only, so this class's own fields are set here.
        createComponent(this).inject(this)
        // Injection runs before super.onCreate and before everything below that reads settings.
        super.onCreate(savedInstanceState)

        if (settings.showOnboarding) {
            // Onboarding opens this screen again through switchTabIntent once it is done.
            startActivity(OnboardingActivity.intent(this))
            finish()
            return
        }

        binding = ContentHomeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The player item shows an equalizer instead of its icon while something plays.
        binding.navigation.findViewById<ViewGroup>(HomeTab.PLAYER.tabMenuId)?.let {
            playbackItemBinding = ItemMenuPlaybackBinding.inflate(layoutInflater, it, true)
        }

        binding.navigation.setOnItemSelectedListener { item ->
            val tab = tabForMenuId(item.itemId)
            if (tab == HomeTab.PLAYER) {
                // Returning false keeps the previous tab selected under the player screen.
                openPlayer()
                false
            } else {
                showTab(tab)
                true
            }
        }
        binding.navigation.setOnItemReselectedListener { item ->
            (tabFragment(tabForMenuId(item.itemId)) as? ScrollPositionAdjustable)?.smoothScrollToStart()
        }

        // The last tab is stored on every switch, so it is also the one to show after recreation.
        val lastTab = HomeTab.values().getOrNull(settings.getMainScreenTabIndex(HomeTab.INBOX.ordinal))
            ?: HomeTab.INBOX
        // A stored index outside HomeTab, for example one past the last entry, falls back to INBOX
        // through getOrNull.
        selectTab(lastTab)
        // Only on a fresh start, because after recreation the same intent would repeat a
        // search-and-play and override the restored tab.
        if (savedInstanceState == null) {
            handleIntent(intent)
        }

        // Registered by key rather than by dialog instance, so a dialog restored after recreation
        // still reports its dismissal.
        supportFragmentManager.setFragmentResultListener(REQUEST_KEY_RELEASE_NOTES, this) { _, _ ->
            viewModel.showNotesDismissed()
        }
        observe(viewModel.state, ::renderState)
        observe(viewModel.showReleaseNotes) { event ->
            event.getContentIfNotHandled()?.let { uri ->
                WhatsNewDialogFragment.newInstance(uri.toString(), REQUEST_KEY_RELEASE_NOTES)
                    .show(supportFragmentManager, TAG_RELEASE_NOTES)
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Later reads of intent then see this intent and not the one that first started the
        // activity.
        setIntent(intent)
        handleIntent(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing disposes a pending OPML import, so its callbacks no longer touch this
        // activity's views.
        disposables.clear()
    }

    private fun handleIntent(intent: Intent) {
        // The query may be null when the extra is absent. All extras are passed along with it.
        if (intent.action == MediaStore.INTENT_ACTION_MEDIA_PLAY_FROM_SEARCH) {
            viewModel.searchAndPlay(intent.getStringExtra(SearchManager.QUERY), intent.extras)
        }
        // Without a tab extra, handling stops here. An unknown tab name makes valueOf throw
        // IllegalArgumentException.
        val tab = intent.getStringExtra(EXTRA_TAB)?.let { HomeTab.valueOf(it) } ?: return
        val fragment = selectTab(tab)
        // The page name reaches only fragments that are a PagedFragment. For the player tab,
        // selectTab returns null and the page is ignored.
        intent.getStringExtra(EXTRA_PAGE)?.let { page -> (fragment as? PagedFragment)?.setPage(page) }
    }

    private fun renderState(state: HomeViewState) {
        playbackItemBinding?.run {
            navigationPlaybackEqualizer.isVisible = state.showsEqualizer
            navigationPlaybackImage.isVisible = !state.showsEqualizer
        }
    }

    /**
     * Throws NoSuchElementException for a menu id that no HomeTab uses.
     */
    private fun tabForMenuId(menuId: Int) = HomeTab.values().first { it.tabMenuId == menuId }

    private fun tabFragment(tab: HomeTab): Fragment? = supportFragmentManager.findFragmentByTag(tab.name)

    /**
     * Selects the tab's navigation item and shows its page; the player tab opens the player
     * screen instead. Returns the tab's fragment, if it has one.
     */
    private fun selectTab(tab: HomeTab): Fragment? {
        if (tab == HomeTab.PLAYER) {
            openPlayer()
            return null
        }
        // Checking the item by code does not fire the selection listener, so showTab is called
        // directly.
        binding.navigation.menu.findItem(tab.tabMenuId)?.isChecked = true
        return showTab(tab)
    }

    private fun showTab(tab: HomeTab): Fragment? {
        // One transaction hides every other tab's fragment and shows or adds this one. Fragments
        // that were added earlier therefore stay alive with their state while hidden.
        val transaction = supportFragmentManager.beginTransaction()
        HomeTab.values().filter { it != tab }.forEach { other ->
            tabFragment(other)?.let { transaction.hide(it) }
        }
        // An existing fragment is found by its tag. Otherwise one from createFragment is added
        // under the tab name, and a null from createFragment leaves no page visible.
        val fragment = tabFragment(tab)?.also { transaction.show(it) }
            ?: tab.createFragment()?.also { transaction.add(R.id.contentContainer, it, tab.name) }
        // Run now, so the next switch finds the fragment added here by its tag.
        transaction.commitNow()

        setTitle(tab.titleResId)
        // Stored as an ordinal, so reordering HomeTab changes which tab a stored index restores.
        settings.storeMainScreenTab(tab.ordinal)
        return fragment
    }

    private fun openPlayer() {
        startActivity(PlayerActivity.viewIntent(this))
    }

    /**
     * Briefly shows the check mark over the tab's navigation item.
     */
    fun highlightTab(tab: HomeTab) {
        // Does nothing when the tab has no item view.
        val itemView = binding.navigation.findViewById<View>(tab.tabMenuId) ?: return
        val check = binding.animatedCheck
        val itemLocation = IntArray(2).also { itemView.getLocationInWindow(it) }
        val rootLocation = IntArray(2).also { binding.root.getLocationInWindow(it) }
        // Both locations are in window coordinates, so their difference is relative to the root.
        // For an item at x 300 in a root at x 0, with an item 120 px wide and a check 48 px wide,
        // x = 300 + (120 - 48) / 2 = 336.
        check.x = (itemLocation[0] - rootLocation[0] + (itemView.width - check.width) / 2).toFloat()
        check.y = (itemLocation[1] - rootLocation[1] + (itemView.height - check.height) / 2).toFloat()
        check.alpha = 1f
        check.isVisible = true
        check.animate().alpha(0f).setDuration(HIGHLIGHT_DURATION_MS).withEndAction { check.isVisible = false }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_pref) {
            analyticsHelper.trackButtonClicked(this, AnalyticsConstants.VALUE_BTN_MENU_PREF)
            startActivityForResult(Intent(this, PreferencesActivity::class.java), REQUEST_CODE_PREFERENCES)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Canceled results are dropped for both requests, including a picker closed without a
        // file.
        if (resultCode != RESULT_OK) return
        when (requestCode) {
            // A missing or unknown action does nothing.
            REQUEST_CODE_PREFERENCES -> when (data?.getStringExtra(PreferencesFragment.RESULT_ACTION)) {
                PreferencesFragment.RESULT_ACTION_IMPORT_OPML -> showOpmlPicker()
                PreferencesFragment.RESULT_ACTION_SEND_FEEDBACK -> sendFeedback()
            }
            // A result without a uri is ignored.
            REQUEST_CODE_IMPORT_OPML -> data?.data?.let { importOpml(it) }
        }
    }

    private fun showOpmlPicker() {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            // Any MIME type can be picked. The import receives whatever document was chosen.
            type = "*/*"
        }
        startActivityForResult(intent, REQUEST_CODE_IMPORT_OPML)
    }

    private fun importOpml(uri: Uri) {
        // Results are observed on the main thread because they show a Snackbar. For a count of 3,
        // the plural form for 3 is chosen and 3 is filled in.
        importUseCase.importPodcastsFromOPML(uri)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onSuccess = { count ->
                    val message = resources.getQuantityString(R.plurals.podcasts_imported, count, count)
                    Snackbar.make(binding.coordinatorForFragments, message, Snackbar.LENGTH_LONG).show()
                },
                onError = { error ->
                    Timber.e(error, "OPML import failed")
                    Snackbar.make(binding.coordinatorForFragments, R.string.msg_error_generic, Snackbar.LENGTH_LONG).show()
                })
            .addTo(disposables)
    }

    private fun sendFeedback() {
        // The subject carries the app name, the version name and the version code in parentheses.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).apply {
            putExtra(Intent.EXTRA_SUBJECT, "${getString(R.string.app_name)} ${BuildConfig.VERSION_NAME} (${BuildConfig.VERSION_CODE})")
        }
        startActivity(Intent.createChooser(intent, null))
    }

    companion object {
        private const val EXTRA_TAB = "extra_tab"
        private const val EXTRA_PAGE = "extra_page"
        private const val REQUEST_KEY_RELEASE_NOTES = "request_key_release_notes"
        private const val TAG_RELEASE_NOTES = "tag_release_notes"
        /**
         * These codes tell the preferences result apart from the document picker result in
         * onActivityResult.
         */
        private const val REQUEST_CODE_PREFERENCES = 4711
        private const val REQUEST_CODE_IMPORT_OPML = 4712
        private const val HIGHLIGHT_DURATION_MS = 600L

        /**
         * Opens the main screen on the given tab (the player tab opens the player over it), and
         * on the named page of a paged tab (e.g. a PersonalFragmentPage name).
         */
        fun switchTabIntent(context: Context, tab: HomeTab, page: String? = null): Intent =
            Intent(context, HomeActivity::class.java).apply {
                // With a HomeActivity already in the task, this closes the activities above it and
                // delivers the intent to onNewIntent instead of creating a new instance.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                putExtra(EXTRA_TAB, tab.name)
                page?.let { putExtra(EXTRA_PAGE, it) }
            }
    }
}
