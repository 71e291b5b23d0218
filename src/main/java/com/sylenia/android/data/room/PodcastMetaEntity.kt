/*
 * Holds per-podcast metadata. The companion's initial instance has zero ids, null settings and the
 * NONE subscription state.
 */
package com.sylenia.android.data.room

import com.sylenia.android.storage.PodcastContract
import java.util.Date

data class PodcastMetaEntity(
    val id: Long,
    var podcastId: Long,
    var syncSetting: String? = null,
    var isPayedFor: String? = null,
    var createdAt: Date?,
    val modifiedAt: Date? = null,
    var extension: String?,
    val subscriptionState: PodcastContract.PodcastSubscriptionState? = PodcastContract.PodcastSubscriptionState.NONE
) {
    companion object {
        /**
         * Both dates are created once, when the companion loads, and every use of initial shares
         * them.
         */
        val initial = PodcastMetaEntity(0, 0, null, null, Date(), Date(), null, PodcastContract.PodcastSubscriptionState.NONE)
    }
}
