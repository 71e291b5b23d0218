/*
 * Renders an icon-and-label pair as a vertically centered Row, reading the dimmed color resource
 * id from the current LocalPlayerColors for both the image tint and the text color. The caller's
 * modifier applies only to the outer Row, while the image size stays fixed at 16dp.
 * EpisodeModifierRow uses it for its speed and sleep-timer entries.
 */
package com.sylenia.android.clean.home.playback.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

import com.sylenia.android.clean.home.playback.LocalPlayerColors

/**
 * Shows a small tinted image next to a text; with [flipped] the text comes first.
 */
@Composable
fun ImageAndTextRow(
    text: String,
    painter: Painter,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    style: TextStyle = MaterialTheme.typography.caption,
    flipped: Boolean = false
) {
    // Vertical centering keeps the 16dp icon level with the middle of the text, whether the
    // default caption style or a larger style is passed.
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Both branches hold the same two children in opposite order, so a change to one child's
        // styling has to be made in both branches.
        if (flipped) {
            Text(
                text = text,
                color = colorResource(id = LocalPlayerColors.current.dimmed),
                style = style
            )
            Image(
                painter = painter,
                contentDescription = contentDescription,
                modifier = Modifier.size(16.dp),
                colorFilter = ColorFilter.tint(colorResource(id = LocalPlayerColors.current.dimmed))
            )
        } else {
            Image(
                painter = painter,
                contentDescription = contentDescription,
                modifier = Modifier.size(16.dp),
                colorFilter = ColorFilter.tint(colorResource(id = LocalPlayerColors.current.dimmed))
            )
            Text(
                text = text,
                color = colorResource(id = LocalPlayerColors.current.dimmed),
                style = style
            )
        }
    }
}
