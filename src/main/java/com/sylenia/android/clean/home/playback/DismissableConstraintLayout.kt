/*
 * Lets the user drag this layout downward to dismiss it. onInterceptTouchEvent records the press
 * and starts a VelocityTracker, then takes over the gesture once the finger has moved down more
 * than touchSlop. onTouchEvent then moves and fades the view with the finger. On release, a fast
 * enough downward fling or a drag past half the height slides the view off the bottom and then
 * calls dismissListener; otherwise it springs back. getYVelocityAndRecycle releases the tracker on
 * a dragging release or a cancel.
 */
package com.sylenia.android.clean.home.playback

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.ViewConfiguration
import androidx.constraintlayout.widget.ConstraintLayout
import timber.log.Timber
import kotlin.math.abs
import kotlin.math.roundToInt

class DismissableConstraintLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {

    /**
     * Created on each ACTION_DOWN and set back to null by getYVelocityAndRecycle.
     */
    private var velocityTracker: VelocityTracker? = null

    var touchSlop = 0
    var minimumFlingVelocity = 0
    private var touchDownY = 0f
    private var touchDownRawY = 0f
    private var lastTouchRawY = 0f
    /**
     * Turns true once downward movement passes touchSlop and is reset on each ACTION_DOWN;
     * ACTION_UP settles the view only while it is true.
     */
    private var isDragging = false
    var dismissListener: OnDismissListener? = null

    /**
     * When false, touches are never intercepted from child views.
     */
    var dismissEnabled = true

    init {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
        minimumFlingVelocity = ViewConfiguration.get(context).scaledMinimumFlingVelocity
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (!dismissEnabled) {
            return false
        }
        // A null event is never intercepted.
        return when (ev?.actionMasked ?: return false) {
            MotionEvent.ACTION_DOWN -> {
                isDragging = false
                touchDownY = ev.y
                touchDownRawY = ev.rawY
                lastTouchRawY = ev.rawY

                // Tracking starts at the press, so the fling velocity also covers movement made
                // before interception.
                velocityTracker = VelocityTracker.obtain()
                velocityTracker?.addMovement(ev)

                false
            }
            MotionEvent.ACTION_MOVE -> {
                // calculateYDiff clamps upward motion to 0, so only a downward drag can start
                // dragging; returning true sends the rest of the gesture to onTouchEvent.
                if (!isDragging && calculateYDiff(ev, touchDownRawY) > touchSlop) {
                    isDragging = true
                }

                isDragging
            }
            else -> false
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.actionMasked ?: return false) {
            MotionEvent.ACTION_MOVE -> {
                val currentYdiff = calculateYDiff(event, touchDownRawY)

                // The difference is at least 0, so the view never moves above its rest position.
                translationY = currentYdiff.toFloat()

                // Fading starts only after a quarter of the height: with height 800, translation
                // 200 gives (800 - 0) / 800 = 1, and translation 600 gives (800 - 400) / 800 =
                // 0.5.
                alpha = ((height - (translationY - (height / 4f))) / height).coerceIn(0f, 1f)

                // The view has moved by translationY, so adding it back gives the tracker
                // positions in the untranslated frame.
                event.offsetLocation(0f, translationY)
                velocityTracker?.addMovement(event)

                return true
            }
            MotionEvent.ACTION_UP -> if (isDragging) {
                val yDiff = calculateYDiff(event, touchDownRawY)
                lastTouchRawY = event.rawY

                event.offsetLocation(0f, translationY)
                val flingVelocityY = getYVelocityAndRecycle(event)

                // A downward fling dismisses, as does a drag past half the height.
                val hasDismissVelocity = flingVelocityY > minimumFlingVelocity
                // Integer pixels: with height 800, a drag of more than 400 px counts.
                val draggedToDismiss = yDiff > height / 2

                Timber.d("yDiff: $yDiff, flingVelocityY: $flingVelocityY, hasDismissVelocity: $hasDismissVelocity, draggedToDismiss: $draggedToDismiss, minimumFlingVelocity: $minimumFlingVelocity")

                if (!hasDismissVelocity && !draggedToDismiss) {
                    animateToInitial()
                } else {
                    animateToDismiss(flingVelocityY)
                }
            } else {
                return super.onTouchEvent(event)
            }
            MotionEvent.ACTION_CANCEL -> {
                if (isDragging) {
                    animateToInitial()
                }
                // Called only to release the tracker; the velocity is discarded.
                getYVelocityAndRecycle(event)
            }
            else -> {
                return super.onTouchEvent(event)
            }
        }

        return false
    }

    private fun getYVelocityAndRecycle(event: MotionEvent): Float {
        val flingVelocityY = velocityTracker?.let {
            it.addMovement(event)
            // Units of 1000 give pixels per second; a positive yVelocity points down, which the
            // dismiss test relies on.
            it.computeCurrentVelocity(1000)
            it.yVelocity
        } ?: 0f

        velocityTracker?.recycle()
        velocityTracker = null

        return flingVelocityY
    }

    private fun animateToInitial() {
        animate()
            .translationY(0f)
            .alpha(1f)
            .start()
    }

    private fun animateToDismiss(flingVelocityY: Float) {
        // A faster fling gives a shorter base, clamped to 100–400 ms and scaled by the share of
        // the height still to travel. For example, 3000 px/s gives 400, and at half the height 200
        // ms; 12000 px/s gives 100, so 50 ms; a velocity of 0 divides to infinity and clamps to
        // 400.
        val durationMs = ((400 / abs(flingVelocityY) * 3000).coerceIn(100f, 400f) * (translationY / height)).toLong()

        animate()
            .translationY(height.toFloat())
            .alpha(0f)
            .withEndAction { dismissListener?.onDismiss() }
            .setDuration(durationMs)
            .start()
    }

    /**
     * Rounds the on-screen distance below y and floors it at 0, so rawY 350 against 500 gives 0.
     */
    private fun calculateYDiff(ev: MotionEvent, y: Float) = (ev.rawY - y).roundToInt().coerceAtLeast(0)

    interface OnDismissListener {
        fun onDismiss()
    }
}
