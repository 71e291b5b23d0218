package com.sylenia.android.clean.common

/**
 * Wraps a one-shot value so an observer that resubscribes does not act on it twice.
 */
data class LiveDataEvent<out T>(private val content: T) {

    var hasBeenHandled = false
    private set // Allow external read but not write

    /**
     * The first call consumes the content and later calls return null; peekContent reads it
     * regardless.
     */
    fun getContentIfNotHandled(): T? {
        return if (hasBeenHandled) {
            null
        } else {
            hasBeenHandled = true
            content
        }
    }

    /**
     * The same as getContentIfNotHandled(), for callers that read it as a property.
     */
    val contentIfNotHandled: T?
        @JvmName("contentIfNotHandled") get() = getContentIfNotHandled()

    fun peekContent(): T = content
}
