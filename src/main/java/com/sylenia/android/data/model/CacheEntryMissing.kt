/*
 * Cache state for an absent entry; only code in this module can construct it.
 */
package com.sylenia.android.data.model

import java.util.Date

data class CacheEntryMissing<T> internal constructor(
    override val timestamp: Date = Date(),
) : CacheEntry<T>()
