/*
 * Decodes image bytes into a bitmap no larger than the requested size needs.
 */
package com.sylenia.android.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory

object ImageUtil {
    /**
     * Decodes the image scaled down by a power of two while both sides stay at least the requested
     * size; null when the bytes are no image.
     */
    @JvmStatic
    fun decodeSampledBitmapFromByteArray(data: ByteArray, reqWidth: Int, reqHeight: Int): Bitmap? {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        // The bounds-only pass fills outWidth and outHeight without allocating pixels. For bytes
        // that are no image, these stay at -1, so the loop below never runs.
        BitmapFactory.decodeByteArray(data, 0, data.size, options)

        var inSampleSize = 1
        // A zero or negative requested side keeps the image at full size.
        if (reqWidth > 0 && reqHeight > 0) {
            // For example, 4000×3000 requested at 500×500 steps to 2 and then 4. It stops there
            // because 3000/8 is below 500, so the image decodes at 1000×750.
            while (options.outWidth / (inSampleSize * 2) >= reqWidth &&
                options.outHeight / (inSampleSize * 2) >= reqHeight
            ) {
                inSampleSize *= 2
            }
        }

        options.inJustDecodeBounds = false
        options.inSampleSize = inSampleSize
        return BitmapFactory.decodeByteArray(data, 0, data.size, options)
    }
}
