/*
 * Holds a list of local episodes with optional paging info, and merges freshly fetched remote
 * episodes into it. Remote episodes are matched to local copies by guid.
 */
package com.sylenia.android.feeds

import com.sylenia.android.feeds.mapper.EpisodeMapper

data class EpisodeCollection(
    val items: List<LocalEpisode>,
    val pageInfo: EpisodePageInfo? = null
) {
    /**
     * Identity check, so only the shared invalid instance counts, not another empty collection
     * that is equal to it.
     */
    val isInvalid: Boolean
        get() = this === invalid

    companion object {
        val invalid = EpisodeCollection(listOf())

        fun mergeLocalAndRemote(
            local: EpisodeCollection,
            remote: PagedRemoteEpisodes,
            mapper: EpisodeMapper
        ): EpisodeCollection {
            // An invalid remote result returns local unchanged, pageInfo included; otherwise
            // pageInfo comes from remote.
            return if (!remote.isInvalid) {
                EpisodeCollection(
                    mergeLocalAndRemote(local.items, remote.items, mapper),
                    remote.pageInfo
                )
            } else local
        }

        // Remote episodes, keeping the local ids, meta and timestamps where a local copy exists
        private fun mergeLocalAndRemote(
            local: List<LocalEpisode>,
            remote: List<RemoteEpisode>,
            mapper: EpisodeMapper
        ): List<LocalEpisode> {
            // If two local episodes share a guid, associateBy keeps the last one.
            val localGuidToEpisode = local.associateBy { it.episodeId.guid }
            val remoteLocalEpisodes = remote
                .map { mapper.map(it) }
            // Output order and size follow remote, so local episodes missing from remote are
            // dropped.
            return remoteLocalEpisodes
                .map {
                    val localEpisode = localGuidToEpisode[it.episodeId.guid]
                    // Each field falls back to the mapped remote value whenever the local lookup
                    // yields null.
                    it.copy(
                        podcastId = localEpisode.simpleLet { epi -> epi.meta?.podcastId } ?: it.podcastId,
                        meta = localEpisode.simpleLet { epi -> epi.meta } ?: it.meta,
                        episodeId = localEpisode.simpleLet { epi -> epi.episodeId } ?: it.episodeId,
                        createdAt = localEpisode.simpleLet { epi -> epi.createdAt } ?: it.createdAt,
                        modifiedAt = localEpisode.simpleLet { epi -> epi.modifiedAt } ?: it.modifiedAt
                    )
                }
        }
    }
}
