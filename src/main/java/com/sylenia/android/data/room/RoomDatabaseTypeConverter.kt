/*
 * Converts dates to epoch-millisecond Longs, and subscription states, download types and
 * episode-state sets to strings, each with a reverse. Null maps to null, except that reading
 * episode sets yields an empty set.
 */
package com.sylenia.android.data.room

import com.sylenia.android.feeds.EpisodeState
import com.sylenia.android.feeds.joinToString
import com.sylenia.android.storage.PodcastContract.DownloadType
import com.sylenia.android.storage.PodcastContract.PodcastSubscriptionState
import java.util.Date

class RoomDatabaseTypeConverter {

    fun fromTimestamp(value: Long?): Date? = value?.let { Date(it) }

    fun dateToTimestamp(date: Date?): Long? = date?.time

    fun fromSubscriptionState(value: String?): PodcastSubscriptionState? =
        PodcastSubscriptionState.fromString(value)

    fun subscriptionStateToString(state: PodcastSubscriptionState?): String? =
        state?.toString()

    /**
     * Splits on commas and drops any part that fromString maps to null, so unknown states vanish.
     */
    fun fromEpisodeStateToSet(value: String?): Set<EpisodeState> =
        value?.splitToSequence(",")?.mapNotNull { EpisodeState.fromString(it) }?.toSet() ?: setOf()

    fun episodeStateToString(states: Set<EpisodeState>?): String? =
        states?.joinToString()

    /**
     * valueOf throws IllegalArgumentException for any string that is not an exact constant name.
     */
    fun fromDownloadType(value: String?): DownloadType? =
        value?.let { DownloadType.valueOf(it) }

    fun downloadTypeToString(state: DownloadType?): String? =
        state?.toString()
}
