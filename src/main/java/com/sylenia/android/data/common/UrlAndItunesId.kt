/*
 * Pair of an optional feed URL and an optional iTunes id.
 */
package com.sylenia.android.data.common

data class UrlAndItunesId(val url: String?, val itunesId: String?)
