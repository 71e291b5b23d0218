/*
 * Shows a square cover-art card whose background comes from the current player colors and which
 * calls onClick when tapped. The image is drawn from a bitmap or URL through Coil, fading in on
 * load and falling back to a placeholder drawable if loading fails.
 */
package com.sylenia.android.clean.home.playback.composables

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.graphics.drawable.toBitmap
import coil.compose.LocalImageLoader
import coil.compose.rememberImagePainter
import com.sylenia.android.R
import com.sylenia.android.clean.home.playback.LocalPlayerColors
import com.sylenia.android.clean.home.playback.MultiSourceImage
import timber.log.Timber

@Composable
fun CoverImageCard(
    image: MultiSourceImage?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    maxSize: Int? = null
) {
    // With maxSize 120 the card is fixed at 120.dp by 120.dp; with null, sizing is left to the
    // caller's modifier.
    val subModifier = maxSize?.let {
        modifier
            .size(it.dp)
    } ?: modifier

    // highlight is a color resource id, resolved by colorResource below.
    val playerColors = LocalPlayerColors.current

    // aspectRatio(1f, false) keeps height equal to width, trying the width constraints first.
    Card(
        modifier = subModifier
            .aspectRatio(1f, false),
        backgroundColor = colorResource(playerColors.highlight)
    ) {
        // The clickable area covers the padding, so taps on the 8.dp border around the image also
        // trigger onClick.
        Box(
            modifier = modifier
                .clickable(onClick = onClick)
                .padding(8.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // Runs on every recomposition of this content, so it logs once per redraw rather than
            // once per image change.
            Timber.d("CoverImageCard imageSource: $image")
            // Missing image falls back to a transparent placeholder bitmap
            val imageSource = when (image) {
                is MultiSourceImage.BitmapImage -> image.bitmap
                is MultiSourceImage.UrlImage -> image.urlString
                else -> ColorDrawable(Color.TRANSPARENT).toBitmap(100, 100)
            }
            // Coil takes the Bitmap or URL string as data alike; ContentScale.Fit keeps the whole
            // image visible inside the padded box.
            Image(
                painter = rememberImagePainter(
                    data = imageSource,
                    imageLoader = LocalImageLoader.current,
                    builder = {
                        crossfade(200)
                        error(R.drawable.podcast_cover_placeholder_rounded)

                    }
                ),
                contentDescription = stringResource(R.string.descriptionPodcastCoverLarge),
                modifier = modifier.fillMaxSize(),
                contentScale = ContentScale.Fit
            )
        }
    }
}
