package com.sylenia.android.network

import com.google.gson.annotations.SerializedName

/**
 * The long url to shorten.
 */
data class BitlyBitlinkBody(
    @SerializedName("long_url")
    val longUrl: String,
)
