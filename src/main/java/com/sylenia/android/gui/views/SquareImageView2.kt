/*
 * A square image view: after normal measuring, the measured width is copied into the height.
 */
package com.sylenia.android.gui.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image view whose height always equals its measured width.
 */
class SquareImageView2(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The height spec is ignored here, so the parent's height limit never shortens the square.
        setMeasuredDimension(measuredWidth, measuredWidth)
    }
}
