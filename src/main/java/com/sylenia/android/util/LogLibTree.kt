/*
 * A Timber tree that maps each priority to the matching level of the log library's static L.
 */
package com.sylenia.android.util

import android.content.Context
import android.util.Log
import de.pellevio.loglib.L
import de.pellevio.loglib.logging.FileLogger
import timber.log.Timber

/**
 * Writes Timber's logs through the log library into the log files that the log viewer shows.
 */
class LogLibTree(context: Context) : Timber.Tree() {

    init {
        L.addLogger(FileLogger(context))
    }

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        // A null tag is logged under the name Timber.
        val sender = tag ?: "Timber"
        // ASSERT and any other priority fall to L.e. The throwable is never passed on, only the
        // message.
        when (priority) {
            Log.VERBOSE -> L.v(sender, message)
            Log.DEBUG -> L.d(sender, message)
            Log.INFO -> L.i(sender, message)
            Log.WARN -> L.w(sender, message)
            else -> L.e(sender, message)
        }
    }
}
