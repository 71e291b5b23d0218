/*
 * Wraps an ErrorViewModel in one of three error kinds; the empty companion lets extensions add
 * factories.
 */
package com.sylenia.android.clean.common.uievents

import com.sylenia.android.clean.common.ErrorViewModel

sealed class UIError {
    data class Fatal(val vm: ErrorViewModel) : UIError()
    data class Retryable(val vm: ErrorViewModel) : UIError()
    data class Informational(val vm: ErrorViewModel) : UIError()

    companion object
}
