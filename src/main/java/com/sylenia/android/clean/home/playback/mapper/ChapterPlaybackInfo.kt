/*
 * A snapshot of the player position in milliseconds and whether playback is running.
 */
package com.sylenia.android.clean.home.playback.mapper

data class ChapterPlaybackInfo(
    val positionInMillis: Long,
    val isPlaying: Boolean
)
