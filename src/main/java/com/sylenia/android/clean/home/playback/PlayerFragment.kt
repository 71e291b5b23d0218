package com.sylenia.android.clean.home.playback

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import com.sylenia.android.clean.home.playback.models.PlayerColors

/**
 * Falls back to the light palette when no provider sets this local higher in the composition.
 */
val LocalPlayerColors: ProvidableCompositionLocal<PlayerColors> = staticCompositionLocalOf { PlayerColors.light }
