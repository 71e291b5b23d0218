/*
 * Adds a reverse direction to Mapper; mapAllReverse drops every item whose reverse mapping is
 * null.
 */
package com.sylenia.android.clean.common.mapper

interface BiMapper<From, To> : Mapper<From, To>
{
    fun mapReverse(value: To): From?

    @Suppress("UNCHECKED_CAST")
    fun mapAllReverse(values: List<To>): List<From>
    {
        return values.map { mapReverse(it) }
            .filterNotNull()
    }
}
