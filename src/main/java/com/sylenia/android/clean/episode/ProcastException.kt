/*
 * Declares an open exception with an optional message and cause.
 */
package com.sylenia.android.clean.episode

open class ProcastException(message: String?, cause: Throwable? = null) : Exception(message, cause)
