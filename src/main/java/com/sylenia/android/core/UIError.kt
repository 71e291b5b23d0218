/*
 * Pairs a failed UI action with its error kind and optional cause.
 */
package com.sylenia.android.core

interface UIError {
    val action: UIAction
    val error: UIErrorType
    val throwable: Throwable?
}
