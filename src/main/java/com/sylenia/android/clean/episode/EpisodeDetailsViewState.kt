/*
 * Builds the episode details screen state from a LocalEpisode, turning its duration, publish date
 * and download size into display text through the string provider. The episode itself is kept
 * alongside the derived strings.
 */
package com.sylenia.android.clean.episode

import com.sylenia.android.R
import com.sylenia.android.clean.common.util.IStringProvider
import com.sylenia.android.feeds.LocalEpisode
import com.sylenia.android.gui.util.TextFormatting
import java.text.DateFormat

data class EpisodeDetailsViewState(
    val title: String?,
    val podcastTitle: String?,
    val coverUrl: String?,
    val description: String?,
    val durationText: String,
    val publishedText: String?,
    val downloadSizeText: String?,
    val isCompleted: Boolean,
    val episode: LocalEpisode,
) {
    companion object {
        fun from(episode: LocalEpisode, stringProvider: IStringProvider): EpisodeDetailsViewState {
            val duration = TextFormatting.getDurationText(stringProvider, episode.duration.toInt())
            // Stays null when there is no publish date; otherwise the date is formatted with the
            // default locale date style and placed into the published_on string.
            val publishedOn = episode.pubDate
                ?.let {
                    stringProvider.getString(
                        R.string.published_on,
                        DateFormat.getDateInstance()
                            .format(it)
                    )
                }

            // A finished download's size wins over an active download's expected size; with
            // neither, the size text is null.
            val downloadSize =
                (episode.download?.size ?: episode.activeDownloadInfo?.expectedSize)?.let {
                    TextFormatting.getDownloadSizeText(stringProvider, it)
                }

            return EpisodeDetailsViewState(
                title = episode.title,
                podcastTitle = episode.podcast.title,
                coverUrl = episode.podcastImageUrl,
                description = episode.description,
                durationText = duration,
                publishedText = publishedOn,
                downloadSizeText = downloadSize,
                isCompleted = episode.isCompleted,
                episode = episode,
            )
        }
    }
}
