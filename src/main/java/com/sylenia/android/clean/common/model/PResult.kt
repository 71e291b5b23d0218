/*
 * Sealed result type whose subclasses, such as Failure, describe outcomes.
 */
package com.sylenia.android.clean.common.model

sealed class PResult<T>
