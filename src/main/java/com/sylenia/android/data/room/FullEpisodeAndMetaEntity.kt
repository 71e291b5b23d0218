/*
 * Lets Room load one episode_full row and its meta row in a single query result.
 */
package com.sylenia.android.data.room

import androidx.room.Embedded

data class FullEpisodeAndMetaEntity(
        @Embedded
        override val episode: FullEpisodeEntity?,

        @Embedded
        override val meta: EpisodeMetaEntity): IEpisodeAndMetaEntity
