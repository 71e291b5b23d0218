/*
 * Maps values one way; mapAll drops null results, so output can shrink.
 */
package com.sylenia.android.clean.common.mapper

interface Mapper<From, To>
{
	fun map(value: From): To?

	@Suppress("UNCHECKED_CAST")
	fun mapAll(values: List<From>): List<To>
	{
		return values.map { map(it) }
			.filterNotNull()
	}
}
