/*
 * Shows the details of one podcast episode. An intent carrying episode and podcast ids, built by
 * the companion factories, is handed to EpisodeViewModel, and the view model's LiveData streams
 * drive the views. onCreate injects dependencies and builds the layout, with a scrolling content
 * section and a sticky footer of episode actions, then subscribes to the view model and passes the
 * intent. Each view state refills the texts, the completion marker, the download size and the
 * options-menu title, while one-shot events start activities or change the actions. Dialog
 * callbacks send retry and cancel results back to the view model or close the activity.
 */
package com.sylenia.android.clean.episode

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.annotation.VisibleForTesting
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.google.android.material.appbar.AppBarLayout
import com.sylenia.android.R
import com.sylenia.android.clean.common.ErrorRetryDialogFragment
import com.sylenia.android.clean.common.InjectableActivity
import com.sylenia.android.clean.common.LiveDataEvent
import com.sylenia.android.clean.common.handleErrorEventForActivity
import com.sylenia.android.clean.common.uievents.DownloadEvent
import com.sylenia.android.clean.common.uievents.EnabledState
import com.sylenia.android.clean.common.viewmodel.EpisodeViewModelHelper
import com.sylenia.android.clean.common.views.LollipopSafeWebView
import com.sylenia.android.clean.home.HomeActivity
import com.sylenia.android.clean.home.HomeTab
import com.sylenia.android.clean.home.common.views.EpisodeActionsView
import com.sylenia.android.clean.ktx.observe
import com.sylenia.android.clean.ktx.themeAttrColorValue
import com.sylenia.android.clean.ktx.themeAttrDimenValue
import com.sylenia.android.data.common.ItunesPodcastId
import com.sylenia.android.data.common.UrlPodcastId
import com.sylenia.android.data.common.ValidEpisodeId
import com.sylenia.android.data.common.ValidPodcastId
import com.sylenia.android.databinding.ActivityEpisodeBinding
import com.sylenia.android.gui.fragments.dialogs.ErrorDialogFragment
import javax.inject.Inject

