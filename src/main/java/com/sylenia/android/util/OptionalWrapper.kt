/*
 * Converts nullables to Optional (null becomes Absent) and back (Absent becomes null).
 */
package com.sylenia.android.util

fun <T> T?.wrap(): Optional<T> = if (this != null) Optional.Present(this) else Optional.Absent
fun <T> Optional<T?>.unwrap(): T? = if (this is Optional.Present) this.value else null
