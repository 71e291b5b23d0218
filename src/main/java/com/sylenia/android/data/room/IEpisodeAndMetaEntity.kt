/*
 * Gives a common view of an episode joined to its meta, where only the episode may be absent.
 */
package com.sylenia.android.data.room

interface IEpisodeAndMetaEntity {
    val episode: IEpisodeEntity?
    val meta: EpisodeMetaEntity
}
