/*
 * Holds the episode title the player shows. initial has a null title until an episode is known.
 */
package com.sylenia.android.clean.home.playback.models

data class PlayerEpisodeViewModel(val title: String?) {
    companion object {
        val initial = PlayerEpisodeViewModel(null)
    }
}
