/*
 * Row content lambda that unpacks a PlayerViewState into the separate arguments taken by the
 * fragment's ConstraintedPlayerContent. PlayerContentComposable builds it with a weight of 0.67 in
 * landscape and 1 in portrait, then invokes it with the enclosing RowScope. That scope makes
 * Modifier.weight reachable, so the player content shares the row's width with any sibling in
 * proportion to that weight.
 */
package com.sylenia.android.clean.home.playback

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.sylenia.android.clean.home.playback.models.PlayerStyle
import com.sylenia.android.clean.home.playback.models.PlayerViewState

class ConstraintedPlayerContentRow(
    private val playerViewState: PlayerViewState,
    private val playerContentWeight: Float,
    private val fragment: PlayerFragment,
    private val isLandscape: Boolean,
    private val playerStyle: PlayerStyle
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
        val coverImage = playerViewState.coverImage
        val playerEpisodeViewModel = playerViewState.playerEpisodeViewModel
        val uiPlaybackState = playerViewState.uiPlaybackState
        val positionAndDurationState = playerViewState.positionAndDurationState
        val chapterViewState = playerViewState.chapterViewState
        val playbackInfoViewModel = playerViewState.playbackInfoViewModel
        // weight is a RowScope extension, so the last argument runs on the scope to build it. With
        // 0.67 next to a 0.33 sibling, the content gets about two thirds of the row.
        fragment.ConstraintedPlayerContent(
            coverImage,
            playerEpisodeViewModel,
            uiPlaybackState,
            positionAndDurationState,
            chapterViewState,
            isLandscape,
            playbackInfoViewModel,
            playerStyle,
            rowScope.run { Modifier.weight(weight = playerContentWeight) }
        )
    }
}
