/*
 * An abstraction over the blocking bitmap load, so MediaMetadataMapper can take any
 * implementation.
 */
package com.sylenia.android.clean.home.playback.mapper

import android.graphics.Bitmap
import com.bumptech.glide.request.RequestOptions

interface ImageHelperInterface {
    fun getBitmapBlocking(url: String, width: Int, height: Int, options: RequestOptions): Bitmap?
}
