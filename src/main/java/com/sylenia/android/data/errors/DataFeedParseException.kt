/*
 * Parse failures get their own type, separate from DataFeedException, so callers can catch the two
 * apart.
 */
package com.sylenia.android.data.errors

class DataFeedParseException : Exception {
    constructor(message: String) : super(message)
    constructor(cause: Throwable) : super(cause)
    constructor(message: String, cause: Throwable) : super(message, cause)
}
