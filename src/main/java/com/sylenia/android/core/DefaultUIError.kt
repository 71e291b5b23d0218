/*
 * Plain data holder pairing a UI action with its error and cause.
 */
package com.sylenia.android.core

data class DefaultUIError(override val action: UIAction,
                          override val error: UIErrorType,
                          override val throwable: Throwable?)
    : UIError
