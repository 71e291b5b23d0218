package com.sylenia.android.data.room

import androidx.room.Embedded
import androidx.room.Relation

/**
 * A podcast together with its meta data row.
 */
data class PodcastAndMetaEntity (
    @Embedded
    val podcast: PodcastEntity,

    @Relation(
        parentColumn = "storageId",
        entityColumn = "podcastStorageId",
        entity = PodcastMetaEntity::class
    )
    val meta: PodcastMetaEntity
)
