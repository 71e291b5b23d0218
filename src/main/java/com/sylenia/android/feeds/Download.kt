/*
 * Serializable record of a URL with mutable content type and size.
 */
package com.sylenia.android.feeds

import java.io.Serializable

data class Download(
    val url: String?,
    var contentType: String? = null,
    var size: Long = 0L
) : Serializable
