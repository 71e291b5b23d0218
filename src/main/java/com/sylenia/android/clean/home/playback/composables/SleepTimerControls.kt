/*
 * Renders a sleep timer picker. When it is visible, it shows a centered headline and a divider,
 * then a row of preset minute buttons with a custom button, then after-episode and off buttons.
 * Which button appears checked comes only from the passed SleepTimerConfig. Clicks are forwarded
 * through the callbacks, so the caller must supply an updated config for the checked state to
 * change. In landscape the off row sits inside the preset row; otherwise it goes below it.
 */
package com.sylenia.android.clean.home.playback.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.sylenia.android.R
import com.sylenia.android.clean.home.playback.models.SleepTimerConfig

@Composable
fun SleepTimerControls(
    isVisible: Boolean,
    isLandscape: Boolean,
    modifier: Modifier = Modifier,
    sleepTimerConfig: SleepTimerConfig,
    onClickTimeValue: (timeValueInMinutes: Int) -> Unit,
    onClickCustomValue: () -> Unit,
    onCLickAfterEpisode: () -> Unit,
    onClickClear: () -> Unit,
    color: Color
) {

    Column(
        modifier = modifier
    ) {

        // When isVisible is false the Column stays empty, so nothing is drawn, though the modifier
        // is still applied to the empty Column.
        if (isVisible) {

            val defaultMinutesList = listOf(5, 10, 15, 20, 30, 45)
            val isAfterEpisodeChecked = sleepTimerConfig.sleepTimerAfterEpisode
            // Off is checked only when after-episode is unset and no positive minutes are
            // configured. For example, initialMinutes 0 with after-episode false checks Off, while
            // 0 with after-episode true checks After episode instead.
            val isOffChecked =
                !isAfterEpisodeChecked && (sleepTimerConfig.initialMinutes <= 0)
            // Custom is checked for any positive value outside the preset list. For example, 25
            // checks Custom, 30 checks the 30 preset, and 0 or a negative value checks neither.
            val isCustomValueChecked = !defaultMinutesList.contains(sleepTimerConfig.initialMinutes) && (sleepTimerConfig.initialMinutes > 0)

            Text(
                text = stringResource(R.string.fragment_playback_options_sleep_timer_headline),
                modifier = Modifier
                    .fillMaxWidth(),
                color = color,
                textAlign = TextAlign.Center
            )

            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 4.dp, bottom = 8.dp)
            )

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {

                // Each preset is checked only when it equals initialMinutes exactly, so at most
                // one preset is checked, and a click passes that preset's value in minutes.
                defaultMinutesList.forEach { minute ->

                    SleepTimerButton(
                        text = minute.toString(),
                        onClick = { onClickTimeValue(minute) },
                        checkedColor = color,
                        checked = minute == sleepTimerConfig.initialMinutes,
                    )

                }

                SleepTimerButton(
                    stringResource(R.string.fragment_playback_options_sleep_timer_custom),
                    onClick = onClickCustomValue,
                    color,
                    isCustomValueChecked
                )

                // In landscape the after-episode and off buttons join the preset row, so every
                // control sits on one line.
                if (isLandscape) {

                    SleepTimerOffRow(
                        isOffChecked = isOffChecked,
                        sleepTimerAfterEpisode = isAfterEpisodeChecked,
                        onCLickAfterEpisode = onCLickAfterEpisode,
                        onClickClear = onClickClear,
                        color = color
                    )

                }

            }

            // In portrait the off row gets its own line below the presets, with 8dp of top
            // padding.
            if (!isLandscape) {

                SleepTimerOffRow(
                    modifier = Modifier.padding(top = 8.dp),
                    isOffChecked = isOffChecked,
                    sleepTimerAfterEpisode = isAfterEpisodeChecked,
                    onCLickAfterEpisode = onCLickAfterEpisode,
                    onClickClear = onClickClear,
                    color = color
                )

            }

        }

    }

}

/**
 * Centers the after-episode and off buttons with an 8dp gap between them, passing
 * PaddingValues(2.dp) to each; the caller computes both checked states.
 */
@Composable
private fun SleepTimerOffRow(
    modifier: Modifier = Modifier,
    sleepTimerAfterEpisode: Boolean,
    isOffChecked: Boolean,
    onCLickAfterEpisode: () -> Unit,
    onClickClear: () -> Unit,
    color: Color
) {

    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center
    ) {

        SleepTimerButton(
            stringResource(R.string.fragment_playback_options_sleep_timer_after_episode),
            onClick = onCLickAfterEpisode,
            color,
            sleepTimerAfterEpisode,
            PaddingValues(2.dp)
        )

        Spacer(Modifier.width(8.dp))

        SleepTimerButton(
            stringResource(R.string.fragment_playback_options_sleep_timer_off),
            onClick = onClickClear,
            color,
            isOffChecked,
            PaddingValues(2.dp)
        )

    }

}
