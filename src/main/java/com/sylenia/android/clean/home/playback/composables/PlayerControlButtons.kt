/*
 * Draws the player's row of transport buttons: rewind, play/pause and fast-forward, with speed and
 * sleep-timer shortcuts on either side in the normal layout. The caller owns all behaviour through
 * the four lambdas and the playback state, and this composable only picks icons, sizes and tint.
 * Drawables from an optional style object replace the bundled icons button by button. One flag
 * switches between the compact five-button row and an enlarged three-button row.
 */
package com.sylenia.android.clean.home.playback.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.sylenia.android.R
import com.sylenia.android.clean.home.playback.LocalPlayerColors
import com.sylenia.android.clean.home.playback.models.PlayerButtonStyle
import com.sylenia.android.clean.home.playback.models.UIPlaybackState

@Composable
fun ControlButtons(
    modifier: Modifier = Modifier,
    playbackState: UIPlaybackState,
    customButtonStyles: PlayerButtonStyle?,
    largeControls: Boolean = false,
    showPlaybackOptionsTapped: () -> Unit,
    seekBackwardsTapped: () -> Unit,
    seekForwardTapped: () -> Unit,
    playPauseTapped: () -> Unit
) {
    // Only PAUSED shows the play icon, and every other state shows pause. A null style, or a null
    // drawable inside it, falls back to the bundled icon.
    val playButtonIcon = if (playbackState == UIPlaybackState.PAUSED) {
        customButtonStyles?.playButtonDrawable ?: R.drawable.ic_play_circle_outline_black_24dp
    } else {
        customButtonStyles?.pauseButtonDrawable ?: R.drawable.ic_pause_circle_outline_black_24dp
    }

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Row(
            modifier = modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceAround,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The large layout drops both side shortcuts, so three buttons share the row.
            // SpaceAround spreads however many buttons are present evenly across it.
            if (!largeControls) {
                // At 48dp with 14dp padding on each side, the small speed icon gets a 20dp area.
                PlayerImageButton(
                    onClick = showPlaybackOptionsTapped,
                    painter = painterResource(id = R.drawable.ic_baseline_speed_18),
                    contentDescription = stringResource(id = R.string.fragment_playback_options_speed_title),
                    modifier = Modifier.size(48.dp),
                    contentPadding = PaddingValues(14.dp),
                    tintColor = colorResource(id = LocalPlayerColors.current.primary)
                )
            }
            // Rewind and forward grow from 52dp to 72dp in the large layout. With 4dp padding,
            // their icon area grows from 44dp to 64dp.
            PlayerImageButton(
                onClick = seekBackwardsTapped,
                painter = painterResource(
                    id = customButtonStyles?.rewindButtonDrawable
                        ?: R.drawable.ic_replay_30_black_36dp
                ),
                contentDescription = stringResource(id = R.string.rewind),
                modifier = Modifier.size(if (largeControls) 72.dp else 52.dp),
                contentPadding = PaddingValues(4.dp),
                tintColor = colorResource(id = LocalPlayerColors.current.primary)
            )
            // The central button is the largest in both layouts: 72dp normally and 112dp in the
            // large layout.
            PlayerImageButton(
                onClick = playPauseTapped,
                painter = painterResource(id = playButtonIcon),
                contentDescription = stringResource(id = R.string.playpause),
                modifier = Modifier.size(if (largeControls) 112.dp else 72.dp),
                tintColor = colorResource(id = LocalPlayerColors.current.primary)
            )
            PlayerImageButton(
                onClick = seekForwardTapped,
                painter = painterResource(
                    id = customButtonStyles?.forwardButtonDrawable
                        ?: R.drawable.ic_forward_30_black_36dp
                ),
                contentDescription = stringResource(id = R.string.fforward),
                modifier = Modifier.size(if (largeControls) 72.dp else 52.dp),
                contentPadding = PaddingValues(4.dp),
                tintColor = colorResource(id = LocalPlayerColors.current.primary)
            )
            if (!largeControls) {
                // Like the speed button, this calls showPlaybackOptionsTapped, so both shortcuts
                // go to the same no-argument handler, and the caller cannot tell which one was
                // tapped.
                PlayerImageButton(
                    onClick = showPlaybackOptionsTapped,
                    painter = painterResource(id = R.drawable.ic_baseline_timer_18),
                    contentDescription = stringResource(id = R.string.fragment_playback_options_sleep_timer_headline),
                    modifier = Modifier.size(48.dp),
                    contentPadding = PaddingValues(14.dp),
                    tintColor = colorResource(id = LocalPlayerColors.current.primary)
                )
            }
        }
    }
}
