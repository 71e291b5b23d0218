/*
 * Animated equalizer view: barCount vertical bars each rise from a minimum height to a random
 * peak, fall back, and then pick a new peak. Per-bar state lives in three parallel arrays (current
 * height, peak, direction), which are rebuilt whenever barCount is set. onDraw lays the bars out
 * from the current size and padding, advances each bar one step through updateBar, then schedules
 * the next frame roughly every 16 ms.
 */
package com.sylenia.android.clean.common.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.sylenia.android.R
import kotlin.math.min

class EqualizerView : View {

    constructor(context: Context) : super(context) {
        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init(attrs, defStyle)
    }

    /**
     * Integer division: 1000 / 60 gives 16 ms between frames.
     */
    private val millisPerFrame = 1000L / 60
    private var paint = Paint()
    private var contentWidth = 0
    private var contentHeight = 0
    private var barWidth = 0f
    private var barSpacing = 0f
    private val barRectF = RectF()
    private var frame = 0
    /**
     * A full rise or fall takes about 14 frames, because updateBar divides the height range by
     * this value.
     */
    private var frameMax = 14f
    /**
     * Heights are fractions of the content height, so 0.1 means 10%.
     */
    private val barMinHeight = 0.1f
    private lateinit var maxArray: Array<Float>
    private lateinit var currentHeight: Array<Float>
    private lateinit var barDirectionUp: Array<Boolean>
    private var step = 0f
    private var updatedHeight = 0f
    var barCount: Int = 4
        set(value) {
            field = value
            // Rebuilding keeps the arrays the same length as barCount, which onDraw relies on when
            // it indexes them. Every bar restarts at the minimum height.
            initBarArrays(value)
        }
    var barColor: Int = Color.WHITE
        set(value) {
            field = value
            invalidatePaintAndMeasurements()
        }

    private fun init(attrs: AttributeSet?, defStyle: Int) {
        val attributes = context.obtainStyledAttributes(
            attrs,
            R.styleable.EqualizerView, defStyle, 0
        )
        // Styled attribute index 1 is read as the bar count and index 0 as the color; when unset,
        // the current defaults of 4 and white are kept.
        barCount = attributes.getInteger(1, barCount)
        barColor = attributes.getColor(
            0,
            barColor
        )
        attributes.recycle()
        // The paint is rebuilt with anti-aliasing and the color resolved above.
        paint = Paint().apply {
            flags = Paint.ANTI_ALIAS_FLAG
            color = barColor
        }
        initBarArrays(barCount)
    }

    private fun initBarArrays(barCount: Int) {
        this.currentHeight = Array(barCount) { barMinHeight }
        barDirectionUp = Array(barCount) { true }
        maxArray = Array(barCount) { randomBarHeight() }
    }

    private fun invalidatePaintAndMeasurements() {
        paint.color = barColor
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        contentWidth = width - paddingLeft - paddingRight
        contentHeight = height - paddingTop - paddingBottom
        // contentWidth / barCount is integer division before the float halving. For example, width
        // 200 with 4 bars gives 50, so the spacing is 25f.
        barSpacing = contentWidth.div(barCount).div(2f)
        // Continuing the example, 3 gaps of 25 use 75, which leaves 125 / 4 = 31.25 per bar.
        barWidth = (contentWidth - (barSpacing * (barCount - 1))).div(barCount)
        // Cycles through 0 to 13.
        frame = ++frame % frameMax.toInt()
        for (i in 0 until barCount) {
            updateBar(i, frameMax)
            // Bars grow up from the bottom padding edge. For example, height 0.1 over a 200 px
            // content height puts the top 180 px below paddingTop.
            barRectF.set(
                paddingLeft + barSpacing * i + barWidth * i,
                paddingTop + contentHeight * (1 - currentHeight.get(i)),
                paddingLeft + barSpacing * i + barWidth * i + barWidth,
                height - paddingBottom.toFloat()
            )
            canvas.drawRect(barRectF, paint)
        }
        // Posting the next redraw from inside onDraw keeps the animation running frame after
        // frame.
        postInvalidateDelayed(millisPerFrame)
    }

    private fun updateBar(i: Int, frameCount: Float) {
        // For example, a peak of 0.7 gives a step of (0.7 - 0.1) / 14 ≈ 0.043 per frame.
        step = (maxArray.get(i) - barMinHeight).div(frameCount.toFloat())
        updatedHeight = if (barDirectionUp.get(i)) {
            currentHeight.get(i) + step
        } else {
            currentHeight.get(i) - step
        }

        // When a rising bar overshoots its peak, it is clamped to the peak and turns down. When a
        // falling bar goes below the minimum, it is clamped, turns up, and gets a new random peak.
        if (barDirectionUp.get(i) && updatedHeight > maxArray.get(i)) {
            barDirectionUp.set(i, false)
            currentHeight.set(i, maxArray.get(i))
        } else if (!barDirectionUp.get(i) && updatedHeight < barMinHeight) {
            barDirectionUp.set(i, true)
            currentHeight.set(i, barMinHeight)
            maxArray.set(i, randomBarHeight())
        } else {
            currentHeight.set(i, updatedHeight)
        }
    }

    private fun randomBarHeight(): Float {
        // A random value in [0,1) times 2/3 plus 0.3 gives roughly [0.3, 0.97); min caps the
        // result at 1.
        return min(1f, ((Math.random().toFloat() / 3 * 2) + 0.3f))
    }

}
