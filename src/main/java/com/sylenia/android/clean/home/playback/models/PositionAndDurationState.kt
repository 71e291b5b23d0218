/*
 * Holds the player's time texts, already formatted, alongside a seek bar fraction, so views show
 * strings without formatting them.
 */
package com.sylenia.android.clean.home.playback.models

data class PositionAndDurationState(
    val positionText: String,     //  elapsed time
    val durationText: String,     //  full length
    val seekBarFraction: Float,   //  0..1
    val customDurationLeftText: String?,  //  e.g., "-1:24:34" = time left
    val chapterDurationText: String?   //  chapter duration
) {
    companion object {
        /**
         * Starts at zero, with no remaining-time or chapter text.
         */
        val initial =
            PositionAndDurationState(
                "0:00",
                "0:00",
                0f,
                null,
                null
            )
    }
}
