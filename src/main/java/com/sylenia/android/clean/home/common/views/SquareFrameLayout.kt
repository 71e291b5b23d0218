/*
 * Passes the width measure spec as both dimensions, so the width constraint decides both sides. A
 * width of exactly 120 px gives a 120 by 120 frame, whatever height the parent offered.
 */
package com.sylenia.android.clean.home.common.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A frame layout whose height always equals its width; children are measured square too.
 */
open class SquareFrameLayout : FrameLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }
}
