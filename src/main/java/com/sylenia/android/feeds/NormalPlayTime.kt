/*
 * Converts a colon-separated play time into a millisecond count; the last field is read as
 * possibly fractional seconds, and up to two fields before it as minutes and then hours.
 */
package com.sylenia.android.feeds

data class NormalPlayTime(
    val milliseconds: Long
) {
    companion object {

        private const val HOUR = 60*60*1000L
        private const val MINUTE = 60*1000L
        private const val SECOND = 1000L

        /**
         *   Normal Play Time = [[HOUR:]MINUTE:]SECOND[.FRACTION]
         */
        fun parse(value: String?): NormalPlayTime? = if(null == value || value.isBlank())
            null
        else {

            // Fields are consumed right to left, so "1:02:03.5" gives 3500 + 120000 + 3600000 =
            // 3723500 ms; unparseable fields count as zero and any field before the hours is
            // ignored.
            val components = value.split(Regex(":"))

            var index = components.count() - 1
            var totalMilliSeconds: Long = ((components[index--].toDoubleOrNull() ?: 0.0)
                .times(SECOND)).toLong()

            if (index >= 0) {
                totalMilliSeconds += (components[index--].toLongOrNull() ?: 0L).times(MINUTE)
            }

            if (index >= 0) {
                totalMilliSeconds += (components[index--].toLongOrNull() ?: 0L).times(HOUR)
            }

            NormalPlayTime(totalMilliSeconds)
        }

    }
}
