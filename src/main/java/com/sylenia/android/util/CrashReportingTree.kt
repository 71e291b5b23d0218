/*
 * Installed as a Timber tree, it receives every log call. The tag is dropped, and only the message
 * text reaches the crash log.
 */
package com.sylenia.android.util

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber

/**
 * Hands info, warning and error logs to crash reporting; errors with a throwable are recorded as
 * non-fatal exceptions.
 */
class CrashReportingTree : Timber.Tree() {
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        if (priority < Log.INFO) return

        val crashlytics = FirebaseCrashlytics.getInstance()
        crashlytics.log(message)
        // A warning with a throwable logs its message only; ERROR and ASSERT also record the
        // exception.
        if (t != null && priority >= Log.ERROR) {
            crashlytics.recordException(t)
        }
    }
}
