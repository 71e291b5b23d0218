/*
 * Carries optional podcast fields for an update. Every field defaults to null except itemCount,
 * which defaults to 0, so an instance can be built naming only the fields at hand.
 */
package com.sylenia.android.data.room

import java.util.Date

data class PodcastUpdateEntity(
    val title: String? = null,
    val description: String? = null,
    val modifiedAt: Date? = null,
    val itemCount: Int? = 0,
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
)
