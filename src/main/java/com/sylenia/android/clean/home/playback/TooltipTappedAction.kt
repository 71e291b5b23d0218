/*
 * Callback that reports the captured view state's tooltip to the view model, returning early
 * without any call when that tooltip is null.
 */
package com.sylenia.android.clean.home.playback

import com.sylenia.android.clean.home.playback.models.PlayerViewState

class TooltipTappedAction(
    private val fragment: PlayerFragment,
    private val playerViewState: PlayerViewState
) : Function0<Unit> {
    override fun invoke() {
        fragment.viewModel.onTooltipTapped(playerViewState.toolTip ?: return)
    }
}
