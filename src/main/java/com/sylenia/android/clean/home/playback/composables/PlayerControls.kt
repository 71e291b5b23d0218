/*
 * Provides playback control buttons built in layers. PlayerButton wraps the Material Button with a
 * transparent background and flat elevation by default. PlayerImageButton puts a square image
 * inside it, and SleepTimerButton puts a text label inside it with a checked style. Both outer
 * buttons pass their click handler and padding straight through to PlayerButton, so a change to
 * its elevation reaches both.
 */
package com.sylenia.android.clean.home.playback.composables

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.material.Button
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.dp

@Composable
fun PlayerButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    border: BorderStroke? = null,
    colors: ButtonColors = ButtonDefaults.buttonColors(
        backgroundColor = Color.Transparent,
        disabledBackgroundColor = Color.Transparent,
    ),
    contentPadding: PaddingValues = PaddingValues(8.dp),
    content: @Composable RowScope.() -> Unit,
) {
    // Elevation is 0dp at rest and when disabled and rises to 4dp only while pressed, so the
    // button looks flat until touched.
    Button(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        elevation = ButtonDefaults.elevation(
            defaultElevation = 0.dp,
            pressedElevation = 4.dp,
            disabledElevation = 0.dp,
        ),
        border = border,
        colors = colors,
        contentPadding = contentPadding,
        content = content,
    )
}

@Composable
fun PlayerImageButton(
    onClick: () -> Unit,
    painter: Painter,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(2.dp),
    tintColor: Color = Color.Unspecified,
) {
    PlayerButton(
        onClick = onClick,
        modifier = modifier,
        contentPadding = contentPadding,
    ) {
        // fillMaxHeight with aspectRatio(1f) makes the image square, with each side equal to the
        // content height. A tint filter is applied only when tintColor is set; otherwise the
        // painter's own colors show.
        Image(
            painter = painter,
            contentDescription = contentDescription,
            modifier = Modifier
                .fillMaxHeight()
                .aspectRatio(1f),
            colorFilter = if (tintColor != Color.Unspecified) ColorFilter.tint(tintColor) else null
        )
    }
}

@Composable
fun SleepTimerButton(
    text: String,
    onClick: () -> Unit,
    checkedColor: Color,
    checked: Boolean = false,
    contentPadding: PaddingValues = PaddingValues(2.dp),
) {
    val colors = ButtonDefaults.buttonColors(
        backgroundColor = if (checked) checkedColor else Color.Transparent,
        disabledBackgroundColor = Color.Transparent,
    )
    // When checked, the button has a solid checkedColor background and no border. When unchecked,
    // it keeps a transparent background with a faint outline at 30% onSurface alpha.
    val border = if (checked) {
        null
    } else {
        BorderStroke(
            ButtonDefaults.OutlinedBorderSize,
            MaterialTheme.colors.onSurface.copy(alpha = 0.3f)
        )
    }
    // The label switches to the surface color on the checked background and uses onSurface on the
    // transparent one.
    val textColor = if (checked) MaterialTheme.colors.surface else MaterialTheme.colors.onSurface

    // defaultMinSize keeps a short label such as a single digit at least 40dp wide, while longer
    // text widens the button. No enabled flag is passed, so the button stays enabled.
    PlayerButton(
        onClick = onClick,
        modifier = Modifier.defaultMinSize(minWidth = 40.dp),
        border = border,
        colors = colors,
        contentPadding = contentPadding
    ) {
        Text(text = text, color = textColor)
    }
}
