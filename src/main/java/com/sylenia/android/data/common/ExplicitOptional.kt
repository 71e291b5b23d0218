/*
 * Wraps a value that may be null so that its presence is stated explicitly.
 */
package com.sylenia.android.data.common

data class ExplicitOptional<T>(val value: T)
{
	/**
	 * Computed once at construction and true when value is not null.
	 */
	val isPresent = value != null
}
