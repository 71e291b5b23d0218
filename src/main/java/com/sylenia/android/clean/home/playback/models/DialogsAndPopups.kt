/*
 * Flags for showing the custom sleep-time dialog and the player news popup.
 */
package com.sylenia.android.clean.home.playback.models

data class DialogsAndPopups(
    val showCustomSleepTimeDialog: Boolean,
    val playerNewsPopup: Boolean,
) {
    companion object {
        /**
         * Starting value: both hidden.
         */
        val initial = DialogsAndPopups(
            showCustomSleepTimeDialog = false,
            playerNewsPopup = false
        )
    }
}
