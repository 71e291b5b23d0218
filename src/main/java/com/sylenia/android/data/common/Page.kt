/*
 * Paging window of count items starting at startIndex, which defaults to 20 items from zero.
 */
package com.sylenia.android.data.common

data class Page(val startIndex: Int = 0, val count: Int = 20)
{
	/**
	 * For example, Page(20, 20) becomes Page(40, 20).
	 */
	fun nextPage() = Page(startIndex + count, count)

	companion object
	{
		val first = Page()
		val maxSize = Page(0, Int.MAX_VALUE)
		fun defaultSize(startIndex: Int) = Page(startIndex)
		val empty = Page(0, 0)
	}
}
