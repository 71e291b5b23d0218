/*
 * Shows one podcast: a collapsing header with cover art and title above two tabbed pages, episodes
 * and description. onCreate inflates the layout, injects the presenter and Glide request manager,
 * and passes the intent to the presenter, which then drives the screen through the PodcastView
 * callbacks and a LiveData event for the download dialog. The two page fragments are created only
 * once the presenter has a podcast id, and they must exist before TabAdapter is built because the
 * adapter reads them when it is constructed. Dialog results come back through the listener
 * interfaces and go on to the presenter or the pages.
 */
package com.sylenia.android.clean.podcast

import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.TaskStackBuilder
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.sylenia.android.R
import com.sylenia.android.clean.common.ErrorRetryDialogFragment
import com.sylenia.android.clean.common.InjectableActivity
import com.sylenia.android.clean.common.LiveDataEvent
import com.sylenia.android.clean.episode.EpisodeActivity
import com.sylenia.android.clean.ktx.addParentIfApplicable
import com.sylenia.android.clean.ktx.observe
import com.sylenia.android.clean.ktx.themeAttrColorValue
import com.sylenia.android.clean.ktx.themeAttrDimenValue
import com.sylenia.android.data.common.PodcastId
import com.sylenia.android.databinding.ActivityPodcastBinding
import com.sylenia.android.di.ActivityComponent
import com.sylenia.android.feeds.Podcast
import com.sylenia.android.gui.dialogs.ListSelectionDialogFragment
import com.sylenia.android.gui.util.PodcastAuthorAppearance
import javax.inject.Inject

