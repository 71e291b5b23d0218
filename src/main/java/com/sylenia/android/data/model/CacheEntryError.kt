/*
 * Failed cache state holding the thrown error; the internal constructor keeps creation within this
 * module.
 */
package com.sylenia.android.data.model

import java.util.Date

data class CacheEntryError<T> internal constructor(
    val error: Throwable,
    override val timestamp: Date = Date(),
) : CacheEntry<T>()
