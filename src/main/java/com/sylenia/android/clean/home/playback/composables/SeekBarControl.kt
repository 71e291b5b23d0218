/*
 * Draws a playback seek bar: position and duration captions along the top, a slider or a loading
 * spinner over them, and an optional chapter-duration badge in the bottom-right corner. The public
 * composable takes the position state and playback state and hands the fraction and both callbacks
 * to a private slider wrapper. While the user holds the thumb, that wrapper shows its own stored
 * value instead of the incoming position, so position updates don't pull the thumb away. The
 * chosen fraction reaches the caller through onValueChange during a drag and through
 * onValueChangeFinished on release.
 */
package com.sylenia.android.clean.home.playback.composables

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsDraggedAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Slider
import androidx.compose.material.SliderDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.sylenia.android.R
import com.sylenia.android.clean.home.playback.LocalPlayerColors
import com.sylenia.android.clean.home.playback.models.PositionAndDurationState
import com.sylenia.android.clean.home.playback.models.UIPlaybackState

@Composable
fun SeekBarControl(
    positionAndDurationState: PositionAndDurationState,
    playbackState: UIPlaybackState,
    modifier: Modifier = Modifier,
    onValueChange: ((Float) -> Unit)? = null,
    onValueChangeFinished: ((Float) -> Unit)? = null
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.Top
    ) {
        // Box children stack on top of each other inside the 56dp height: the captions sit at the
        // top, the slider or spinner is drawn over them, and the badge is pinned to the bottom
        // end. This Box gets the caller's modifier as well as the outer Row, so anything in that
        // modifier is applied to both.
        Box(
            modifier = modifier
                .height(56.dp)
        ) {
            // Keyed on the whole playback state, so any state change cross-fades the captions.
            // They become invisible only during BUFFERING but still take up their space.
            Crossfade(targetState = playbackState) { playbackState ->
                val targetAlpha = if (playbackState == UIPlaybackState.BUFFERING) 0f else 1f
                Row(
                    modifier = Modifier.alpha(targetAlpha),
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        text = positionAndDurationState.positionText,
                        modifier = Modifier.padding(start = 8.dp),
                        style = MaterialTheme.typography.caption
                    )
                    // Takes all the free width, which pushes the duration caption to the right
                    // edge.
                    Spacer(modifier = Modifier.weight(weight = 1f))
                    Text(
                        text = positionAndDurationState.durationText,
                        modifier = Modifier.padding(end = 8.dp),
                        color = MaterialTheme.colors.onSurface,
                        style = MaterialTheme.typography.caption

                    )
                }
            }
            // Keyed on a Boolean, so it animates only when buffering starts or ends, not on other
            // state changes.
            Crossfade(
                targetState = playbackState == UIPlaybackState.BUFFERING,
                modifier = Modifier.fillMaxWidth()
            ) { isBuffering ->
                Box(
                    modifier = Modifier
                        .padding(horizontal = 0.dp, vertical = 4.dp)
                        .fillMaxWidth(),
                    contentAlignment = Alignment.Center
                ) {
                    // While buffering, the spinner replaces the slider, so no seeking is possible
                    // until buffering ends.
                    if (isBuffering) {
                        CircularProgressIndicator(
                            color = colorResource(id = LocalPlayerColors.current.accent) // Change the color of the loading indicator
                        )
                    } else {
                        PlaybackPositionSlider(
                            positionAndDurationState.seekBarFraction,
                            onValueChange = onValueChange,
                            onValueChangeFinished = onValueChangeFinished
                        )
                    }
                }
            }
            // The badge is drawn only when a chapter duration is present. fillMaxSize with
            // BottomEnd puts it in the box's bottom-right corner, 8dp from the end.
            positionAndDurationState.chapterDurationText?.also { durationText ->
                Box(
                    modifier = Modifier
                        .padding(end=8.dp)
                        .fillMaxSize(),
                    contentAlignment = Alignment.BottomEnd
                ) {
                    ImageAndTextRow(
                        text = durationText,
                        painter = painterResource(id = R.drawable.ic_outline_bookmarks_16),
                        contentDescription = stringResource(R.string.chapter_image)
                    )
                }
            }
        }
    }
}

/**
 * Slider is used with its default 0 to 1 range, so the position is a fraction of the duration.
 */
@Composable
private fun PlaybackPositionSlider(
    seekbarPlaybackPosition: Float,
    onValueChange: ((Float) -> Unit)? = null,
    onValueChangeFinished: ((Float) -> Unit)? = null
) {
    // Seeded once from the first position. After that, only the slider callbacks change it, so it
    // holds the value the user last moved to.
    val sliderValueRaw = remember { mutableStateOf(seekbarPlaybackPosition) }
    val sliderInteractionSource = remember { MutableInteractionSource() }
    val sliderInteractionPressed = sliderInteractionSource.collectIsPressedAsState()
    val sliderInteractionDragged = sliderInteractionSource.collectIsDraggedAsState()
    // Tracking counts as active while the thumb is either pressed or being dragged.
    val sliderTrackingActive = (sliderInteractionPressed.value || sliderInteractionDragged.value)
    // While the user interacts with the slider, show the raw slider value instead of the playback position
    val sliderValue by derivedStateOf(remember(sliderTrackingActive, sliderValueRaw, seekbarPlaybackPosition) { {
        // Example: playback is at 0.30 and the user drags to 0.75. The slider shows 0.75 while
        // held. After release it shows the incoming position again, so it stays at 0.30 until the
        // caller's seek changes that value.
        if (sliderTrackingActive ) { sliderValueRaw.value } else seekbarPlaybackPosition
    } })
    val sliderColors = SliderDefaults.colors(
        thumbColor = colorResource(id = LocalPlayerColors.current.accent),
        activeTrackColor = colorResource(id = LocalPlayerColors.current.accent),
        inactiveTrackColor = colorResource(id = LocalPlayerColors.current.dimmed)
    )
    // Stores the value first so the display and the finish callback can use it, then forwards it
    // to the caller.
    val sliderOnValueChange: (Float)->Unit = remember(onValueChange,sliderValueRaw) { { seekbarPlaybackPosition: Float ->
        sliderValueRaw.value = seekbarPlaybackPosition
        onValueChange?.let { it(seekbarPlaybackPosition) }
    } }
    // Slider's finish callback has no argument, so the last stored raw value is passed on as the
    // final fraction.
    val sliderOnValueChangeFinished: ()-> Unit = remember(onValueChangeFinished, sliderValueRaw) { { ->
        onValueChangeFinished?.let { it(sliderValueRaw.value) }
    } }
    // Shares the interaction source so the pressed and dragged states above reflect this slider.
    Slider(
        value = sliderValue,
        onValueChange = sliderOnValueChange,
        onValueChangeFinished = sliderOnValueChangeFinished,
        interactionSource = sliderInteractionSource,
        colors = sliderColors
    )
}
