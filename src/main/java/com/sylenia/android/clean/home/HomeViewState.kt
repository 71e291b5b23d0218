/*
 * Home screen flags: showsEqualizer mirrors isPlaying, and isPlaylistEmpty means the playlist has
 * zero entries.
 */
package com.sylenia.android.clean.home

data class HomeViewState(val showsEqualizer: Boolean, val isPlaylistEmpty: Boolean) {
}
