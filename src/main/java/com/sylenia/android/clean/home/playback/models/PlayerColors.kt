/*
 * Groups six Android color resource IDs for the player screen. The light and dark sets below are
 * reused by the PlayerStyle presets.
 */
package com.sylenia.android.clean.home.playback.models

import com.sylenia.android.R

/**
 * Each field holds an R.color resource ID, not an ARGB value, so it has to be resolved through a
 * Context before drawing.
 */
data class PlayerColors(
    val surface: Int,
    val surfaceAlternate: Int,
    val primary: Int,
    val highlight: Int,
    val dimmed: Int,
    val accent: Int,
) {
    companion object {
        val light = PlayerColors(R.color.contentBackgroundColorLight,
            R.color.evenLighterGray, R.color.playerPrimaryLight, R.color.playerHighlightLight, R.color.playerDimmedLight,
            R.color.playerAccentLight)
        val dark = PlayerColors(R.color.contentBackgroundColorDark,
            R.color.evenDarkerGray, R.color.playerPrimaryDark, R.color.playerHighlightDark, R.color.playerDimmedDark,
            R.color.playerAccentDark)
    }
}
