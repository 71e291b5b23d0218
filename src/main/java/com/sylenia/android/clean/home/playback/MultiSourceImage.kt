/*
 * Holds an image given either as a loaded Bitmap or as a URL string. from prefers the bitmap, then
 * a non-blank URL, and returns null when neither is usable.
 */
package com.sylenia.android.clean.home.playback

import android.graphics.Bitmap

sealed class MultiSourceImage {
    data class UrlImage(val urlString: String) : MultiSourceImage()
    data class BitmapImage(val bitmap: Bitmap) : MultiSourceImage()

    companion object {
        fun from(imageUrl: String?, bitmap: Bitmap?): MultiSourceImage? = if (bitmap != null) {
            BitmapImage(bitmap)
        } else {
            imageUrl
                ?.takeIf { it.isNotBlank() }
                ?.let { UrlImage(it) }
        }
    }
}
