/*
 * Bundles all the state the playback screen draws into one immutable data class, so a change to
 * any part is made by copying this object with new fields. A null chapter, cover or tooltip means
 * nothing of that kind is set.
 */
package com.sylenia.android.clean.home.playback.models

import com.sylenia.android.clean.home.playback.MultiSourceImage

data class PlayerViewState(
    val positionAndDurationState: PositionAndDurationState,
    val playerEpisodeViewModel: PlayerEpisodeViewModel,
    val chapterViewState: ChapterViewState?,
    val coverImage: MultiSourceImage?,
    val uiPlaybackState: UIPlaybackState,
    val playerStyle: PlayerStyle,
    val playbackInfoViewModel: PlaybackInfoViewModel,
    val dialogsAndPopups: DialogsAndPopups,
    val toolTip: PlayerTooltipType?,
) {

    companion object {
        /**
         * Starting state before any episode is known: paused, with no episode, chapter, cover or
         * tooltip, and the light mobile style.
         */
        val initial = PlayerViewState(
            positionAndDurationState = PositionAndDurationState.initial,
            playerEpisodeViewModel = PlayerEpisodeViewModel(null),
            chapterViewState = null,
            coverImage = null,
            uiPlaybackState = UIPlaybackState.PAUSED,
            playerStyle = PlayerStyle.mobileLight,
            playbackInfoViewModel = PlaybackInfoViewModel.initial,
            dialogsAndPopups = DialogsAndPopups.initial,
            toolTip = null
        )
    }
}
