/*
 * Logs a throwable, or null, with its message at Timber's error level.
 */
package com.sylenia.android.clean.ktx

import timber.log.Timber

class LogErrorConsumer {
    fun accept(err: Throwable?) {
        Timber.e(err, "onError received: ${err?.message}")
    }
}
