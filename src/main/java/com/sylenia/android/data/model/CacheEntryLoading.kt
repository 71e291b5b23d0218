/*
 * Cache state for a load in progress, stamped with its creation time by default.
 */
package com.sylenia.android.data.model

import java.util.Date

data class CacheEntryLoading<T> internal constructor(
    override val timestamp: Date = Date(),
) : CacheEntry<T>()
