/*
 * Three playback states for the player UI, with buffering kept apart from playing and paused.
 */
package com.sylenia.android.clean.home.playback.models

enum class UIPlaybackState {
    PLAYING,
    PAUSED,
    BUFFERING
}
