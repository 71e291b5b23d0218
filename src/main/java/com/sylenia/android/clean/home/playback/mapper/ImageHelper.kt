/*
 * Loads a URL into a Bitmap through Glide and waits for the result on the calling thread.
 */
package com.sylenia.android.clean.home.playback.mapper

import android.graphics.Bitmap
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.RequestOptions
import javax.inject.Inject

class ImageHelper @Inject constructor(
    private val requestManager: RequestManager
) : ImageHelperInterface {

    override fun getBitmapBlocking(
        url: String,
        width: Int,
        height: Int,
        options: RequestOptions
    ): Bitmap? {
        // The options become the request manager's defaults before the bitmap request is sized and
        // submitted.
        val target = requestManager
            .applyDefaultRequestOptions(options)
            .asBitmap()
            .load(url)
            .submit(width, height)

        // get() blocks until Glide finishes, and any exception it throws becomes null.
        return runCatching { target.get() }.getOrNull()
    }
}