class PodcastActivity : AppCompatActivity(),
	PodcastView,
	InjectableActivity,
	ErrorRetryDialogFragment.ErrorRetryDialogResult,
	ListSelectionDialogFragment.SingleChoiceDialogSelectionListener {

	@Inject
	lateinit var presenter: PodcastPresenter
	@Inject
	lateinit var requestManager: RequestManager

	/**
	 * Assigned first thing in onCreate; every view callback relies on it being set.
	 */
	private lateinit var binding: ActivityPodcastBinding

	override fun createComponent(activity: AppCompatActivity): ActivityComponent = super.createComponent(activity)

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		binding = ActivityPodcastBinding.inflate(layoutInflater)
		setContentView(binding.root)
		setSupportActionBar(binding.toolbar)

		supportActionBar?.setDisplayHomeAsUpEnabled(true)

		// Injection fills the lateinit presenter and requestManager, so nothing above this line
		// may touch them.
		createComponent(this)
			.inject(this)

//
// Main scrolling view
//
		val contentView = layoutInflater.inflate(R.layout.content_podcast, binding.contentContainer, true)
		(contentView.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior = AppBarLayout.ScrollingViewBehavior()
		// The content page fills the coordinator; the behavior set just above applies only when
		// the parent gives CoordinatorLayout params, and it places the page beneath the app bar.
		contentView.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
		contentView.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT

		val tabsView = layoutInflater.inflate(R.layout.include_podcast_tabs, binding.headerContainer, true)
		tabsView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
		tabsView.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT

		// Height of one toolbar in pixels, used as the collapse threshold below.
		val toolbarHeight = themeAttrDimenValue(R.attr.actionBarSize)

		// verticalOffset is 0 when fully expanded and grows negative as the header collapses, so
		// height plus offset is the header height still visible. With a 300 px header and a 56 px
		// toolbar, an offset of -200 leaves 100 px, which is under 112, so the theme color is
		// used; an offset of -100 leaves 200 px, so the icons stay white.
		binding.appBar.addOnOffsetChangedListener { _, verticalOffset ->
			// Tint the toolbar icons depending on how far the header is collapsed
			val color = if ((binding.toolbarLayout.height + verticalOffset) < (toolbarHeight * 2)) {
				themeAttrColorValue(R.attr.toolbarTextColor)
			} else {
				ContextCompat.getColor(this, android.R.color.white)
			}

			// SRC_ATOP recolors each icon while keeping its own alpha shape.
			val bci = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(color, BlendModeCompat.SRC_ATOP)
			binding.toolbar.navigationIcon?.colorFilter = bci
			binding.toolbar.overflowIcon?.colorFilter = bci

			// The share item exists only after the menu is inflated, so a missing item is skipped.
			binding.toolbar.menu.findItem(R.id.menu_share)?.icon?.apply { colorFilter = bci }
		}

		// podcastId is read only after fromIntent has processed the intent; without an id the
		// screen finishes and no tabs are built.
		presenter.onCreate(this)
		observe(presenter.downloadDialogEvent, ::showDownloadDialog)
		presenter.fromIntent(intent, this)

		val podcastId = presenter.podcastId
		if (podcastId != null) {
			podcastEpisodesFragment = PodcastEpisodesFragment.newInstance(podcastId)
			podcastDescriptionFragment = PodcastDescriptionFragment.newInstance(podcastId)

			// Both fragments are assigned just above, before TabAdapter reads them.
			binding.root.findViewById<TabLayout>(R.id.sliding_tabs).setupWithViewPager(binding.root.findViewById<ViewPager>(R.id.pager)
				.also { it.adapter = TabAdapter(supportFragmentManager, presenter.descriptionFirst) })
		} else {
			finish()
		}
	}

	/**
	 * Left unassigned when onCreate finishes early, so reading them on that path throws.
	 */
	private lateinit var podcastEpisodesFragment: PodcastEpisodesFragment
	private lateinit var podcastDescriptionFragment: PodcastDescriptionFragment

	/**
	 * fragments and titles follow the same order, so a page index picks a matching pair; only the
	 * visible page is resumed.
	 */
	inner class TabAdapter(fm: FragmentManager, descriptionFirst: Boolean) :
		FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

		private val fragments: List<Fragment> =
			if (descriptionFirst) {
				listOf(podcastDescriptionFragment, podcastEpisodesFragment)
			} else {
				listOf(podcastEpisodesFragment, podcastDescriptionFragment)
			}

		private val titles: List<String> =
			if (descriptionFirst) {
				listOf(
					getString(R.string.page_title_description),
					getString(R.string.page_title_episodes),
				)
			} else {
				listOf(
					getString(R.string.page_title_episodes),
					getString(R.string.page_title_description),
				)
			}

		override fun getItem(position: Int): Fragment = fragments[position]

		override fun getCount(): Int = fragments.size

		override fun getPageTitle(position: Int): CharSequence = titles[position]
	}

	/**
	 * Only event content not yet handled opens the dialog; its tag comes back through itemSelected
	 * so the presenter can tell which list answered.
	 */
	private fun showDownloadDialog(event: LiveDataEvent<PodcastPresenter.DownloadExtra>) {
		event.getContentIfNotHandled()?.let { dl ->
			ListSelectionDialogFragment
				.newInstance(
					title = dl.title,
					items = dl.options.toTypedArray(),
					tag = dl.tag,
					okText = getString(android.R.string.ok),
					cancelText = getString(android.R.string.cancel),
				)
				.show(supportFragmentManager, dl.tag)
		}
	}

	/**
	 * The tabs are built for one podcast in onCreate, so another podcast's intent recreates the
	 * screen with it.
	 */
	override fun onNewIntent(intent: Intent) {
		super.onNewIntent(intent)
		setIntent(intent)
		recreate()
	}

	/**
	 * When this screen is the task root, for example when a link opened it, there is no parent
	 * beneath it, so a new back stack with the parent chain is built.
	 */
	override fun supportNavigateUpTo(upIntent: Intent) {
		if (isTaskRoot) {
			TaskStackBuilder.create(this)
				.addNextIntentWithParentStack(upIntent)
				.startActivities()
		} else {
			super.supportNavigateUpTo(upIntent)
		}
	}

	/**
	 * A component under custom_parent_activity overrides the manifest parent; CLEAR_TOP with
	 * SINGLE_TOP brings back an existing instance instead of stacking a new one.
	 */
	override fun getSupportParentActivityIntent(): Intent? =
		this.intent.getParcelableExtra<ComponentName>("custom_parent_activity")
			?.let { componentName ->
				val intent = Intent()
				// Only the class name is taken; the package comes from this context.
				intent.component = ComponentName(this, componentName.className)
				intent.addFlags(
					Intent.FLAG_ACTIVITY_CLEAR_TOP
						or Intent.FLAG_ACTIVITY_SINGLE_TOP
				)

				intent
			}
			?: super.getSupportParentActivityIntent()


	override fun onCreateOptionsMenu(menu: Menu): Boolean {
		val inflater = menuInflater
		inflater.inflate(R.menu.menu_podcast, menu)

		return true
	}

	/**
	 * super's result is returned for every item, including the two handled here.
	 */
	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		when (item.itemId) {
			R.id.menu_download_extra_episodes -> presenter.downloadExtraEpisodes()
			R.id.menu_share -> presenter.share()
		}

		return super.onOptionsItemSelected(item)
	}


	/**
	 * The presenter is told before the activity finishes tearing down.
	 */
	override fun onDestroy() {
		presenter.onDestroy()

		super.onDestroy()
	}

	/**
	 * Opening an episode replaces this screen rather than stacking on top of it; a link that names
	 * no episode only closes it.
	 */
	override fun openEpisodeDetails(uri: Uri) {
		// withUri may give no intent, and the screen still finishes.
		EpisodeActivity.withUri(this, uri)?.let { startActivity(it) }
		finish()
	}

	override fun startIntent(intent: Intent) {
		startActivity(intent)
	}

	override fun loading(isLoading: Boolean) {
		binding.loadingOverlay.loadingContainer.visibility = if(isLoading) View.VISIBLE else View.GONE
	}

	override fun setPodcast(value: Podcast) {
		binding.podcastTitle.text = value.title
		binding.subtitle.text = PodcastAuthorAppearance.makeSpanned(value)
		binding.toolbarLayout.title = value.title

		val imageUrl = value.details.imageUrl
		// A blank or missing URL falls back to bundled placeholders; each view gets its own
		// request because their error drawables and transforms differ.
		val (image, smallImage) = if (imageUrl.isNullOrBlank()) {
			Pair(
				requestManager.load(R.drawable.podcast_cover_placeholder_hero),
				requestManager.load(R.drawable.podcast_cover_placeholder_rounded)
			)
		} else {
			Pair(requestManager.load(imageUrl), requestManager.load(imageUrl))
		}

		image
			.error(R.drawable.podcast_cover_placeholder_hero)
			.centerCrop()
			.into(binding.coverLarge)

		// Center-crop first, then round the corners with a 7 px radius.
		smallImage
			.error(R.drawable.podcast_cover_placeholder_rounded)
			.centerCrop()
			.transform(RoundedCorners(7))
			.into(binding.coverSmall)
	}

	override fun showError(message: Int, error: Throwable?) {
		// Showing a dialog after state is saved would throw, so the error is dropped.
		if (supportFragmentManager.isStateSaved) return

		// The fixed id also serves, as a string, for the fragment tag, so onDialogRetry and
		// onDialogCancel receive this id.
		ErrorRetryDialogFragment.newInstance(
			errorRetryDialogId,
			getString(R.string.error_dialog_title),
			getString(message),
			getString(android.R.string.cancel),
		).show(supportFragmentManager, errorRetryDialogId.toString())
	}

	/**
	 * The pages got the podcast id once, when they were attached, so a retry hands it to them again.
	 */
	override fun onDialogRetry(id: Int, data: Bundle?) {
		presenter.reload()
		// Without an id after reload, the pages are left alone.
		val podcastId = presenter.podcastId ?: return
		supportFragmentManager.fragments.forEach {
			(it as? PodcastDescriptionFragment)?.presenter?.setPodcastId(podcastId)
			(it as? PodcastEpisodesFragment)?.viewModel?.setPodcastId(podcastId)
		}
	}

	/**
	 * Declining to retry closes the screen.
	 */
	override fun onDialogCancel(id: Int, data: Bundle?) {
		finish()
	}

	override fun itemSelected(index: Int, tag: String) {
		presenter.itemSelected(index, tag)
	}

	companion object {
		/**
		 * Extra key passed through withId and withUri that decides whether the description tab
		 * comes first.
		 */
		const val EXTRA_PODCAST_DESC_FIRST = "extra_podcast_desc_first"

		const val errorRetryDialogId = 2432

		/**
		 * Builds the launch intent for a known podcast id; a custom parent, when given, is added
		 * to the intent by addParentIfApplicable.
		 */
		fun withId(
			activity: ComponentActivity,
			podcastId: PodcastId,
			descFirst: Boolean = false,
			customParent: ComponentActivity? = null
		): Intent {
			val intent = Intent(activity, PodcastActivity::class.java)
			intent.putExtra("podcast_id", podcastId)
			intent.putExtra(EXTRA_PODCAST_DESC_FIRST, descFirst)
			intent.addParentIfApplicable(customParent)

			return intent
		}

		/**
		 * url and itunesId are both put even when null, so the reader must cope with either being
		 * absent.
		 */
		fun withUrl(
			activity: ComponentActivity,
			url: String? = null,
			itunesId: String? = null,
			descFirst: Boolean = false,
			customParent: ComponentActivity? = null
		): Intent {
			val intent = Intent(activity, PodcastActivity::class.java)
			intent.putExtra("podcast_url", url)
			intent.putExtra("podcast_itunes_id", itunesId)
			intent.putExtra(EXTRA_PODCAST_DESC_FIRST, descFirst)
			intent.addParentIfApplicable(customParent)

			return intent
		}
	}
}
