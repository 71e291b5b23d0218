package com.sylenia.android.clean.home.playback

import android.content.res.Configuration

import androidx.compose.runtime.Composable

import com.sylenia.android.clean.home.playback.models.PlayerViewState

class PlayerContentComposable(
    private val fragment: PlayerFragment,
    private val playerViewStateLocal: PlayerViewState,
    private val currentConfig: Configuration
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        fragment.PlayerContent(
            playerViewState = playerViewStateLocal,
            orientation = currentConfig.orientation
        )


    }
}
