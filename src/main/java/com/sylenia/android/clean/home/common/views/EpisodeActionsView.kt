/*
 * A compound view that shows five action buttons for one LocalEpisode and reports clicks to an
 * EpisodeActionsListener. Each constructor runs init, which inflates the layout and binds the
 * child views and click handlers. Assigning episode redraws the icons, the download progress and
 * the delete button's visibility from that episode's state. A click passes the episode held at
 * click time to the listener, and does nothing if either the episode or the listener is null.
 */
package com.sylenia.android.clean.home.common.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.sylenia.android.R
import com.sylenia.android.data.common.ValidEpisodeId
import com.sylenia.android.feeds.LocalEpisode
import com.sylenia.android.storage.DownloadState
import timber.log.Timber

class EpisodeActionsView : FrameLayout {

    /**
     * init assigns each of these from every constructor, so they are set before episode can be
     * assigned. The click wiring in init maps them as 1 play, 2 playlist toggle, 3 download, 4
     * favorite and 5 delete.
     */
    private lateinit var action_1: MaterialButton
    private lateinit var action_2: MaterialButton
    private lateinit var action_3: MaterialButton
    private lateinit var action_4: MaterialButton
    private lateinit var action_5: MaterialButton
    private lateinit var action_3_progress: ProgressBar
    private lateinit var action_3_text: TextView

    var listener: EpisodeActionsListener? = null

    /**
     * UI: Set the contents of the view via this property. Will update the
     * UI Components upon write.
     */
    var episode: LocalEpisode? = null
        set(value) {
            field = value
            // updateAppearance returns early on null, so assigning null keeps whatever the view
            // last showed.
            updateAppearance()
        }

