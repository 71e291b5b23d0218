package com.sylenia.android.clean.common.uievents

import com.sylenia.android.data.common.ValidEpisodeId

/**
 * Simple data class for enabling/disabling UI elements based on some episode related condition.
 */
data class EnabledState(val episodeId: ValidEpisodeId, val enabled: Boolean)
