/*
 * Turns a local episode into a download request. It throws a DownloadError when the episode ID is
 * missing or not local, or when the download is null.
 */
package com.sylenia.android.data.model.mapper

import com.sylenia.android.clean.common.mapper.StrictMapper
import com.sylenia.android.data.common.ValidEpisodeId
import com.sylenia.android.data.model.DownloadError
import com.sylenia.android.data.model.EpisodeDownloadRequest
import com.sylenia.android.feeds.LocalEpisode

class EpisodeDownloadRequestMapper : StrictMapper<LocalEpisode, EpisodeDownloadRequest> {
    @Throws(DownloadError.DownloadUrlMissing::class, DownloadError.LocalEpisodeIdMissing::class)
    override fun map(value: LocalEpisode): EpisodeDownloadRequest =
        with(value) {
            // The safe cast turns a non-local ID into null, so it hits the same error as a missing
            // one.
            val episodeId = episodeId as? ValidEpisodeId.Local
            // The lambda throws the error itself, so no IllegalArgumentException escapes.
            requireNotNull(episodeId) { throw DownloadError.LocalEpisodeIdMissing }
            requireNotNull(download) { throw DownloadError.DownloadUrlMissing }

            EpisodeDownloadRequest(
                episodeId = episodeId,
                download = download,
                title = title,
                podcastTitle = podcast.title
            )
        }
}
