package com.sylenia.android.clean.common.recyclerview

import androidx.recyclerview.widget.RecyclerView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

/**
 * Notifies subscribers of [thresholdReached], when [RecyclerView] is scrolled more than [threshold] and number of items has increased.
 *
 * [itemCounter] will be used to calculate item count and defaults to `RecyclerView.getAdapter().getItemCount()`.
 */
class RecyclerViewScrollThresholdNotifier(
    private val threshold: Float = 0.85f,
    private val itemCounter: (RecyclerView) -> Int = { it.adapter?.itemCount ?: 0 }
) : RecyclerView.OnScrollListener() {
    private var lastItemCount = 0

    private var thresholdReachedSubject: PublishSubject<Float> = PublishSubject.create()
    val thresholdReached: Observable<Float> = thresholdReachedSubject
        .distinctUntilChanged()
        .observeOn(AndroidSchedulers.mainThread())
        .hide()


    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        val scrollRange = recyclerView.computeVerticalScrollRange()
        // Adding the view height measures the bottom edge of the visible area, so progress can
        // reach 1.0.
        val scrollOffset = recyclerView.computeVerticalScrollOffset() + recyclerView.height

        // An empty or unmeasured list has range 0, so progress is forced to 0 instead of dividing
        // by zero.
        val scrollProgress = if (scrollRange != 0) {
            scrollOffset / scrollRange.toFloat()
        } else {
            0f
        }

        val itemCount = itemCounter(recyclerView)
        // Strictly greater, so a count that shrinks or stays the same never fires again.
        val itemCountChanged = lastItemCount < itemCount
        val isThresholdReached = scrollProgress >= threshold

        // Only notify subscribers once the item count has grown since the last notification
        if (itemCountChanged && isThresholdReached) {
            // Updated only when firing, so later scrolls stay silent until more items arrive.
            lastItemCount = itemCount

            // Repeated equal progress values are dropped by distinctUntilChanged before reaching
            // observers.
            thresholdReachedSubject.onNext(scrollProgress)
        }
    }
}
