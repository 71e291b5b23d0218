/*
 * Maps values without nulls and declares the download errors for Java callers; mapAll keeps length
 * and order, and stops at the first thrown error.
 */
package com.sylenia.android.clean.common.mapper

import com.sylenia.android.data.model.DownloadError

interface StrictMapper<From, To>
{
    @Throws(DownloadError.DownloadUrlMissing::class, DownloadError.LocalEpisodeIdMissing::class)
    fun map(value: From): To

    @Throws(DownloadError.DownloadUrlMissing::class, DownloadError.LocalEpisodeIdMissing::class)
    fun mapAll(values: List<From>): List<To>
    {
        return values.map { map(it) }
    }
}
