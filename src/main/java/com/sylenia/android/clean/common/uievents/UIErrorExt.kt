/*
 * Builds a retryable error keyed "notConnected", whose no-connectivity message is resolved from
 * the given context's string resources.
 */
package com.sylenia.android.clean.common.uievents

import android.content.Context
import com.sylenia.android.R
import com.sylenia.android.clean.common.SimpleErrorViewModel

fun UIError.Companion.notConnected(context: Context): UIError.Retryable {
    return UIError.Retryable(
        SimpleErrorViewModel.with(
            context,
            "notConnected",
            context.getString(R.string.msg_error_no_network_connectivity)
        )
    )
}
