package com.sylenia.android.data.common

/**
 * An episode guid as a value, usable as a map key.
 */
data class Guid(val value: String)
