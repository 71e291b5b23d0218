/*
 * Carries the Throwable behind a failed PResult outcome.
 */
package com.sylenia.android.clean.common.model

data class Failure<T>(val error: Throwable) : PResult<T>()
