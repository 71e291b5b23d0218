/*
 * Replaces the alpha channel of a packed ARGB color and keeps its red, green and blue.
 */
package com.sylenia.android.util.ktx

import android.graphics.Color

fun Int.colorWithAlpha(alpha: Int): Int {
    require(alpha in 0..255) { "alpha must not be smaller than 0 and larger than 255" }
    // The receiver's old alpha is dropped: 0xFF112233 with alpha 128 gives 0x80112233.
    return Color.argb(alpha, Color.red(this), Color.green(this), Color.blue(this))
}
