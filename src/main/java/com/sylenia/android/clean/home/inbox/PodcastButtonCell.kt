/*
 * Draws one square podcast button whose artwork, gray overlay and size follow three properties set
 * by the adapter. Setting podcast refreshes the description and image and reapplies the overlay,
 * grayedOut fades the overlay in or out, and isExpanded animates the image frame between two
 * dimension sizes. Every constructor runs init, which inflates the layout and injects the Glide
 * RequestManager before any property setter can need it.
 */
package com.sylenia.android.clean.home.inbox

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AnticipateOvershootInterpolator
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.transition.ChangeBounds
import androidx.transition.TransitionManager

import com.bumptech.glide.RequestManager
import com.sylenia.android.App
import com.sylenia.android.R
import com.sylenia.android.clean.common.ColorUtils
import com.sylenia.android.clean.home.common.episodes.PodcastButtonViewState
import com.sylenia.android.clean.home.common.views.SquareFrameLayout

import javax.inject.Inject

class PodcastButtonCell : SquareFrameLayout {
    constructor(context: Context) : super(context) {
        init(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int)
            : super(context, attrs, defStyle) {
        init(context, attrs, defStyle)
    }

    /**
     * Filled by the application component in init; updateImage loads artwork through it.
     */
    @Inject
    lateinit var requestManager: RequestManager

    var grayedOut: Boolean = false
        set(value) {
            field = value
            updateGrayedOutState()
        }

    var isExpanded: Boolean = false
        set(expanded) {
            field = expanded
            updateSize()
        }

    /**
     * Refreshes only when the new state is not equal to the old one, so rebinding the same state
     * skips reloading the image.
     */
    var podcast: PodcastButtonViewState? = null
        set(value) {
            val tmp = field
            field = value
            if (value != tmp) updateAppearance()
        }

    private fun init(context: Context, attrs: AttributeSet?, defStyle: Int) {
        // Inflates into this view, so the findViewById calls below look up children of this cell.
        View.inflate(context, R.layout.cell_podcast_button, this)

        setBackgroundColor(ColorUtils.getThemeColor(context, R.attr.contentBackgroundColor))

        this.clipToPadding = false
        this.clipChildren = false

        (context.applicationContext as App).applicationComponent.inject(this)

        // The overlay keeps this color; only its alpha changes later, in updateGrayedOutState.
        findViewById<View>(R.id.imageOverlay)
            .setBackgroundColor(ContextCompat.getColor(context, R.color.podcast_disabled_overlay))
    }

    private fun updateAppearance() {
        findViewById<ImageView>(R.id.image).contentDescription = context.getString(
            R.string.podcast_filter_button_description,
            podcast?.title ?: "")

        updateImage()
        updateGrayedOutState()
    }

    private fun updateGrayedOutState() {
        // Fades with the view animator's default duration: alpha 1 covers the image, alpha 0 shows
        // it.
        findViewById<View>(R.id.imageOverlay)
            .animate()
            .alpha(if (grayedOut) 1.0f else 0.0f)
    }

    private fun updateImage() {
        // A null imageUrl leaves whatever image the view already holds.
        podcast?.imageUrl?.let {
            requestManager.load(it)
                .centerCrop()
                .into(findViewById<ImageView>(R.id.image))
        }
    }


    private fun updateSize() {
        //Animate size change.
        val bounds = ChangeBounds()
        // Expanding overshoots on API 22 and above; shrinking, and every change on older versions,
        // eases in and out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            bounds.interpolator = if (isExpanded)
                                    AnticipateOvershootInterpolator()
                                else
                                    AccelerateDecelerateInterpolator()
        } else {
            bounds.interpolator = AccelerateDecelerateInterpolator()
        }
        bounds.duration = 300L
        // Must run before toggleSize changes the layout params so the transition records the old
        // bounds and animates to the new ones.
        TransitionManager.beginDelayedTransition(this, bounds)

        toggleSize(isExpanded)
    }

    private fun toggleSize(expanded: Boolean) {
        val imageFrame = findViewById<FrameLayout>(R.id.imageFrame)
        val lp: ViewGroup.LayoutParams? = imageFrame.layoutParams
        // Without layout params the size stays as it is.
        if (lp != null) {
            val px: Int
            if (expanded) {
                px = context.resources.getDimensionPixelSize(R.dimen.podcast_cell_expanded)
            } else {
                px = context.resources.getDimensionPixelSize(R.dimen.podcast_cell_regular)
            }
            lp.width = px
            lp.height = px
            imageFrame.layoutParams = lp
        }
    }
}
