/*
 * Provides view helpers: a one-shot callback once a view has a non-zero size, a recursive search
 * for a bottom sheet behavior, and fade-based show and hide helpers. Show and hide fade alpha over
 * 300 ms through the view's ViewPropertyAnimator. Showing sets visibility when the animation
 * starts, while hiding sets it when the animation ends.
 */
package com.sylenia.android.clean.ktx

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver.OnGlobalLayoutListener
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.children
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * The listener removes itself before calling f, so f runs once, at the first layout where both
 * width and height are above zero. The returned listener lets a caller remove it if that never
 * happens.
 */
inline fun <T : View> T.afterMeasured(crossinline f: T.() -> Unit): OnGlobalLayoutListener {
    val listener = object : OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            if (measuredWidth > 0 && measuredHeight > 0) {
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                this@afterMeasured.f()
            }
        }
    }

    viewTreeObserver.addOnGlobalLayoutListener(listener)
    return listener
}

/**
 * Checks this view's own CoordinatorLayout behavior first, then searches the children depth-first
 * in order. The lazy child sequence stops at the first match.
 */
fun <V : View> View.findFirstBottomSheetBehavior(): BottomSheetBehavior<V>? {
    return ((this.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior as? BottomSheetBehavior<V>)
        ?: (this as? ViewGroup)?.children?.mapNotNull { it.findFirstBottomSheetBehavior<V>() }
            ?.firstOrNull()
}

fun View.visible(animate: Boolean = true) = clearAnimation().run {

    when (animate) {

        true -> animate().alpha(1f).setDuration(300)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        super.onAnimationStart(animation)
                        visibility = View.VISIBLE
                    }
                })

        // Without animation, any running fade is stopped and alpha is reset to fully opaque.
        false -> {
            // Removing the listener before cancel keeps a pending hide's end callback from setting
            // INVISIBLE or GONE after this branch shows the view.
            animate().setListener(null).cancel()
            alpha = 1f
            visibility = View.VISIBLE
        }
    }
}


fun View.invisible(animate: Boolean = true) = hide(View.INVISIBLE, animate)
fun View.gone(animate: Boolean = true) = hide(View.GONE, animate)

fun View.visibleOrInvisible(show: Boolean, animate: Boolean = true) =
    if (show) this.visible(animate) else invisible(animate)

fun View.visibleOrGone(show: Boolean, animate: Boolean = true) =
    if (show) this.visible(animate) else gone(animate)

private fun View.hide(hidingStrategy: Int, animate: Boolean = true) {
    when (animate) {
        true -> clearAnimation().run {
            this@hide.animate().alpha(0f).setDuration(300).setListener(object :
                    AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        visibility = hidingStrategy
                    }
                })
        }
        // Without animation only visibility changes, and alpha keeps whatever value an earlier
        // fade left.
        false -> visibility = hidingStrategy
    }
}
