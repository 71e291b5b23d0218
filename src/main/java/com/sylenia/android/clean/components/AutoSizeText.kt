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
 * Text that takes the first size of [sizeList] at which it fits without overflow; the last size
 * is kept when none fits.
 */
@Composable
fun AutoSizeText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color,
    sizeList: List<TextUnit>,
    textAlign: TextAlign?,
    decoration: TextDecoration?,
    overflow: TextOverflow,
    maxLines: Int
) {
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
        onTextLayout = { result ->
            if (result.hasVisualOverflow && sizeIndex < sizeList.lastIndex) {
                sizeIndex++
            }
        }
    )
}
