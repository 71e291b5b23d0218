/*
 * Converts podcast episodes into media session metadata, and that metadata into ExoPlayer
 * MediaItems. from() writes the standard keys plus app keys for flags, the iTunes id, the feed url
 * and the play position. toMediaItem() copies those app keys into the description extras it stores
 * as the item's tag, and sets the item's id, uri and title.
 */
package com.sylenia.android.clean.media.extensions

import android.net.Uri
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.MediaMetadata
import com.sylenia.android.feeds.LocalEpisode
import com.sylenia.android.storage.DownloadState
import java.io.File

/**
 * Keys of the values added to an episode's metadata; the service, the preparer and the MediaItem
 * properties of PodcastPlaybackPreparer.kt read them back under these same names.
 */
private const val METADATA_KEY_PROCAST_FLAGS = "com.podflizter.android.media.METADATA_KEY_PROCAST_FLAGS"
private const val METADATA_KEY_ITUNES_ID = "com.podflizter.android.media.METADATA_KEY_ITUNES_ID"
private const val METADATA_KEY_FEED_URL = "com.podflizter.android.media.METADATA_KEY_FEED_URL"
private const val METADATA_KEY_PLAYBACK_POSITION = "com.podflizter.android.media.METADATA_KEY_PLAYBACK_POSITION"

/**
 * Fills the builder from a local episode. The media id is the episode's guid, the duration is in
 * milliseconds (the episode keeps seconds), and the media uri is the downloaded file once the
 * download finished, the remote url otherwise.
 */
fun MediaMetadataCompat.Builder.from(episode: LocalEpisode): MediaMetadataCompat.Builder {
    // A local path counts only when the download state is FINISHED, so a file in any other
    // download state is never used.
    val localFile = episode.localFilePath?.takeIf { episode.downloadState == DownloadState.FINISHED }
    // Gives either a file uri of the download or the remote url; if both are missing, the media
    // uri is null.
    val mediaUri = localFile?.let { Uri.fromFile(File(it)).toString() } ?: episode.download?.url
    // The episode's own image is preferred over the podcast image, and both the art and the
    // display icon get the same value.
    val artUri = episode.imageUrl ?: episode.podcastImageUrl

    putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, episode.episodeId.guid)
    putString(MediaMetadataCompat.METADATA_KEY_TITLE, episode.title)
    putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, episode.title)
    putString(MediaMetadataCompat.METADATA_KEY_ARTIST, episode.podcast.title)
    putString(MediaMetadataCompat.METADATA_KEY_ALBUM, episode.podcast.title)
    putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, episode.podcast.title)
    // For example, an 1800-second episode is stored as 1800000 ms.
    putLong(MediaMetadataCompat.METADATA_KEY_DURATION, episode.duration * 1000)
    putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, mediaUri)
    putString(MediaMetadataCompat.METADATA_KEY_ART_URI, artUri)
    putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, artUri)
    // The flag is stored as a long, so it must be read back with getLong.
    putLong(METADATA_KEY_PROCAST_FLAGS, MediaBrowserCompat.MediaItem.FLAG_PLAYABLE.toLong())
    putString(METADATA_KEY_ITUNES_ID, episode.podcast.itunesId)
    putString(METADATA_KEY_FEED_URL, episode.podcast.url)
    putLong(METADATA_KEY_PLAYBACK_POSITION, episode.meta.playPosition)
    return this
}

/**
 * The item's tag is the metadata's description with the app's own keys in its extras, as
 * getDescription() leaves custom keys out. Without a media uri the item has no playback
 * properties.
 */
fun MediaMetadataCompat.toMediaItem(): MediaItem {
    // getLong gives 0 for a key that was never put and getString gives null, so missing values
    // reach the extras as 0 or null.
    val extras = Bundle().apply {
        putString(METADATA_KEY_ITUNES_ID, this@toMediaItem.getString(METADATA_KEY_ITUNES_ID))
        putString(METADATA_KEY_FEED_URL, this@toMediaItem.getString(METADATA_KEY_FEED_URL))
        putLong(METADATA_KEY_PLAYBACK_POSITION, this@toMediaItem.getLong(METADATA_KEY_PLAYBACK_POSITION))
        putLong(METADATA_KEY_PROCAST_FLAGS, this@toMediaItem.getLong(METADATA_KEY_PROCAST_FLAGS))
    }
    // The description is rebuilt field by field only so that the extras bundle can be attached.
    val tag = description.let {
        MediaDescriptionCompat.Builder()
            .setMediaId(it.mediaId)
            .setTitle(it.title)
            .setSubtitle(it.subtitle)
            .setDescription(it.description)
            .setIconBitmap(it.iconBitmap)
            .setIconUri(it.iconUri)
            .setMediaUri(it.mediaUri)
            .setExtras(extras)
            .build()
    }

    // When the metadata has no media id the item falls back to DEFAULT_MEDIA_ID, and only the
    // title is copied into MediaMetadata.
    return MediaItem.Builder()
        .setMediaId(getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) ?: MediaItem.DEFAULT_MEDIA_ID)
        .setUri(getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI))
        .setTag(tag)
        .setMediaMetadata(MediaMetadata.Builder().setTitle(getString(MediaMetadataCompat.METADATA_KEY_TITLE)).build())
        .build()
}
