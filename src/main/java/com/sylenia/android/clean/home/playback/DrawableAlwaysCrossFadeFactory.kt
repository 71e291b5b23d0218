package com.sylenia.android.clean.home.playback

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.request.transition.DrawableCrossFadeTransition
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.request.transition.TransitionFactory

/**
 * Transition factory that always cross-fades drawables, regardless of the data source
 * or whether the resource is the first one.
 */
class DrawableAlwaysCrossFadeFactory constructor(
        durationMs: Int = 300
) : TransitionFactory<Drawable> {

    /**
     * One transition instance is built once and returned for every request, so the data source and
     * first-resource flag never change the result.
     */
    private val resourceTransition = DrawableCrossFadeTransition(durationMs, true)

    /**
     * Returning the same transition even for memory-cache hits makes cached images fade in too,
     * instead of appearing at once.
     */
    override fun build(dataSource: DataSource, isFirstResource: Boolean)
            = resourceTransition
}
