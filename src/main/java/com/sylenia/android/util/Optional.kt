/*
 * Models a value that may be missing: Absent, or Present holding one value.
 */
package com.sylenia.android.util

sealed class Optional<out T> {
    object Absent : Optional<Nothing>()
    data class Present<out T>(val value: T) : Optional<T>()
}
