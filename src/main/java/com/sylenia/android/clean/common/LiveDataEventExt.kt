package com.sylenia.android.clean.common

/**
 * Property form of [LiveDataEvent.getContentIfNotHandled]: reading it consumes the content.
 */
val <T> LiveDataEvent<T>.contentIfNotHandled: T?
    get() = getContentIfNotHandled()
