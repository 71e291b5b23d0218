/*
 * A failed Result that carries an optional message and an optional cause.
 */
package com.sylenia.android.clean.home.common

class ErrorResult<T>(val message: String? = null, val error: Throwable? = null) : Result<T>
