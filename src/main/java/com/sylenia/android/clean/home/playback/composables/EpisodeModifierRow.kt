/*
 * Lays out a row of small status indicators for an episode: a speed entry and a sleep-timer entry
 * on the left, each drawn through ImageAndTextRow, and a download icon pushed to the right edge.
 * Each item appears only when its visibility flag on PlaybackInfoViewModel is true, and the label
 * texts are read from the same view model.
 */
package com.sylenia.android.clean.home.playback.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.sylenia.android.R
import com.sylenia.android.clean.home.playback.LocalPlayerColors
import com.sylenia.android.clean.home.playback.models.PlaybackInfoViewModel

@Composable
fun EpisodeModifierRow(
    playbackInfoViewModel: PlaybackInfoViewModel
) {
    // The 16dp minimum height keeps the row from collapsing when all three flags are false, and
    // top alignment lines up entries of differing heights along their upper edge.
    Row(
        modifier = Modifier
            .padding(start = 8.dp, top = 4.dp, end = 8.dp)
            .defaultMinSize(minHeight = 16.dp),
        verticalAlignment = Alignment.Top
    ) {
        if (playbackInfoViewModel.isSpeedImageVisible) {
            // A null text becomes an empty string, so the icon still shows with no label; the
            // third positional argument is the content description.
            ImageAndTextRow(
                text = playbackInfoViewModel.speedImageText ?: "",
                painter = painterResource(id = R.drawable.ic_baseline_speed_18),
                stringResource(id = R.string.fragment_playback_options_speed_title)
            )
            // This 8dp gap follows the speed entry whenever it is shown, even if the sleep timer
            // entry is hidden.
            Spacer(modifier = Modifier.width(8.dp))
        }
        if (playbackInfoViewModel.isSleepTimerImageVisible) {
            ImageAndTextRow(
                text = playbackInfoViewModel.sleepTimerRemainingText ?: "",
                painter = painterResource(id = R.drawable.ic_baseline_timer_18),
                stringResource(id = R.string.fragment_playback_options_sleep_timer_headline)
            )
        }
        // Taking all remaining width, this spacer pushes the download icon to the row's end
        // whichever entries come before it.
        Spacer(modifier = Modifier.weight(1f))
        if (playbackInfoViewModel.isDownloadedImageVisible) {
            // The icon is tinted with the same dimmed color that ImageAndTextRow uses, so all
            // indicators in the row share one color.
            Image(
                painter = painterResource(id = R.drawable.ic_cloud_download_black_24px),
                contentDescription = stringResource(id = R.string.episode_downloaded),
                modifier = Modifier
                    .width(16.dp)
                    .height(16.dp),
                colorFilter = ColorFilter.tint(colorResource(id = LocalPlayerColors.current.dimmed))
            )
        }
    }
}
