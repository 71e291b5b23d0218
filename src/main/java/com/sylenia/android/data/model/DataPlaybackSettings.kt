/*
 * Groups the sleep timer time, the after-episode flag and a minute count.
 */
package com.sylenia.android.data.model

import java.util.Date

data class DataPlaybackSettings(
    val sleepTimer: Date?,
    val sleepAfterEpisode: Boolean,
    val initialMinutes: Int,
)
