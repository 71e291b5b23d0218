/*
 * Turns a LocalEpisode into MediaMetadataCompat for the media session. It first fetches album art
 * with a blocking image load through ImageHelperInterface, then applies the from extension to the
 * builder. Because the fetch blocks, map must run off the main thread.
 */
package com.sylenia.android.clean.home.playback.mapper

import android.support.v4.media.MediaMetadataCompat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.sylenia.android.clean.common.mapper.Mapper
import com.sylenia.android.clean.media.extensions.from
import com.sylenia.android.feeds.LocalEpisode
import javax.inject.Inject

class MediaMetadataMapper @Inject constructor(
    private val imageHelper: ImageHelperInterface
) : Mapper<LocalEpisode, MediaMetadataCompat> {

    /**
     * Caches the decoded, resized image on disk so repeat lookups skip the network.
     */
    private val glideOptions =
        RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)

    override fun map(value: LocalEpisode): MediaMetadataCompat {
        // The episode image is preferred, with the podcast image as a fallback. When both are
        // null, nothing is fetched and the album art is null.
        val image = (value.imageUrl ?: value.podcastImageUrl)?.let { url ->
            imageHelper.getBitmapBlocking(
                url = url,
                width = NOTIFICATION_LARGE_ICON_SIZE,
                height = NOTIFICATION_LARGE_ICON_SIZE,
                options = glideOptions
            )
        }

        return MediaMetadataCompat.Builder()
            .putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, image)
            .from(value)
            .build()
    }

    companion object {
        /**
         * Square size requested for the art, in pixels.
         */
        private const val NOTIFICATION_LARGE_ICON_SIZE = 144 // px
    }
}
