/*
 * Shows one episode as a list row. Every update call stores an EpisodeRowModel and redraws all
 * child views from it. The cover is loaded through the injected Glide RequestManager, and
 * prepareForReuse clears that load before the row is bound again. Taps on the two right-hand
 * buttons go to listener with the current episode, while actionsListener is handed to the
 * expandable actions panel. Status icons fade in and out rather than switching at once.
 */
package com.sylenia.android.clean.home.common.views

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.google.android.material.button.MaterialButton
import com.sylenia.android.App
import com.sylenia.android.R
import com.sylenia.android.data.common.ValidEpisodeId
import com.sylenia.android.feeds.LocalEpisode
import com.sylenia.android.gui.util.TextFormatting
import com.sylenia.android.storage.DownloadState
import javax.inject.Inject
import kotlin.math.max

class EpisodeRow : FrameLayout {
	@Inject
	lateinit var glide: RequestManager

	var listener: EpisodeRowListener? = null

	/**
	 * A root is passed here, so inflate attaches item_episode to this row and returns the row
	 * itself. The params set here are therefore the row's own: full width, with the height of its
	 * content. Like the findViewById fields below, this runs before any constructor body, so init
	 * can already attach button listeners.
	 */
	private val inflated: View = inflate(context, layoutResId, this).also {
		it.layoutParams = LayoutParams(
			LayoutParams.MATCH_PARENT,
			LayoutParams.WRAP_CONTENT
		)
	}

	private val actionsContainer: EpisodeActionsView = inflated.findViewById(R.id.actionsContainer)
	private val rightActionPrimary: MaterialButton =
		inflated.findViewById(R.id.rightActionPrimary)
	private val rightActionSecondary: MaterialButton =
		inflated.findViewById(R.id.rightActionSecondary)
	private val imageEpisode: ImageView = inflated.findViewById(R.id.image_episode)
	private val title: TextView = inflated.findViewById(R.id.title)
	private val pubDate: TextView = inflated.findViewById(R.id.pub_date)
	private val durationDot: TextView = inflated.findViewById(R.id.duration_dot)
	private val duration: TextView = inflated.findViewById(R.id.duration)
	private val progress: ProgressBar = inflated.findViewById(R.id.progress)
	private val imageDownloaded: ImageView = inflated.findViewById(R.id.imageDownloaded)
	private val imageInPlaylist: ImageView = inflated.findViewById(R.id.imageInPlaylist)
	private val imageCheck: ImageView = inflated.findViewById(R.id.imageCheck)
	private val imageFavorite: ImageView = inflated.findViewById(R.id.imageFavorite)
	private val currentlyPlayingIndicator: ViewGroup =
		inflated.findViewById(R.id.currentlyPlayingIndicator)

	// Animation time, to be loaded from the system resources.
	private var shortAnimationDuration: Long = 300L

	/**
	 * Starts from a model holding LocalEpisode.NULL, so episodeId and episode can be read before
	 * the first update.
	 */
	private var model: EpisodeRowModel = EpisodeRowModel.initial

	val episodeId: ValidEpisodeId
		get() = model.episode.episodeId

	val episode: LocalEpisode
		get() = model.episode

	constructor(context: Context) : super(context, null) {
		init(null, 0)
	}

	constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
		init(attrs, 0)
	}

	constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
		context,
		attrs,
		defStyle
	) {
		init(attrs, defStyle)
	}

	private fun init(attrs: AttributeSet?, defStyle: Int) {
		rightActionPrimary.setOnClickListener { rightActionPrimaryClicked() }
		rightActionSecondary.setOnClickListener { rightActionSecondaryClicked() }

		// Replaces the 300 ms default with the platform's short animation time.
		shortAnimationDuration =
			resources.getInteger(android.R.integer.config_shortAnimTime).toLong()

		(context.applicationContext as App).applicationComponent.inject(this)
	}

	var actionsListener: EpisodeActionsView.EpisodeActionsListener? = null
		set(actionsListener) {
			// Only the latest listener is kept, and it is forwarded so the actions panel reports
			// to the same receiver.
			field = actionsListener
			actionsContainer.listener = actionsListener
		}

	private fun rightActionPrimaryClicked() {
		// Does nothing while no listener is set.
		val episode = model.episode ?: return
		listener?.let {
			it.episodeDetails(episode)
		}
	}

	private fun rightActionSecondaryClicked() {
		val episode = model.episode ?: return
		listener?.let {
			it.rightActionSecondary(episode)
		}
	}

	fun update(model: EpisodeRowModel) {
		// The whole model is replaced and every view is recomputed, so a reused row shows nothing
		// from its previous episode.
		this.model = model
		updateContent()
	}

	fun prepareForReuse() {
		// Cancels the pending or finished cover load so it cannot land in the row after it is
		// rebound.
		glide.clear(imageEpisode)
	}

	private fun updateContent() {
		val episode = model.episode ?: return
		actionsContainer.episode = episode
		isEnabled = !model.disabled
		title.text = episode.title
		val image = episode.podcastImageUrl
		// A null or blank URL loads the placeholder, and a failed load falls back to the same
		// image.
		val imageRequest = if (!image.isNullOrBlank()) {
			glide.load(image)
		} else {
			glide.load(R.drawable.podcast_cover_placeholder_rounded)
		}
		imageRequest
			.error(R.drawable.podcast_cover_placeholder_rounded)
			.centerCrop()
			.transform(RoundedCorners(7))
			.into(imageEpisode)


		val durationTotME: Int = episode.duration.toInt()
		val durationPlayedME: Int = episode.meta.playPositionInSeconds
		// A bar only appears once playback has started on an episode that is neither completed nor
		// deleted. Otherwise the date and the full duration are shown.
		val showProgress =
			durationPlayedME > 0 && !episode.isCompleted && !episode.isDeleted

		if (showProgress) {
			pubDate.visibility = View.GONE
			durationDot.visibility = View.GONE
			progress.visibility = View.VISIBLE
			// The max is written only when it changes.
			if (progress.max != durationTotME) {
				progress.max = durationTotME
			}
			progress.progress = durationPlayedME
			// With a total of 1800 and 600 played, the bar is one third full and 1200 is left. A
			// position past the total gives 0.
			val msLeft: Int = max(0, durationTotME - durationPlayedME)
			duration.text = TextFormatting.getPlaytimeLeftText(context, msLeft)
		} else {
			pubDate.visibility = View.VISIBLE
			durationDot.visibility = View.VISIBLE
			progress.visibility = View.GONE
			// With no publication date, the text is cleared.
			pubDate.text = episode.pubDate
				?.let { TextFormatting.getPubDateText(context, it) }
			duration.text = TextFormatting.getDurationText(context, durationTotME)
		}

		setImageVisibility(imageDownloaded, DownloadState.isFinished(episode.downloadState))
		setImageVisibility(imageInPlaylist, episode.isOnPlaylist)
		setImageVisibility(imageCheck, episode.isCompleted)
		setImageVisibility(imageFavorite, episode.isFavorite)

		// The drag handle replaces the info icon only while the row is collapsed. Its click is
		// removed so that taps don't open details.
		if (model.dragHandleActive && !model.expanded) {
			rightActionPrimary.setOnClickListener(null)
			rightActionPrimary.setIconResource(R.drawable.ic_drag_handle_black_24dp)
		} else {
			// Restores the click, which an earlier model on this reused row may have removed.
			rightActionPrimary.setOnClickListener { rightActionPrimaryClicked() }
			rightActionPrimary.setIconResource(R.drawable.ic_info_outline_black_24px)
		}

		if (model.rightSecondaryActionVisible) {
			rightActionSecondary.visibility = VISIBLE
		} else {
			rightActionSecondary.visibility = GONE
		}

		val expandedValue = if (model.expanded) VISIBLE else GONE
		// Visibility is set only when it changes.
		if (actionsContainer.visibility != expandedValue) {
			actionsContainer.visibility = expandedValue
		}

		currentlyPlayingIndicator.visibility = if (model.isPlaying) VISIBLE else GONE
	}

	/**
	 * Fades the icon toward shown or hidden over shortAnimationDuration.
	 */
	private fun setImageVisibility(imageView: ImageView, visible: Boolean) {
		val visibility = if (visible) VISIBLE else GONE
		// Acts only on a change of target visibility, so repeated updates with the same state
		// don't restart the fade.
		// An icon still fading out stays VISIBLE, so showing it again must retarget the fade.
		val fading = visible && imageView.visibility == VISIBLE && imageView.alpha < 1f
		if (visibility != imageView.visibility || fading) {
			// A fresh fade-in starts from fully transparent. A retargeted fade keeps its current
			// alpha.
			if (visible && !fading) {
				imageView.alpha = 0f
				imageView.visibility = VISIBLE
			}
			imageView.animate()
				.alpha((if (visible) 1f else 0f))
				.setDuration(shortAnimationDuration)
				.setListener(object : AnimatorListenerAdapter() {
					// Each animation gets its own flag.
					private var cancelled = false

					override fun onAnimationCancel(animation: Animator) {
						cancelled = true
					}

					override fun onAnimationEnd(animation: Animator) {
						// Hiding sets GONE only after the fade completes. A cancelled fade leaves
						// visibility alone, so the animation that replaced it decides the final
						// state.
						if (!cancelled) {
							imageView.visibility = visibility
						}
					}
				})
		}
	}

	companion object {
		/**
		 * Exposed as a plain static field for Java callers.
		 */
		@JvmField
		val layoutResId = R.layout.item_episode
	}
}
