/*
 * Lists the dialogs the player can show. Only Rating carries data, the ReviewHelper it needs.
 */
package com.sylenia.android.clean.home.playback.models

import com.sylenia.android.clean.common.review.ReviewHelper

sealed class PlayerDialog {
    object PreRating: PlayerDialog()
    data class Rating(val reviewHelper: ReviewHelper): PlayerDialog()
    object PlaybackOptions: PlayerDialog()
    object Donation: PlayerDialog()
}
