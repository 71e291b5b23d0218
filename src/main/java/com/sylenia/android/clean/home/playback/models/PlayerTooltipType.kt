/*
 * Defines the kinds of player tooltip. Each kind supplies a key and a title string resource
 * through TooltipViewModelType.
 */
package com.sylenia.android.clean.home.playback.models

import com.sylenia.android.R
import com.sylenia.android.clean.podcast.TooltipViewModelType
import java.util.Locale

enum class PlayerTooltipType: TooltipViewModelType {
    SWIPE_TO_DISMISS;

    /**
     * The key is built from the constant name, so SWIPE_TO_DISMISS gives
     * player_controls_swipe_to_dismiss. The when below is exhaustive, so each new constant needs
     * its own title branch.
     */
    override val key: String get() = "player_controls_${toString().lowercase(Locale.getDefault())}"
    override fun titleId(): Int = when (this) {
        SWIPE_TO_DISMISS -> R.string.tooltip_player_description_swipe_to_dismiss
    }
}
