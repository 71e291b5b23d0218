/*
 * Shrinks text one step at a time until it fits. The composable draws at the current index of
 * sizeList, and each layout that overflows raises the index, which recomposes at the next size.
 */
package com.sylenia.android.clean.components

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit

/**
 * A text drawn at the largest size of [sizeList] (largest first) that fits its bounds; when none
 * fits, the smallest is used with [overflow].
 */
@Composable
fun AutoSizeText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    sizeList: List<TextUnit>,
    textAlign: TextAlign? = null,
    decoration: TextDecoration? = null,
    overflow: TextOverflow = TextOverflow.Clip,
    maxLines: Int = Int.MAX_VALUE
) {
    // Keyed on text and sizeList, so new text or a new list starts again at index 0. An empty
    // sizeList makes sizeList[0] throw.
    var sizeIndex by remember(text, sizeList) { mutableStateOf(0) }

    Text(
        text = text,
        modifier = modifier,
        color = color,
        fontSize = sizeList[sizeIndex],
        textAlign = textAlign,
        textDecoration = decoration,
        overflow = overflow,
        maxLines = maxLines,
        onTextLayout = { layout ->
            if (layout.hasVisualOverflow && sizeIndex < sizeList.lastIndex) sizeIndex++
        }
    )
}
