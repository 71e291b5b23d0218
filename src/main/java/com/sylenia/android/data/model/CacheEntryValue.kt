/*
 * Cache state holding a loaded value; its timestamp defaults to the time of construction.
 */
package com.sylenia.android.data.model

import java.util.Date

data class CacheEntryValue<T> internal constructor(
    val value: T,
    override val timestamp: Date = Date(),
) : CacheEntry<T>()
