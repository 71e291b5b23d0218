/*
 * A per-podcast settings record that converts to a Room entity and stores its extension settings
 * as a JSON string.
 */
package com.sylenia.android.feeds

import com.sylenia.android.data.room.PodcastMetaEntity
import com.sylenia.android.storage.PodcastContract
import java.util.Date

data class PodcastMeta(
    val id: Long,
    val podcastId: Long,
    val createdAt: Date,
    val modifiedAt: Date,
    val sync : String?,
    val payed :  String?,
    val extension: PodcastMetaExtension = PodcastMetaExtension.initial,
    val subscriptionState : PodcastContract.PodcastSubscriptionState = PodcastContract.PodcastSubscriptionState.NONE
) {

    /**
     * Ids of -1 or below become 0, so a fresh initialValue record with id -1 yields an entity with
     * id 0.
     */
    fun toEntity() = PodcastMetaEntity(if(id <= -1) 0 else id,podcastId,sync,payed,createdAt,modifiedAt,extension.toJsonString(),subscriptionState)

    companion object {
        fun initialValue(podcastId: Long, metaId: Long = -1L) = PodcastMeta(metaId,podcastId,Date(),
            Date(),null,null,PodcastMetaExtension.initial)
    }
}
