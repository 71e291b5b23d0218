/*
 * Builds the player screen in Compose. The PlayerContentComposable class is a no-argument
 * composable lambda that hands the view state and the configuration's orientation to the
 * fragment's PlayerContent. The top-level function of the same name first draws a background:
 * either the style's image, darkened by a gradient, or the style's surface color. It then shows
 * the cover and the player content side by side in landscape, or the content alone in portrait.
 * After that box it may add the custom sleep time dialog and a tooltip bubble, both driven by the
 * view state.
 */
package com.sylenia.android.clean.home.playback

import android.content.res.Configuration
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.sylenia.android.R
import com.sylenia.android.clean.home.playback.composables.Bubble
import com.sylenia.android.clean.home.playback.composables.TimeInputDialog
import com.sylenia.android.clean.home.playback.models.PlayerStyle
import com.sylenia.android.clean.home.playback.models.PlayerViewState

/**
 * Holds the fragment, state and configuration so the call can be passed wherever a no-argument
 * composable lambda is expected.
 */
class PlayerContentComposable(
    private val fragment: PlayerFragment,
    private val playerViewStateLocal: PlayerViewState,
    private val currentConfig: Configuration
) : @Composable () -> Unit {
    /**
     * Orientation is read from the stored configuration each time this is invoked.
     */
    @Composable
    override fun invoke() {
        fragment.PlayerContent(
            playerViewState = playerViewStateLocal,
            orientation = currentConfig.orientation
        )


    }
}

/**
 * The style picks the background, orientation (a Configuration constant) picks the layout, and the
 * fragment supplies the composables, view model and callbacks.
 */
@Composable
internal fun PlayerContentComposable(
    playerStyle: PlayerStyle,
    playerViewState: PlayerViewState,
    fragment: PlayerFragment,
    orientation: Int,

    ) {

    // When a background image is set, this box is transparent so the image drawn inside shows
    // through. Otherwise the style's surface color resource fills it.
    Box(modifier = Modifier
        .fillMaxSize()
        .background(
            if (playerStyle.backgroundResId != null) Color.Transparent else colorResource(
                playerStyle.customColors.surface
            )
        )) {
        // The image is cropped to cover the whole box. A gradient then covers it, with startY at
        // infinity and endY at 0, so it runs bottom-up from 60% black to transparent.
        if (playerStyle.backgroundResId != null) {
            Image(
                painter = painterResource(id = playerStyle.backgroundResId),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
            // darkens the background image towards the bottom
            Box(
                modifier = Modifier
                    .background(
                        brush = Brush.verticalGradient(
                            listOf(
                                Color.Black.copy(alpha = 0.6f),
                                Color.Transparent
                            ),
                            startY = Float.POSITIVE_INFINITY,
                            endY = 0f
                        )
                    )
                    .fillMaxSize()
            )
        }

        // Any orientation other than landscape, including undefined, takes the portrait branch.
        val isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE

        // The padding keeps the content between the top and bottom spaces from the dimension
        // resources.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    top = dimensionResource(id = R.dimen.playerViewPagerTopSpace),
                    bottom = dimensionResource(id = R.dimen.playerViewPagerBottomSpace)
                )
        ) {

            // Upper bound on the cover size, taken from the style and used only in the landscape
            // cover column.
            val coverMaxSize = playerStyle.coverMaxSizeInDp

            // Weight for the player content. In landscape it is 0.67 beside the 0.33 cover column,
            // splitting the row about one third to two thirds. In portrait it is 1, where the
            // content is alone and takes the full width.
            val percentOfScreenSize = if (isLandscape) 0.67f else 1f

            // Landscape uses two columns: the cover image, then the player content.
            if (isLandscape) {
                // 2 columns: cover image, player content

                Row(
                    modifier = Modifier.fillMaxSize()
                ) {
                    // The 0.33 weight pairs with the 0.67 content weight, and the cover is
                    // centered in its column.
                    Box(
                        modifier = Modifier
                            .weight(0.33f)
                            .fillMaxHeight(),
                        contentAlignment = Alignment.Center
                    ) {
                        // No padding is passed, and the cover is limited to coverMaxSize.
                        fragment.CoverImage(
                            playerViewState.coverImage,
                            playerViewState.playbackInfoViewModel,
                            padding = null,
                            coverMaxSize
                        )
                    }
                    // The row lambda is invoked directly with this RowScope so the content can
                    // apply its weight inside this Row.
                    ConstraintedPlayerContentRow(
                        playerViewState,
                        percentOfScreenSize,
                        fragment,
                        isLandscape,
                        playerStyle
                    )(this)
                }
            } else {
                Row(
                    modifier = Modifier.fillMaxSize()
                ) {
                    // Portrait still wraps the content in a Row so the same RowScope-based content
                    // works, with weight 1 filling the width.
                    ConstraintedPlayerContentRow(
                        playerViewState,
                        percentOfScreenSize,
                        fragment,
                        isLandscape,
                        playerStyle
                    )(this)
                }
            }
        }
    }

    // The dialog is drawn after the main box, so it sits over the player while the view state flag
    // is set.
    if (playerViewState.dialogsAndPopups.showCustomSleepTimeDialog){
        // Dismiss goes through the view model, and OK goes through the fragment's
        // onTimeInputOkClick, tinted with the current accent color.
        TimeInputDialog(
            DismissCustomSleepTimeDialogRef(fragment.viewModel),
            fragment.onTimeInputOkClick,
            colorResource(LocalPlayerColors.current.accent)
        )
    }

    // No bubble is shown while the view state has no tooltip.
    if (playerViewState.toolTip != null){
        // The stored pair is replaced only when its tooltip differs from the current one.
        // Recompositions with an equal tooltip therefore reuse the same TooltipTappedAction, which
        // captured the view state at creation.
        if (fragment.onTooltipTapped.first != playerViewState.toolTip) fragment.onTooltipTapped = playerViewState.toolTip to TooltipTappedAction(fragment, playerViewState)
        // The bubble takes the upper 0.7 of the height.
        Bubble(stringResource(id = playerViewState.toolTip.titleId()), fragment.onTooltipTapped.second,verticalFraction = 0.7f)
    }
}
