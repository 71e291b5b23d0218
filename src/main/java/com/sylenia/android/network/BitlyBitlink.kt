package com.sylenia.android.network

/**
 * The shortener's answer; link is the short url.
 */
data class BitlyBitlink(
    val link: String,
)
