/*
 * Reuses the playlist screen inside the player, switching its view model so that a tap on an
 * episode toggles playback.
 */
package com.sylenia.android.clean.home.playback

import android.os.Bundle
import com.sylenia.android.clean.home.playlist.PlaylistFragment

/**
 * The playlist page of the player: tapping a row plays (or pauses) that episode instead of
 * expanding it.
 */
class PlayerPlaylistFragment : PlaylistFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate, so the flag is set on the view model the base class works
        // with.
        viewModel.togglePlaybackInsteadOfExpanding = true
    }

    companion object {
        fun newInstance() = PlayerPlaylistFragment().apply {
            // An empty Bundle rather than null, so code that reads arguments gets an object.
            arguments = Bundle()
        }
    }
}
