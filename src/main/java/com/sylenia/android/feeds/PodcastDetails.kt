/*
 * Holds optional descriptive podcast metadata, with every field defaulting to null, and is
 * Serializable so Java serialization can write it.
 */
package com.sylenia.android.feeds

import java.io.Serializable
import java.util.Date

data class PodcastDetails(
    val imageUrl: String? = null,
    val pubDate: Date? = null,
    val genre: String? = null,
    val author: String? = null,
    val authorEmail: String? = null,
    val link: String? = null,
    val subTitle: String? = null,
    val language: String? = null,
    val copyright: String? = null,
    val paymentUrl: String? = null
) : Serializable
