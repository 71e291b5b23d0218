package com.sylenia.android.feeds

/**
 * Like let on a nullable receiver: null stays null, otherwise the block's result.
 */
inline fun <T, R> T?.simpleLet(block: (T) -> R?): R? = this?.let(block)
