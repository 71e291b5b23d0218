/*
 * Five Int drawable values, one for each player button: close, rewind, play, pause and forward.
 */
package com.sylenia.android.clean.home.playback.models

data class PlayerButtonStyle(
    val closeButtonDrawable: Int,
    val rewindButtonDrawable: Int,
    val playButtonDrawable: Int,
    val pauseButtonDrawable: Int,
    val forwardButtonDrawable: Int,
)
