/*
 * Reads a single color attribute from a context's theme, with a visible fallback when it cannot be
 * resolved.
 */
package com.sylenia.android.clean.common

import android.content.Context
import android.graphics.Color
import androidx.annotation.AttrRes

class ColorUtils {

    companion object {

        /**
         * Extracts a theme color for the given context and attribute ID.
         */
        fun getThemeColor(context: Context, @AttrRes attrResId: Int): Int {
            // Passing a null attribute set makes the lookup resolve only against the context's
            // theme.
            context.obtainStyledAttributes(null, intArrayOf(attrResId)).let {
                try {
                    return it.getColor(0, Color.MAGENTA)
                } finally {
                    // Runs even after the return, so the typed array is recycled on every path.
                    it.recycle()
                }
            }
        }
    }
}
