/*
 * Builds the display row for one chapter from the chapter itself and a shared ChapterPlaybackInfo,
 * which holds the player's position and play state. The position decides whether the chapter is
 * active, how far its progress bar is filled and whether the duration text shows time remaining or
 * the full length. The row's id is the chapter start, which the diff callback uses to match rows.
 */
package com.sylenia.android.clean.home.playback.mapper

import com.sylenia.android.clean.common.mapper.StrictMapper
import com.sylenia.android.clean.common.util.IStringProvider
import com.sylenia.android.clean.home.playback.MultiSourceImage
import com.sylenia.android.clean.home.playback.models.ChapterItemViewModel
import com.sylenia.android.data.model.Chapter
import com.sylenia.android.gui.util.TextFormatting

class ChapterItemViewModelMapper(
    private val stringProvider: IStringProvider,
    private val playbackInfo: ChapterPlaybackInfo
) : StrictMapper<Chapter, ChapterItemViewModel> {

    override fun map(value: Chapter): ChapterItemViewModel {
        // A bitmap wins over a URL, and a blank or null URL leaves the row without an image.
        val image = when {
            value.image != null -> MultiSourceImage.BitmapImage(value.image)
            !value.imageUrl.isNullOrBlank() -> MultiSourceImage.UrlImage(value.imageUrl!!)
            else -> null
        }

        // The duration check guards against dividing by zero, and the result is clamped to 0–100.
        // Example: start 10000, getDuration 20000, position 15000 gives 5000 / 20000 * 100 = 25.
        val progressPercentage: Int = if (value.isPositionInChapter(playbackInfo.positionInMillis)
            && value.getDuration() > 0
        ) {
            ((playbackInfo.positionInMillis - value.startMs).toDouble() / value.getDuration() * 100)
                .toInt()
                .coerceIn(MIN_PROGRESS_PERCENTAGE, MAX_PROGRESS_PERCENTAGE)
        } else {
            MIN_PROGRESS_PERCENTAGE
        }

        val isCurrentlyPlaying = value.isPositionInChapter(playbackInfo.positionInMillis)
            && playbackInfo.isPlaying

        // Remaining time is shown only when the position is strictly after the start and before
        // the end. Example: start 0, end 60000, position 15000 gives 45 seconds. At exactly the
        // start it shows the full length, and integer division drops partial seconds.
        val durationText = TextFormatting.getPlayTimeText(
            stringProvider = stringProvider,
            durationInSeconds = ((if (playbackInfo.positionInMillis in (value.startMs + 1) until value.endMs) {
                value.endMs - playbackInfo.positionInMillis
            } else {
                value.endMs - value.startMs
            }) / 1000).toInt(),
            isActive = value.isPositionInChapter(playbackInfo.positionInMillis)
        )

        return ChapterItemViewModel(
            id = value.startMs,
            title = value.text,
            url = value.url,
            duration = durationText,
            image = image,
            isActive = value.isPositionInChapter(playbackInfo.positionInMillis),
            isCurrentlyPlaying = isCurrentlyPlaying,
            positionPercentage = progressPercentage
        )
    }

    /**
     * Bounds for clamping the progress bar value.
     */
    private companion object {
        private const val MIN_PROGRESS_PERCENTAGE = 0
        private const val MAX_PROGRESS_PERCENTAGE = 100
    }
}
