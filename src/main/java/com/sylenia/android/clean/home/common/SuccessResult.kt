/*
 * A successful Result that wraps the data produced.
 */
package com.sylenia.android.clean.home.common

class SuccessResult<T>(val data: T) : Result<T>
