/*
 * Turns second counts, dates and byte counts into display text. The duration styles round
 * differently: getDurationText rounds up to whole minutes, while getDurationLong and
 * getPlayTimeText truncate. The Context overloads wrap resources in a StringProvider and defer to
 * the IStringProvider versions.
 */
package com.sylenia.android.gui.util

import android.content.Context
import android.text.format.DateUtils
import com.sylenia.android.R
import com.sylenia.android.clean.common.util.IStringProvider
import com.sylenia.android.clean.common.util.StringProvider
import java.util.Date
import java.util.Locale

/**
 * Texts for durations, play times, dates and sizes. Durations and play times are in seconds.
 */
object TextFormatting {

    private const val SECONDS_PER_MINUTE = 60
    private const val SECONDS_PER_HOUR = 3600
    private const val BYTES_PER_MEGABYTE = 1024.0 * 1024.0

    /**
     * Short duration, e.g. "1 h 5 min" or "45 min"; a started minute counts as a whole one.
     */
    fun getDurationText(stringProvider: IStringProvider, duration: Int): String {
        // Adding 59 before dividing rounds up, and hours are taken from the rounded total. For
        // example, 3599 s gives 60 minutes, so hours 1 and minutes 0; 61 s gives 2 minutes; 0 s
        // gives 0 minutes.
        val minutesTotal = (duration + SECONDS_PER_MINUTE - 1) / SECONDS_PER_MINUTE
        val hours = minutesTotal / 60
        val minutes = minutesTotal % 60
        return if (hours > 0) {
            stringProvider.getString(R.string.duration_hours_minutes, hours, minutes)
        } else {
            stringProvider.getString(R.string.duration_minutes, minutes)
        }
    }

    fun getDurationText(context: Context, duration: Int): String =
        getDurationText(StringProvider(context.resources), duration)

    /**
     * Long duration, e.g. "2 hours 5 minutes".
     */
    fun getDurationLong(stringProvider: IStringProvider, seconds: Int): String {
        val hours = seconds / SECONDS_PER_HOUR
        // Leftover seconds are dropped: 7530 s gives 2 hours and 5 minutes, and the last 30 s are
        // lost. The minutes text is appended even when minutes is 0.
        val minutes = (seconds % SECONDS_PER_HOUR) / SECONDS_PER_MINUTE
        val minutesText = stringProvider.getQuantityString(R.plurals.duration_long_minutes, minutes, minutes)
        return if (hours > 0) {
            stringProvider.getQuantityString(R.plurals.duration_long_hours, hours, hours) + " " + minutesText
        } else {
            minutesText
        }
    }

    /**
     * Remaining play time of an episode, e.g. "12 min left".
     */
    fun getPlaytimeLeftText(context: Context, seconds: Int): String =
        context.getString(R.string.playtime_left, getDurationText(context, seconds))

    /**
     * Publication date in the device's short date format; empty without a date.
     */
    fun getPubDateText(context: Context, date: Date?): String {
        // A null date returns the empty string before DateUtils is reached.
        date ?: return ""
        return DateUtils.formatDateTime(
            context,
            date.time,
            DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_ABBREV_MONTH
        )
    }

    /**
     * Size of a download in megabytes, e.g. "12.3 MB".
     */
    @Suppress("UNUSED_PARAMETER")
    fun getDownloadSizeText(stringProvider: IStringProvider, sizeInBytes: Long): String =
        String.format(Locale.getDefault(), "%.1f MB", sizeInBytes / BYTES_PER_MEGABYTE)

    /**
     * The IStringProvider version divides by 1024 × 1024 and uses the default locale, so 1,572,864
     * bytes reads 1.5 MB, or 1,5 MB where a comma is the decimal mark.
     */
    fun getDownloadSizeText(context: Context, sizeInBytes: Long): String =
        getDownloadSizeText(StringProvider(context.resources), sizeInBytes)

    /**
     * Clock-style play time, e.g. "1:02:03" or "12:03"; an active (running down) time gets a
     * leading minus, e.g. "-12:03".
     */
    @Suppress("UNUSED_PARAMETER")
    fun getPlayTimeText(stringProvider: IStringProvider, durationInSeconds: Int, isActive: Boolean = false): String {
        val hours = durationInSeconds / SECONDS_PER_HOUR
        val minutes = (durationInSeconds % SECONDS_PER_HOUR) / SECONDS_PER_MINUTE
        val seconds = durationInSeconds % SECONDS_PER_MINUTE
        val time = if (hours > 0) {
            // Locale.US keeps ASCII digits whatever the device language. Minutes are zero padded
            // only when hours are shown: 3723 s gives 1:02:03, 723 s gives 12:03 and 5 s gives
            // 0:05.
            String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format(Locale.US, "%d:%02d", minutes, seconds)
        }
        return if (isActive) "-$time" else time
    }
}
