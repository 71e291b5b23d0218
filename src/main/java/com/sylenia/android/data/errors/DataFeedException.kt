/*
 * Exception for data feed failures, built from a message, a cause, or both.
 */
package com.sylenia.android.data.errors

class DataFeedException : Exception {
    constructor(message: String) : super(message)
    constructor(cause: Throwable) : super(cause)
    constructor(message: String, cause: Throwable) : super(message, cause)
}
