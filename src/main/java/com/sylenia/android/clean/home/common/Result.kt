/*
 * Outcome of an operation, with in-flight, error and success implementations. The companion
 * factories build each one, so callers need not name the classes.
 */
package com.sylenia.android.clean.home.common

interface Result<T> {

    companion object {

        fun <T> inFlight(): InFlightResult<T> {
            return InFlightResult()
        }

        fun <T> error(message: String? = null, error: Throwable? = null): ErrorResult<T> {
            return ErrorResult(message, error)
        }

        fun <T> success(data: T): SuccessResult<T> {
            return SuccessResult(data)
        }
    }
}