class EpisodeActivity : AppCompatActivity(),
        InjectableActivity, ErrorRetryDialogFragment.ErrorRetryDialogResult, ErrorDialogFragment.DialogDismissListener {

  /**
   * Parent component read from the "custom_parent_activity" extra, which addParentIfApplicable
   * writes.
   */
  private var customParentActivityComponentName: ComponentName? = null

  /**
   * String resource id for the mark-completed menu item, kept here so onPrepareOptionsMenu can
   * apply it; it starts as "mark completed" until the first view state arrives.
   */
  private var menuCompletedTitle: Int = R.string.menu_episode_mark_completed

  private lateinit var binding: ActivityEpisodeBinding

  private lateinit var actions: EpisodeActionsView

  private lateinit var episodeContent: View

  @Inject
  lateinit var requestManager: RequestManager

  @Inject
  lateinit var viewModelFactory: EpisodeViewModel.Factory

  /**
   * Resolved lazily through the injected factory, so nothing may touch viewModel before inject
   * runs in onCreate.
   */
  private val viewModel: EpisodeViewModel by viewModels { viewModelFactory }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Injection must come first, because viewModelFactory is lateinit and the lazy viewModel needs
    // it.
    createComponent(this).inject(this)

    binding = ActivityEpisodeBinding.inflate(layoutInflater)
    setContentView(binding.root)

    setSupportActionBar(binding.toolbar)

    supportActionBar?.setDisplayHomeAsUpEnabled(true)

    // Inflates and attaches the episode content to contentContainer; the returned view is used
    // later for findViewById lookups in updateContent.
    episodeContent = layoutInflater.inflate(R.layout.content_episode,
        binding.contentContainer, true)

    // scroll the content together with the app bar
    (episodeContent.layoutParams as? CoordinatorLayout.LayoutParams)?.apply {
      behavior = AppBarLayout.ScrollingViewBehavior()
      height = WRAP_CONTENT
      width = MATCH_PARENT
    }

    actions = EpisodeActionsView(this)

    val padding = resources.getDimensionPixelSize(R.dimen.default_row_padding)

    actions.setPadding(padding, padding, padding, padding)

    // The presenter must implement EpisodeActionsListener, otherwise this cast throws during
    // onCreate.
    actions.listener = viewModel.actionsPresenter as EpisodeActionsView.EpisodeActionsListener

    binding.stickyFooterContainer.addView(actions)
    actions.layoutParams.height = WRAP_CONTENT
    actions.layoutParams.width = MATCH_PARENT
    actions.setBackgroundColor(themeAttrColorValue(R.attr.contentBackgroundColor))

    binding.logoContainer.setOnClickListener { podcastLogoClicked() }

    val bigActionBarSize = themeAttrDimenValue(R.attr.actionBarSize)

    binding.appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->

      val color = if (binding.toolbarLayout.height + verticalOffset < bigActionBarSize * 2) {
        themeAttrColorValue(R.attr.toolbarTextColor)
      } else {
        ContextCompat.getColor(this, android.R.color.white)
      }

      val filter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
          color, BlendModeCompat.SRC_ATOP)

      binding.toolbar.navigationIcon?.colorFilter = filter
      binding.toolbar.overflowIcon?.colorFilter = filter
      // The share item is looked up each time because the menu may not be inflated yet, and then
      // the lookup yields null.
      binding.toolbar.menu.findItem(R.id.menu_share)?.icon
          ?.colorFilter = filter
    })

    @Suppress("DEPRECATION")
    customParentActivityComponentName = intent.getParcelableExtra("custom_parent_activity")

    subscribeToViewModel()

    // Runs after the views and observers are set up, so the state produced from the intent has
    // somewhere to go.
    viewModel.fromIntent(intent)
  }

  override fun onNewIntent(intent: Intent) {
    super.onNewIntent(intent)

    // A new intent delivered to this existing instance reloads the episode without recreating the
    // activity.
    viewModel.fromIntent(intent)
  }

  override fun getParentActivityIntent(): Intent? {
    @Suppress("DEPRECATION") val intent =
        intent.getParcelableExtra<ComponentName>("custom_parent_activity")
    return if (intent != null) {
      Intent().apply {
        // Builds the component in this app's package from the stored class name; CLEAR_TOP with
        // SINGLE_TOP brings an existing parent instance forward instead of stacking a new one.
        component = ComponentName(this@EpisodeActivity, intent.className)
        flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
      }
    } else {
      // With no custom parent, the manifest-declared parent is used.
      super.getParentActivityIntent()
    }
  }

  override fun onCreateOptionsMenu(menu: Menu): Boolean {
    menuInflater.inflate(R.menu.menu_episode, menu)
    return true
  }

  override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
    val r = super.onPrepareOptionsMenu(menu)

    // The title comes from the latest view state; updateContent invalidates the menu to prepare it
    // again.
    menu?.findItem(R.id.menu_mark_completed)?.setTitle(menuCompletedTitle)

    return r
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    when (item.itemId) {
      // Both items only forward to the view model; the result still comes from super, so home/up
      // handling stays with the framework.
      R.id.menu_mark_completed -> viewModel.toggleCompleted()
      R.id.menu_share -> viewModel.share()
    }

    return super.onOptionsItemSelected(item)
  }

  private fun subscribeToViewModel() {
    observe(viewModel.changeActionsEnabledState,
        this::updateActionsState)

    observe(viewModel.downloadEvent,
        this::handleDownloadEvent)

    observe(viewModel.isLoading,
        this::handleLoading)

    observe(viewModel.showError) {
      handleErrorEventForActivity(it)
    }

    observe(viewModel.showPlayerAction,
        this::handleShowPlayerEvent)

    observe(viewModel.startActivity,
        this::handleStartActivityIntent)

    observe(viewModel.viewModel,
        this::updateContent)

    // Maps the state to its cover URL and drops repeats, so images are reloaded only when the URL
    // changes, not on every view state.
    observe(viewModel.viewModel.map { it.coverUrl }.distinctUntilChanged(),
        this::updateCoverUrl)

  }

  private fun podcastLogoClicked() {
    viewModel.navigatoToPodcast(this)
  }

  @SuppressLint("VisibleForTests")
  @VisibleForTesting
  internal fun handleLoading(isLoading: Boolean) {
    // Shows the overlay while loading and removes it from layout otherwise.
    binding.loadingOverlay.loadingContainer.visibility = VISIBLE.takeIf { isLoading } ?: GONE
  }

  @SuppressLint("VisibleForTests")
  @VisibleForTesting
  internal fun updateCoverUrl(coverUrl: String?) {
    // The same URL feeds both the large centre-cropped cover and the small logo, which is also
    // given rounded corners.
    requestManager.load(coverUrl)
        .centerCrop()
        .into(binding.coverLarge)
    requestManager.load(coverUrl)
        .centerCrop()
        .transform(RoundedCorners(7))
        .into(binding.logo)
  }

  @SuppressLint("VisibleForTests")
  @VisibleForTesting
  internal fun updateContent(viewState: EpisodeDetailsViewState) {

    actions.episode = viewState.episode

    binding.toolbarLayout.title = viewState.title
    binding.episodeTitle.text = viewState.title
    binding.subtitle.text = viewState.podcastTitle

    // A null description is shown as an empty string.
    episodeContent.findViewById<LollipopSafeWebView>(R.id.description)
        .description = viewState.description ?: ""
    episodeContent.findViewById<TextView>(R.id.duration)
        .text = viewState.durationText
    episodeContent.findViewById<TextView>(R.id.pubDate)
        .text = viewState.publishedText

    episodeContent.findViewById<View>(R.id.imageCheck).visibility =
        VISIBLE.takeIf { viewState.isCompleted } ?: GONE

    // Picks the opposite action as the title, e.g. a completed episode offers "mark not
    // completed"; invalidateOptionsMenu then triggers onPrepareOptionsMenu to apply it.
    menuCompletedTitle = if (viewState.isCompleted) {
      R.string.menu_episode_mark_not_completed
    } else {
      R.string.menu_episode_mark_completed
    }
    invalidateOptionsMenu()

    val downloadSize = viewState.downloadSizeText
    val downloadSizeTextView = episodeContent.findViewById<TextView>(R.id.downloadSize)
    val downloadSizeDotTextView = episodeContent.findViewById<TextView>(R.id.downloadSizeDot)

    // A null or blank size hides both the size text and its separator dot, so no stray dot is left
    // showing.
    if (downloadSize.isNullOrBlank()) {
      downloadSizeDotTextView.visibility = GONE
      downloadSizeTextView.visibility = GONE
    } else {
      downloadSizeTextView.text = downloadSize
      downloadSizeTextView.visibility = VISIBLE
      downloadSizeDotTextView.visibility = VISIBLE
    }
  }

  @SuppressLint("VisibleForTests")
  @VisibleForTesting
  internal fun updateActionsState(enabledStateEvent: LiveDataEvent<EnabledState>) {
    // When the event gives no content, the method returns and the enabled state stays as it was.
    val enabledState = enabledStateEvent.contentIfNotHandled ?: return

    actions.setEnabled(enabledState.enabled)
  }

  @SuppressLint("VisibleForTests")
  @VisibleForTesting
  internal fun handleShowPlayerEvent(showPlayerEvent: LiveDataEvent<Int>) {
    // The event's payload is ignored; only its presence matters, and it opens the player tab of
    // HomeActivity.
    showPlayerEvent.contentIfNotHandled ?: return

    startActivity(HomeActivity.switchTabIntent(this, HomeTab.PLAYER))
  }

  @SuppressLint("VisibleForTests")
  @VisibleForTesting
  internal fun handleStartActivityIntent(startActivityIntent: LiveDataEvent<out Intent>) {
    startActivity(startActivityIntent.contentIfNotHandled ?: return)
  }

  @SuppressLint("VisibleForTests")
  @VisibleForTesting
  internal fun handleDownloadEvent(downloadEvent: LiveDataEvent<out DownloadEvent>) {
    // Download events are handed to the shared helper with the application context and this
    // activity's fragment manager.
    EpisodeViewModelHelper.handleDownloadEvent(downloadEvent, applicationContext, supportFragmentManager, null)
  }

  companion object {
    fun withEpisodeId(
      activity: ComponentActivity,
          episodeId: ValidEpisodeId,
          podcastId: ValidPodcastId,
          parentActivity: ComponentActivity? = null
    ) = Intent(activity, EpisodeActivity::class.java).apply {
      putExtra("episode_id", episodeId)
      putExtra("podcast_id", podcastId)
      addParentIfApplicable(parentActivity)
    }

    fun withUri(activity: AppCompatActivity, uri: Uri): Intent? {
      // For a path like "/123/ep", the segments are ["123", "ep"]; anything shorter than two
      // segments gives null.
      if (uri.pathSegments.size < 2) {
        return null
      }

      val podcastId = uri.pathSegments[0].let {
        // A digits-only first segment becomes an ItunesPodcastId; anything else is taken as a
        // UrlPodcastId.
        if (TextUtils.isDigitsOnly(it)) {
          ItunesPodcastId(id = it, feedUrl = null)
        } else {
          UrlPodcastId(id = it, itunesId = null)
        }
      }

      // everything after the podcast segment forms the episode id
      val releaseId = if (uri.pathSegments.size > 2) {
        // For "/feed/a/b", the guid becomes "a/b", so slashes inside an episode id survive.
        uri.pathSegments.drop(1).joinToString("/")
      } else {
        uri.pathSegments[1]
      }
      val episodeId = ValidEpisodeId.Remote(guid = releaseId)

      return Intent(activity, EpisodeActivity::class.java).apply {
        putExtra("episode_id", episodeId)
        putExtra("podcast_id", podcastId)
      }
    }

    private fun Intent.addParentIfApplicable(parentActivity: ComponentActivity?) {
      if (parentActivity != null) {
        putExtra("custom_parent_activity", parentActivity.componentName)
      }
    }
  }

  override fun onDismiss(dialogId: String) {
    // Only a dialog whose id string parses to 2499 closes the activity; non-numeric ids parse to
    // null and are ignored.
    if (dialogId.toIntOrNull() == 2499) {
      finish()
    }
  }

  override fun onDialogRetry(id: Int, data: Bundle?) {
    when (id) {
      // Dialog id 2432 reloads the whole screen; 2440 retries the download of the episode stored
      // in the result bundle.
      2432 -> viewModel.reload()
      2440 ->
        if (data != null) {
          val episodeId = data.getParcelable<ValidEpisodeId.Local>("episode_id")
          if (episodeId != null) {
            viewModel.retryDownload(episodeId)
          }
        }
    }
  }

  override fun onDialogCancel(id: Int, data: Bundle?) {
    // Cancelling dialog 2440 removes the download named in the bundle; a missing bundle or episode
    // id does nothing.
    if (id == 2440) {
      if (data != null) {
        val episodeId = data.getParcelable<ValidEpisodeId.Local>("episode_id")
        if (episodeId != null) {
          viewModel.removeDownload(episodeId)
        }
      }
    }
  }
}
