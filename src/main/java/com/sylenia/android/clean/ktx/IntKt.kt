package com.sylenia.android.clean.ktx

import android.content.res.Resources

/**
 * Converts an integer [px] value to [dp] based on device screen density.
 */
val Int.dp: Int
    get() = (this / Resources.getSystem().displayMetrics.density).toInt()

/**
 * Converts an integer [dp] value to [px] based on device screen density.
 */
val Int.px: Int
    get() = (this * Resources.getSystem().displayMetrics.density).toInt()
