/*
 * Decides whether a meta row holds only default state, treating null, zero, empty and the USER
 * download type as untouched.
 */
@file:JvmName("EpisodeMetaEntityKt")

package com.sylenia.android.data.room

import com.sylenia.android.storage.PodcastContract

fun EpisodeMetaEntity.isUnchanged(): Boolean {

    // playPosition 0, playedAt null, isFavorite false and an empty extension still count as
    // unchanged. isPayedFor must be null, though, so false counts as a change.
    return (this.playPosition == 0L || this.playPosition == null) &&
            this.isPayedFor == null &&
            this.state.isNullOrEmpty() && (this.playedAt == 0L || this.playedAt == null) &&
            (this.downloadType == PodcastContract.DownloadType.USER || this.downloadType == null) &&
            (this.isFavorite == null || this.isFavorite == false) &&
            (this.downloadId == null || this.downloadId == 0L)
            && (this.extension == null || this.extension!!.isEmpty())
}
