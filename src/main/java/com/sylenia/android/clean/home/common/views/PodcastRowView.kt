/*
 * Shows one podcast as a list row. The constructor inflates the layout, keeps its child views and
 * sends taps on both action views to one handler. It then injects the Glide request manager.
 * Assigning data redraws the row at once. A tap passes the current state to the listener so the
 * subscription can be toggled. A tap before data is set, or with no listener, does nothing.
 */
package com.sylenia.android.clean.home.common.views

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.google.android.material.button.MaterialButton
import com.sylenia.android.App
import com.sylenia.android.R
import com.sylenia.android.clean.common.ColorUtils
import com.sylenia.android.clean.home.common.DataItemView
import com.sylenia.android.gui.util.TextFormatting
import com.sylenia.android.storage.PodcastContract

import javax.inject.Inject

class PodcastRowView : DataItemView<PodcastRowViewState> {
    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        FrameLayout.inflate(context, R.layout.list_item_podcast, this)
        rightActionArea = findViewById(R.id.right_action_area)
        actionImage = findViewById<MaterialButton>(R.id.action_image)
        title = findViewById(R.id.title)
        subtitle1 = findViewById(R.id.subtitle1)
        subtitle2 = findViewById(R.id.subtitle2)
        image = findViewById(R.id.image)
        // The area and the button share one handler, so a tap on either one toggles the
        // subscription.
        rightActionArea.setOnClickListener(this::actionAreaTapped)
        actionImage.setOnClickListener(this::actionAreaTapped)

        // Inject dependencies
        (context.applicationContext as App).applicationComponent.inject(this)
    }

    // Dependencies
    @Inject lateinit var requestManager: RequestManager

    // State
    override var data: PodcastRowViewState? = null
        set(value) {
            // Every assignment redraws the row, even one equal to the old value. Setting null
            // returns early in updateAppearance, so the old contents stay on screen.
            field = value
            updateAppearance()
        }
    var listener: EpisodeRowListener? = null

    private val rightActionArea: View
    private val actionImage: MaterialButton
    private val title: TextView
    private val subtitle1: TextView
    private val subtitle2: TextView
    private val image: ImageView

    interface EpisodeRowListener {
        fun toggleSubscription(podcast: PodcastRowViewState)
    }

    private fun updateAppearance() {
        val data = data ?: return

        title.text = data.title

        // A null or blank URL loads the rounded placeholder, and a failed load falls back to the
        // same drawable. Either image is center-cropped and given rounded corners with a radius of
        // 7 pixels.
        requestManager
            .run {
                if (data.imageUrl.isNullOrBlank()) {
                    load(R.drawable.podcast_cover_placeholder_rounded)
                } else {
                    load(data.imageUrl)
                }
            }
            .error(R.drawable.podcast_cover_placeholder_rounded)
            .centerCrop()
            .transform(RoundedCorners(7))
            .into(image)

        subtitle1.text = TextFormatting.getPubDateText(context, data.lastEpisodePublishedAt)
        subtitle2.text = data.genre

        // Only SUBSCRIBED uses the enabled action color. Every other state gets the plain list
        // action color, and both colors come from the current theme.
        val tint = when (data.subscriptionState) {
            PodcastContract.PodcastSubscriptionState.SUBSCRIBED -> {
                ColorUtils.getThemeColor(context, R.attr.podcastListItemActionEnabled)
            }
            else -> {
                ColorUtils.getThemeColor(context, R.attr.listActionButtonColor)
            }
        }
        actionImage.iconTint = ColorStateList.valueOf(tint)
    }

    private fun actionAreaTapped(v: View) {
        // A tap with no data is ignored, so the listener never receives a null state.
        val data = data ?: return
        listener?.toggleSubscription(data)
    }

}
