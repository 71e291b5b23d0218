/*
 * Kinds of error surfaced to the user interface.
 */
package com.sylenia.android.core

enum class UIErrorType {
    GENERIC,
    CONNECTION_FAILED
}
