/*
 * No-argument callback that asks the view model to dismiss the custom sleep time dialog.
 */
package com.sylenia.android.clean.home.playback

class DismissCustomSleepTimeDialogRef(
    private val viewModel: PlayerFragmentViewModel,
) : Function0<Unit> {
    override fun invoke() {
        viewModel.dismissCustomSleepTimeDialog()
    }
}
