/*
 * Gates ViewPager's touch paging behind one flag, false at first. While it is false, both touch
 * handlers return false without calling the superclass, so a drag never changes the page.
 */
package com.sylenia.android.clean.home.common.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

/**
 * ViewPager whose swipe paging can be turned on and off.
 * Swiping is disabled until [setSwipePagingEnabled] enables it.
 */
class NoSwipeViewPager : ViewPager {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private var swipeEnabled = false

    override fun onTouchEvent(event: MotionEvent) = if (swipeEnabled) {
        super.onTouchEvent(event)
    } else {
        false
    }

    /**
     * Returning false here means the pager never claims a gesture, so touches still reach its
     * child views.
     */
    override fun onInterceptTouchEvent(event: MotionEvent) =
        if (swipeEnabled) {
            super.onInterceptTouchEvent(event)
        } else {
            false
        }

    fun setSwipePagingEnabled(enabled: Boolean) {
        swipeEnabled = enabled
    }
}
