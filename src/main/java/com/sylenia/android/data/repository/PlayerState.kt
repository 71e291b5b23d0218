/*
 * Pairs a local episode id with its play state; none means nothing is playing.
 */
package com.sylenia.android.data.repository

import com.sylenia.android.data.common.ValidEpisodeId

data class PlayerState(val id: ValidEpisodeId.Local, val playbackState: PlayState) {
  companion object {
    val none = PlayerState(ValidEpisodeId.Local("invalid"), PlayState.NONE)
  }
}
