/*
 * Waits for a RecyclerView's item animations to finish, then shows the coach only if at least
 * minCount rows are laid out. waitForAnimations must be called on the main thread. It posts a
 * check that either waits for the item animator's finished callback, which posts the check again,
 * or runs the final row test.
 */
package com.sylenia.android.clean.home.common

import android.os.Handler
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView

class AwaitAnimationsAndRowsToAppear(private val minCount: Int, private val list: RecyclerView, private val coachable: CoachPresenting) {

    private var animationsWaiterPosted: Boolean = false
    private var handler: Handler? = null
    private val waitForAnimationsToFinishRunnable = Runnable { waitForAnimationsToFinish() }
    private val animationFinishedListener = RecyclerView.ItemAnimator.ItemAnimatorFinishedListener {
        handler?.post(waitForAnimationsToFinishRunnable)
    }

    fun waitForAnimations() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw IllegalStateException("Should be called from main thread only")
        }

        // While a check is pending, this flag stops a second call from posting a duplicate. It
        // resets only when animations have finished.
        if (!animationsWaiterPosted) {
            animationsWaiterPosted = true
            handler = Handler()
            handler?.post(waitForAnimationsToFinishRunnable)
        }
    }

    fun cancel() {
        handler?.removeCallbacks(waitForAnimationsToFinishRunnable)
    }

    private fun waitForAnimationsToFinish() {
        if (list.isAnimating) {
            val itemAnimator = list.itemAnimator
            // isRunning with a listener calls it when the animations end, or right away if none
            // are running. The listener then posts this check again.
            itemAnimator?.isRunning(animationFinishedListener)
        } else {
            onRecyclerViewAnimationsFinished()
        }
    }

    private fun onRecyclerViewAnimationsFinished() {
        animationsWaiterPosted = false

        // Check number of RecyclerView items
        val itemCount = list.childCount
        // For example, with minCount 3 and only 2 child rows laid out, the method returns without
        // showing the coach.
        if (itemCount < minCount) return

        // Are the last relevant items visible?
        if (list.getChildAt(minCount - 1) == null) return

        // Okay, coach wants to appear
        coachable.showCoach()
    }
}
