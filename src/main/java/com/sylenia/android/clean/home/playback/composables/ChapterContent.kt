/*
 * Draws a row with a rewind button, the chapter title as a link button, and a fast-forward button.
 * It keeps no state of its own: everything comes from the ChapterViewState passed in, and the
 * button tints come from LocalPlayerColors. The three callbacks are handed straight to the
 * buttons. ChapterTitle is used only inside the middle button, and its colour and underline depend
 * on whether the chapter has a URL.
 */
package com.sylenia.android.clean.home.playback.composables

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.sylenia.android.R
import com.sylenia.android.clean.components.AutoSizeText
import com.sylenia.android.clean.home.playback.LocalPlayerColors
import com.sylenia.android.clean.home.playback.models.ChapterViewState

@Composable
fun ChapterDisplayAndControl(
    state: ChapterViewState?,
    previousChapterTapped: () -> Unit,
    chapterLinkTapped: () -> Unit,
    nextChapterTapped: () -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null state leaves the Row empty, but the Row itself is still laid out with the
        // caller's modifier. return@Row only leaves this content lambda.
        if (state == null) return@Row
        // backward button
        PlayerImageButton(
            previousChapterTapped,
            painterResource(R.drawable.ic_baseline_fast_rewind_24),
            stringResource(R.string.previousChapter),
            modifier = Modifier.size(48.dp),
            contentPadding = PaddingValues(8.dp),
            tintColor = colorResource(LocalPlayerColors.current.primary)
        )

        // Chapter link button
        val hasChapterUrl = !state.url.isNullOrBlank()
        // weight(1f) gives this button all the width left between the two 48.dp side buttons. When
        // the URL is null or blank the button is disabled.
        PlayerButton(
            onClick = chapterLinkTapped,
            modifier = Modifier
                .weight(1f)
                .height(32.dp)
                .fillMaxWidth(),
            enabled = hasChapterUrl,
            contentPadding = PaddingValues(2.dp)
        ) {
            // The key is a Pair, so a change in either link availability or the title starts a
            // crossfade. For example, moving to a chapter with the same title but no URL still
            // animates.
            Crossfade(hasChapterUrl to state.title) { (isUrl, title) ->
                ChapterTitle(
                    title = title, modifier = Modifier, isUrl = isUrl
                )
            }
        }

        // forward button, faded out on the last chapter
        Crossfade(targetState = if (state.isLast) 0f else 1f) { v ->
            PlayerImageButton(
                nextChapterTapped,
                painterResource(R.drawable.ic_baseline_fast_forward_24),
                stringResource(R.string.nextChapter),
                modifier = Modifier
                    .size(48.dp)
                    .alpha(v),
                contentPadding = PaddingValues(8.dp),
                tintColor = colorResource(LocalPlayerColors.current.primary)
            )
        }
    }
}

/**
 * When isUrl is true the title uses the accent colour and an underline; otherwise it uses the
 * primary colour with no decoration.
 */
@Composable
private fun ChapterTitle(title: String, isUrl: Boolean, modifier: Modifier = Modifier) {
    val overflow = TextOverflow.Ellipsis
    // The title is kept to one centred line that ends in an ellipsis. AutoSizeText gets the
    // candidate sizes 14, 13, 12 and 11 sp.
    AutoSizeText(
        title,
        modifier = modifier
            .fillMaxHeight()
            .fillMaxWidth(),
        color = colorResource(
            if (isUrl) LocalPlayerColors.current.accent else LocalPlayerColors.current.primary
        ),
        sizeList = listOf(14.sp, 13.sp, 12.sp, 11.sp),
        textAlign = TextAlign.Center,
        decoration = if (isUrl) TextDecoration.Underline else TextDecoration.None,
        overflow = overflow,
        maxLines = 1
    )
}
