/*
 * Pairs one episodemeta row with an optional episode row, each embedded column by column into a
 * single result.
 */
package com.sylenia.android.data.room

import androidx.room.Embedded

data class EpisodeAndMetaEntity constructor(
    @Embedded override val meta: EpisodeMetaEntity,
    @Embedded override val episode: EpisodeEntity?
) : IEpisodeAndMetaEntity
