/*
 * Holds one podcast entry from a discovery API response. SerializedName maps JSON keys such as
 * collectionId to clearer property names, and every field is nullable with a null default.
 */
package com.sylenia.android.feeds.itunes

import com.google.gson.annotations.SerializedName
import java.util.Date

data class ITunesPodcastResult(
  val feedUrl: String? = null,

  @SerializedName("collectionId") val podcastId: String? = null,

  @SerializedName("collectionName") val name: String? = null,

  val artistName: String? = null,

  @SerializedName("artworkUrl100") val artworkUrl100: String? = null,

  @Suppress("unused") @SerializedName("artworkUrl600") val artworkUrl600: String? = null,

  val releaseDate: Date? = null,

  val primaryGenreName: String? = null,
)
