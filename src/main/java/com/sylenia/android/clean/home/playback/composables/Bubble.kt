/*
 * Draws a tooltip-style speech bubble: a rounded, clickable box with a small triangle centred
 * above it, placed inside a chosen fraction of the parent's space. Both shapes take their colours
 * from LocalPlayerColors, so the bubble must be composed where that local has a value. A preview
 * shows it with a long hint text at 70% height.
 */
package com.sylenia.android.clean.home.playback.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.GenericShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.sylenia.android.clean.home.playback.LocalPlayerColors

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun Bubble(
    text: String,
    onClick: () -> Unit,
    verticalAlignment: Alignment = Alignment.Center,
    verticalFraction: Float = 1f,
    horizontalFraction: Float = 1f,
) {
    // The outer box first takes the given fractions of the parent's height and width, then insets
    // 40dp. It places the bubble with verticalAlignment, so with verticalFraction 0.7 the bubble
    // is centred within the top 70% of the parent.
    Box(
        modifier = Modifier
            .fillMaxHeight(verticalFraction)
            .fillMaxWidth(horizontalFraction)
            .padding(40.dp),
        contentAlignment = verticalAlignment
    ) {
        // Max intrinsic width sizes the column to its widest child, the text bubble. The triangle
        // row's fillMaxWidth then spans only the bubble, not the whole screen.
        Column(
            modifier = Modifier
                .width(
                    IntrinsicSize.Max
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,

            ) {
            // Centring this full-width row keeps the pointer over the middle of the bubble.
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {
                // Triangle pointer sitting on top of the bubble
                Surface(
                    shape = GenericShape { size, _ ->
                        moveTo(size.width / 2, 0f)
                        // The path runs from the top centre to the bottom right, then to the
                        // bottom left, forming an upward triangle whose base rests on the bubble.
                        lineTo(size.width, size.height)
                        lineTo(0f, size.height)
                    }, color = LocalPlayerColors.current.accent.let { colorResource(id = it) }
                        .copy(0.8f)
                ) {

                }
            }
            // The bubble uses the same 80% alpha accent as the triangle, so the two read as one
            // shape.
            Surface(
                onClick = onClick,
                shape = RoundedCornerShape(8.dp),
                color = colorResource(id = LocalPlayerColors.current.accent).copy(alpha = 0.8f),
                contentColor = colorResource(id = LocalPlayerColors.current.surfaceAlternate),
                elevation = 6.dp
            ) {
                Box(
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    Text(
                        text,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    }
}


@Preview
@Composable
fun ComposableContent() {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        // The empty lambda is passed by position as onClick.
        Bubble(
            text = "You can drag or swipe the player down to close it quickly. Try it out!",
            { },

            verticalFraction = 0.7f
        )
    }
}
