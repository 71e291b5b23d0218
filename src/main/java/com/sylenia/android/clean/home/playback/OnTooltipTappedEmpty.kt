/*
 * Shared no-argument callback that does nothing when invoked and returns Unit.
 */
package com.sylenia.android.clean.home.playback

object OnTooltipTappedEmpty: Function0<Unit> {
    override fun invoke() = Unit
}