    constructor(context: Context) : super(context) {
        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs, 0)
    }

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyle: Int
    ) : super(context, attrs, defStyle) {
        init(attrs, defStyle)
    }

    private fun init(attrs: AttributeSet?, defStyle: Int) {
        // Passing this as the root attaches the inflated children to this FrameLayout, which is
        // what lets the findViewById calls below find them.
        inflate(context, R.layout.view_episode_actions, this)
        this.action_1 = findViewById(R.id.action_1)
        this.action_2 = findViewById(R.id.action_2)
        this.action_3 = findViewById(R.id.action_3)
        this.action_4 = findViewById(R.id.action_4)
        this.action_5 = findViewById(R.id.action_5)

        this.action_3_progress = findViewById(R.id.action_3_progress)
        this.action_3_text = findViewById(R.id.action_3_text)

        action_1.setOnClickListener { playClicked(it) }
        action_2.setOnClickListener { togglePlayistClicked(it) }
        action_3.setOnClickListener { downloadClicked(it) }
        action_4.setOnClickListener { favoriteClicked(it) }
        action_5.setOnClickListener { deleteClicked(it) }
    }

    private fun updateAppearance() {
        // Reads the property once into a local, so the whole redraw works from one episode and its
        // null check holds throughout.
        val episode = episode ?: return
        val meta = episode.meta
        val downloadState = episode.downloadState

        // Action 5: Delete
        action_5.visibility =
            if (episode.episodeId is ValidEpisodeId.Local) View.VISIBLE
            else View.GONE

        // Action 3: Manage download status
        when (downloadState) {
            DownloadState.FINISHED -> {
                action_3_text.visibility = View.GONE
                action_3_progress.visibility = View.GONE
                action_3.setIconResource(R.drawable.ic_clear_black_24dp)
            }
            DownloadState.ACTIVE,
            DownloadState.REQUESTED -> {
                action_3_text.visibility = View.VISIBLE
                action_3_progress.visibility = View.VISIBLE
                // The icon is cleared so the percentage text and progress bar take its place on
                // the button.
                action_3.icon = null
                episode.activeDownloadInfo?.let { downloadInfo ->
                    Timber.d(
                        "Downloaded: ${downloadInfo.downloadedSize}/${downloadInfo.expectedSize} = ${downloadInfo.downloadedSize.toDouble() / downloadInfo.expectedSize}"
                    )
                    // An expected size of zero or less would make the division meaningless, so
                    // that case falls through to an indeterminate bar with no text. Example: 512
                    // of 2048 bytes gives 51200 / 2048 = 25, shown through the percentage format
                    // string.
                    if (downloadInfo.expectedSize > 0L) {
                        val percentage = ((downloadInfo.downloadedSize * 100).toFloat() / downloadInfo.expectedSize).toInt()

                        action_3_text.text =
                            context.getString(R.string.download_percentage_complete, percentage)
                    } else {
                        action_3_text.visibility = View.GONE
                        action_3_progress.visibility = View.VISIBLE
                        action_3.icon = null
                        action_3_progress.isIndeterminate = true
                    }
                } ?: run {
                    // With no download info yet, the placeholder text is shown, and the progress
                    // bar made visible above stays visible.
                    action_3_text.text = context.getString(R.string.download_dot_dot_dot)
                }
            }
            // PAUSED and FAILED both show the same warning icon and hide the progress views.
            DownloadState.PAUSED -> {
                action_3_text.visibility = View.GONE
                action_3_progress.visibility = View.GONE
                action_3.setIconResource(R.drawable.ic_warning_24px)
            }
            DownloadState.FAILED -> {
                action_3_text.visibility = View.GONE
                action_3_progress.visibility = View.GONE
                action_3.setIconResource(R.drawable.ic_warning_24px)
            }
            else -> {
                // Any state not matched above, including no download, gets the plain download
                // icon.
                action_3_text.visibility = View.GONE
                action_3_progress.visibility = View.GONE
                action_3.setIconResource(R.drawable.ic_cloud_download_black_24px)
            }
        }

        // A favorite episode shows the filled heart and any other episode shows the outline.
        setActionButtonImage(
            action_4,
            meta.isFavorite,
            R.drawable.ic_favorite_border_black_24px,
            R.drawable.ic_favorite_black_24px
        )

        // An episode already on the playlist shows the delete-from-playlist icon and any other
        // episode shows the add icon.
        setActionButtonImage(
            action_2,
            episode.isOnPlaylist,
            R.drawable.ic_playlist_add_black_24px,
            R.drawable.ic_baseline_playlist_delete_24px
        )
    }

    /**
     * When isBaseState is true, activeImage is shown, and when it is false, baseImage is shown.
     */
    private fun setActionButtonImage(
        imageButton: MaterialButton,
        isBaseState: Boolean,
        baseImage: Int,
        activeImage: Int
    ) {
        imageButton.setIconResource(
            if (isBaseState) activeImage
            else baseImage
        )
    }

    // region: Action callbacks
    private fun downloadClicked(view: View) {
        // Clicks that arrive before any episode is assigned are ignored, and the same guard is
        // used in each callback below.
        val episode = episode ?: return
        listener?.downloadClicked(episode)
    }

    private fun togglePlayistClicked(view: View) {
        val episode = episode ?: return
        listener?.togglePlayistClicked(episode)
    }

    private fun favoriteClicked(view: View) {
        val episode = episode ?: return
        listener?.favoriteClicked(episode)
    }

    private fun deleteClicked(view: View) {
        val episode = episode ?: return
        listener?.deleteClicked(episode)
    }

    private fun playClicked(view: View) {
        val episode = episode ?: return
        listener?.playClicked(episode)
    }
    // endregion

    // region: Callback interface
    interface EpisodeActionsListener {
        /**
         * Each method receives the episode the view held when its button was clicked.
         */
        fun playClicked(episode: LocalEpisode)
        fun togglePlayistClicked(episode: LocalEpisode)
        fun downloadClicked(episode: LocalEpisode)
        fun favoriteClicked(episode: LocalEpisode)
        fun deleteClicked(episode: LocalEpisode)
    }
    // endregion
}
