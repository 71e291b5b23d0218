/*
 * Integer ids used in the shown code as dialog tags and as target-fragment request codes.
 */
package com.sylenia.android.clean.common.views

class DialogIds {
    companion object {
        const val retryMainActionId = 2432
        const val fatalErrorDialogId = 2499
        const val informativeError = 2501
        const val downloadFailedDialogId = 2440
        const val downloadPausedDialogId = 2441
    }
}
