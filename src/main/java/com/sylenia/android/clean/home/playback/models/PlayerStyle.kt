/*
 * Describes how the player screen looks and which extras it shows, and provides seven named
 * presets. Each preset passes only what differs from the constructor defaults. Anything it leaves
 * unset falls back to false, null or the light color set.
 */
package com.sylenia.android.clean.home.playback.models

import com.sylenia.android.R

/**
 * The nullable resource and size fields default to null, meaning the style sets no value for them.
 * As a data class, two styles are equal only when every field matches. The name strings differ
 * across all the presets.
 */
data class PlayerStyle(val name: String? = null,
                       val isSleepTimerVisible: Boolean = false,
                       val isScreenAlwaysOnVisible: Boolean = false,
                       val coverMaxSizeInDp: Int? = null,
                       val largeControls: Boolean = false,
                       val customColors: PlayerColors = PlayerColors.light,
                       val customButtonStyles: PlayerButtonStyle? = null,
                       val backgroundResId: Int? = null,
                       val titleTextColorResId: Int? = null,
                       val titleBackgroundColorResId: Int? = null) {
    companion object {
        val defaultLight = PlayerStyle(name = "defaultLight",
                                       customColors = PlayerColors.light)
        val defaultDark = PlayerStyle(name = "defaultDark",
                                      customColors = PlayerColors.dark)
        /**
         * Keeps isScreenAlwaysOnVisible and largeControls at false and sets no custom buttons. It
         * turns on the sleep timer and caps the cover at 128 dp.
         */
        val nightSky = PlayerStyle(name = "nightSky",
                                   isSleepTimerVisible = true,
                                   coverMaxSizeInDp = 128,
                                   customColors = PlayerColors.dark,
                                   backgroundResId = R.drawable.player_background_night_sky,
                                   titleTextColorResId = R.color.lightGray)
        /**
         * The color set matches PlayerColors.dark except in two places: surfaceAlternate reuses
         * the main dark background, and highlight uses playerKidsSurface2. The five drawables are
         * passed as the custom button styles.
         */
        val kids = PlayerStyle(name = "kids",
                               largeControls = true,
                               customColors = PlayerColors(R.color.contentBackgroundColorDark, R.color.contentBackgroundColorDark,
                                   R.color.playerPrimaryDark, R.color.playerKidsSurface2, R.color.playerDimmedDark,
                                   R.color.playerAccentDark),
                               customButtonStyles = PlayerButtonStyle(
                                   R.drawable.kids_arrow_down_128, R.drawable.kids_skip_back, R.drawable.kids_play_256,
                                   R.drawable.kids_pause_256, R.drawable.kids_skip_forward
                               ),
                               backgroundResId = R.drawable.player_background_kids,
                               titleTextColorResId = R.color.darkGray,
                               titleBackgroundColorResId = R.color.lightGray)
        val mobileLight = PlayerStyle(name = "mobileLight",
                                      isScreenAlwaysOnVisible = true,
                                      coverMaxSizeInDp = 196,
                                      largeControls = true,
                                      customColors = PlayerColors.light)
        /**
         * Same as mobileLight apart from the name and the dark color set.
         */
        val mobileDark = PlayerStyle(name = "mobileDark",
                                     isScreenAlwaysOnVisible = true,
                                     coverMaxSizeInDp = 196,
                                     largeControls = true,
                                     customColors = PlayerColors.dark)
        /**
         * Every one of the six colors is android.R.color.transparent.
         */
        val none = PlayerStyle(name = "none", customColors = PlayerColors(android.R.color.transparent, android.R.color.transparent,
                                                                          android.R.color.transparent, android.R.color.transparent,
                                                                          android.R.color.transparent, android.R.color.transparent))
    }
}
