/*
 * Base of the cache entry states; each state records when it was created, and its age is measured
 * from that moment.
 */
package com.sylenia.android.data.model

import java.util.Date

sealed class CacheEntry<T> {
    abstract val timestamp: Date
    fun ageInMillis(): Long {
        val now = Date().time
        return now - timestamp.time
    }
}
