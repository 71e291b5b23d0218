/*
 * The immutable state of one chapter row: its text, image, formatted duration, active and playing
 * flags, and progress.
 */
package com.sylenia.android.clean.home.playback.models

import com.sylenia.android.clean.home.playback.MultiSourceImage

data class ChapterItemViewModel(
    val id: Long,
    val title: String,
    val url: String?,
    val duration: String,
    val image: MultiSourceImage?,
    val isActive: Boolean,
    val isCurrentlyPlaying: Boolean,
    val positionPercentage: Int
)
