package com.sylenia.android.clean.ktx

import android.text.format.DateUtils
import java.util.Date

/**
 * Return [Date] 30 days prior to receiver.
 */
val Date.thirtyDaysBefore: Date
    get() {
        // Fixed 24 h days are subtracted, so across a daylight saving change the wall-clock time
        // differs by an hour.
        return Date(time - DateUtils.DAY_IN_MILLIS * 30)
    }

/**
 * Return [Date] 40 days prior to receiver.
 */
val Date.fortyDaysBefore: Date
    get() {
        return Date(time - DateUtils.DAY_IN_MILLIS * 40)
    }
