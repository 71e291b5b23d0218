/*
 * A Result with no data, marking work that is still in progress.
 */
package com.sylenia.android.clean.home.common

class InFlightResult<T> : Result<T>
