package com.sylenia.android.clean.media

import android.support.v4.media.MediaDescriptionCompat
import com.google.android.exoplayer2.MediaItem

/**
 * Returns the media id of the episode for [this].
 *
 * @return the episode id of a source or null if no episode
 *   could be found for the source
 */
val MediaItem.procastMediaId: String?
    get() = (playbackProperties?.tag as? MediaDescriptionCompat)?.mediaId

/**
 * Returns the iTunes id of the podcast for [this].
 *
 * @return the iTunes id of a source or null if the iTunes id
 *   was not set
 */
val MediaItem.itunesId: String?
    get() = (playbackProperties?.tag as? MediaDescriptionCompat)
        ?.extras?.getString("com.podflizter.android.media.METADATA_KEY_ITUNES_ID")

/**
 * Returns the feed url of the podcast for [this].
 *
 * @return the feed url of a source or null if the feed url
 *   was not set
 */
val MediaItem.feedUrl: String?
    get() = (playbackProperties?.tag as? MediaDescriptionCompat)
        ?.extras?.getString("com.podflizter.android.media.METADATA_KEY_FEED_URL")

/**
 * Returns the playback position in millis of the item of [this].
 *
 * @return the playback position in millis, 0 if the playback position
 *   was not set, or null if the item has no media description extras
 */
val MediaItem.playbackPositionInMillis: Long?
    get() = (playbackProperties?.tag as? MediaDescriptionCompat)
        ?.extras?.getLong("com.podflizter.android.media.METADATA_KEY_PLAYBACK_POSITION")
