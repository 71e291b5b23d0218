/*
 * Hosts the player screen as a Compose view inside a fragment. It collects PlayerViewState from
 * PlayerFragmentViewModel, provides the style's colors through composition locals, and lays out
 * cover, title, chapter controls, seek bar, playback buttons and sleep timer. Taps in the
 * composables go to the view model. Dialog events, errors and intents coming back from it are
 * observed in onViewCreated and turned into the playback options sheet, a review flow or a
 * confirmation dialog. The view model is built from injected dependencies plus the activity-scoped
 * PlayerViewModel, so injection in onAttach must come before the first viewModel access.
 */
package com.sylenia.android.clean.home.playback

import android.content.Context
import android.content.res.Configuration.ORIENTATION_LANDSCAPE
import android.content.res.Configuration.ORIENTATION_PORTRAIT
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.asFlow
import com.google.android.material.composethemeadapter.MdcTheme
import com.sylenia.android.R
import com.sylenia.android.clean.common.LiveDataEvent
import com.sylenia.android.clean.common.handleErrorEvent
import com.sylenia.android.clean.common.review.ReviewHelper
import com.sylenia.android.clean.home.playback.composables.ChapterDisplayAndControl
import com.sylenia.android.clean.home.playback.composables.ControlButtons
import com.sylenia.android.clean.home.playback.composables.CoverImageCard
import com.sylenia.android.clean.home.playback.composables.EpisodeModifierRow
import com.sylenia.android.clean.home.playback.composables.SeekBarControl
import com.sylenia.android.clean.home.playback.composables.SleepTimerControls
import com.sylenia.android.clean.home.playback.models.ChapterViewState
import com.sylenia.android.clean.home.playback.models.PlayerColors
import com.sylenia.android.clean.home.playback.models.DialogsAndPopups
import com.sylenia.android.clean.home.playback.models.PlaybackInfoViewModel
import com.sylenia.android.clean.home.playback.models.PlayerDialog
import com.sylenia.android.clean.home.playback.models.PlayerEpisodeViewModel
import com.sylenia.android.clean.home.playback.models.PlayerStyle
import com.sylenia.android.clean.home.playback.models.PlayerTooltipType
import com.sylenia.android.clean.home.playback.models.PlayerViewState
import com.sylenia.android.clean.home.playback.models.PositionAndDurationState
import com.sylenia.android.clean.home.playback.models.SleepTimerConfig
import com.sylenia.android.clean.home.playback.models.UIPlaybackState
import com.sylenia.android.clean.ktx.observe
import com.sylenia.android.gui.fragments.BaseFragment
import com.sylenia.android.gui.fragments.dialogs.ConfirmationDialogFragment
import com.sylenia.android.gui.fragments.dialogs.ConfirmationDialogFragment.ConfirmationDialogResult
import javax.inject.Inject
import timber.log.Timber

/**
 * Because this is a static local, changing the provided colors recomposes everything below the
 * provider rather than only the readers. Without a provider above, PlayerColors.light is used.
 */
val LocalPlayerColors: ProvidableCompositionLocal<PlayerColors> = staticCompositionLocalOf { PlayerColors.light }

@OptIn(ExperimentalAnimationApi::class, ExperimentalFoundationApi::class)
class PlayerFragment : BaseFragment(), ConfirmationDialogResult {

    /**
     * Scoped to the hosting activity, so its state outlives this fragment; it is handed into this
     * fragment's own view model.
     */
    private val activityViewModel: PlayerViewModel by activityViewModels()

    @Inject
    lateinit var viewModelFactoryDeps: PlayerFragmentViewModel.Factory.Dependencies
    /**
     * Created lazily on first access, which must come after onAttach has set viewModelFactoryDeps,
     * or the lateinit read throws.
     */
    val viewModel: PlayerFragmentViewModel by viewModels {
        PlayerFragmentViewModel.Factory(
            viewModelFactoryDeps,
            activityViewModel
        )
    }

    var onTooltipTapped: Pair<PlayerTooltipType?, () -> Unit> = null to OnTooltipTappedEmpty

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the host activity is not an AppCompatActivity.
        createComponent(context as AppCompatActivity)
            .inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the destruction of the view tree's lifecycle
            // owner, that is, the fragment's view lifecycle.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // The state starts as null until the LiveData emits, so nothing is drawn
                // until the first PlayerViewState arrives.
                val playerViewState = remember { viewModel.playerViewState.asFlow() }.collectAsState(null).value
                // Read inside the composition, so a configuration change such as rotation
                // recomposes with the new value.
                val configuration = LocalConfiguration.current

                playerViewState?.let {
                    // The content color is the style's primary color, so text and icons that do
                    // not set a color inherit it.
                    CompositionLocalProvider(
                        LocalPlayerColors provides playerViewState.playerStyle.customColors,
                        LocalContentColor provides colorResource(
                            id = playerViewState.playerStyle.customColors.primary,
                        )
                    ) {
                        // The trailing () invokes the constructed object inside the providers, so
                        // it sees the style's colors.
                        PlayerContentComposable(this@PlayerFragment, playerViewState, configuration)()
                    }
                }
            }
        }
    }

    /**
     * The previews below call this. It builds a MaterialTheme from the context's MDC theme and
     * overrides primary, surface and onSurface with the style's colors. The !! assertions throw
     * NullPointerException if createMdcTheme returns any part as null.
     */
    @Composable
    fun PlayerContent(playerViewState: PlayerViewState, orientation: Int) {
        val context = LocalContext.current
        val layoutDirection = LocalLayoutDirection.current
        MdcTheme.createMdcTheme(context, layoutDirection).let { (colors, typography, shapes) ->
            MaterialTheme(
                colors = colors!!.copy(
                    primary = colorResource(
                        id = playerViewState.playerStyle.customColors.primary,
                    ),
                    surface = colorResource(id = playerViewState.playerStyle.customColors.surface),
                    onSurface = colorResource(id = playerViewState.playerStyle.customColors.primary)
                ),
                typography = typography!!,
                shapes = shapes!!
            ) {
                PlayerContentComposable(
                    playerStyle = playerViewState.playerStyle,
                    playerViewState = playerViewState,
                    fragment = this@PlayerFragment,
                    orientation = orientation
                )
            }
        }
    }

    /**
     * Shares the vertical space in one ConstraintLayout: a chain spreads the upper items, and a
     * spacer of computed height reserves room for the controls. animateContentSize animates size
     * changes, such as the timer rows appearing.
     */
    @Composable
    fun ConstraintedPlayerContent(
        imageSource: MultiSourceImage?,
        playerEpisodeViewModel: PlayerEpisodeViewModel,
        playbackState: UIPlaybackState,
        positionAndDurationState: PositionAndDurationState,
        chapterViewState: ChapterViewState?,
        isLandscape: Boolean,
        playbackInfoViewModel: PlaybackInfoViewModel,
        playerStyle: PlayerStyle,
        modifier: Modifier = Modifier
    ) {
        ConstraintLayout(
            modifier = modifier
                .fillMaxHeight()
                .padding(horizontal = 16.dp)
                .animateContentSize(),
        ) {
            // Each reference is a ConstraintLayout anchor; controlButtons marks the top of the
            // area the playback buttons and the sleep timer fill down to the bottom edge.
            val (cover, constraintTitle, chapterTitle, positionAndDurationView, controlButtons,
                playbackButtons,
            ) = createRefs()

            // Cover, title, chapter and seek bar are spread from the top down to the controls;
            // the cover's preferred wrap-content height lets it shrink when space runs short.
            createVerticalChain(
                cover, constraintTitle, chapterTitle, positionAndDurationView, controlButtons,
                chainStyle = ChainStyle.SpreadInside
            )

            // Cover & Description

            // In landscape the cover sits in its own column beside this layout, so the box stays
            // empty here.
            Box(
                modifier = Modifier.constrainAs(cover, ConstraintedPlayerContentBlock6),
                contentAlignment = Alignment.Center
            ) {
                // The cover is drawn only in portrait, with its size capped by the style's
                // coverMaxSizeInDp.
                if (!isLandscape) {
                    CoverImage(
                        image = imageSource,
                        playbackInfoViewModel = playbackInfoViewModel,
                        padding = PaddingValues(start = 32.dp, top = 16.dp, end = 32.dp),
                        maxSize = playerStyle.coverMaxSizeInDp,
                    )
                }
            }

            // A null title is shown as empty text, so the title row still takes its place in the
            // chain.
            EpisodeTitle(
                title = playerEpisodeViewModel.title ?: "",
                modifier = Modifier.constrainAs(constraintTitle, ConstraintedPlayerContentBlock7)
            )

            // Previous and next taps go to the view model; the link tap also gets the current
            // chapter state and this fragment. A null chapterViewState is passed through
            // unchanged.
            ChapterDisplayAndControl(
                state = chapterViewState,
                previousChapterTapped = SkipToPreviousChapterRef(viewModel),
                chapterLinkTapped = ChapterLinkClick(chapterViewState, this@PlayerFragment),
                nextChapterTapped = SkipToNextChapterRef(viewModel),
                modifier = Modifier
                    .fillMaxWidth()
                    .constrainAs(chapterTitle, ConstraintedPlayerContentBlock9)
            )

            // Indicator

            SeekBarControl(
                positionAndDurationState = positionAndDurationState,
                playbackState = playbackState,
                modifier = Modifier
                    .fillMaxWidth()
                    .constrainAs(positionAndDurationView, ConstraintedPlayerContentBlock14),
                onValueChange = PrepareSeekToRef(viewModel),
                onValueChangeFinished = PerformSeekRef(viewModel)
            )

            // PlaybackButtons

            // The anchor is as tall as the buttons, plus the sleep timer rows when the style
            // shows them (one row in landscape, two in portrait).
            val controlsHeight = (if (playerStyle.largeControls) 112 else 72) +
                (if (!playerStyle.isSleepTimerVisible) 0 else if (isLandscape) 88 else 144)
            // Reserves the computed height without drawing anything. Large controls in portrait
            // with the timer shown give 112 + 144 = 256 dp; large controls in landscape give 112 +
            // 88 = 200 dp; small controls with the timer hidden give 72 dp.
            Spacer(
                modifier = Modifier
                    .height(controlsHeight.dp)
                    .constrainAs(controlButtons, ConstraintedPlayerContentBlock20)
            )

            // Placed by ControlButtonsConstraints relative to the controlButtons spacer.
            // SpaceEvenly spreads the buttons and the timer rows over the column's height.
            Column(
                modifier = Modifier.constrainAs(playbackButtons, ControlButtonsConstraints(controlButtons)),
                verticalArrangement = Arrangement.SpaceEvenly
            ) {
                // Options, seek and play/pause taps call the view model's methods directly through
                // function references.
                ControlButtons(
                    playbackState = playbackState,
                    customButtonStyles = playerStyle.customButtonStyles,
                    largeControls = playerStyle.largeControls,
                    showPlaybackOptionsTapped = viewModel::showPlaybackOptions,
                    seekBackwardsTapped = viewModel::seekBackward,
                    seekForwardTapped = viewModel::seekForward,
                    playPauseTapped = viewModel::playMedia
                )

                // Gets its configuration from playbackInfoViewModel and its tint from the accent
                // of the colors provided above. Each tap variant is routed to a separate view
                // model reference.
                SleepTimerControls(
                    isVisible = playerStyle.isSleepTimerVisible,
                    isLandscape = isLandscape,
                    sleepTimerConfig = playbackInfoViewModel.sleepTimerConfig,
                    onClickTimeValue = SetSleepTimerMinutesRef(viewModel),
                    onClickCustomValue = CustomSleepTimerDurationRef(viewModel),
                    onCLickAfterEpisode = SetSleepAfterEpisodeRef(viewModel),
                    onClickClear = ClearSleepTimerRef(viewModel),
                    color = colorResource(id = LocalPlayerColors.current.accent)
                )
            }
        }
    }

    /**
     * Titles longer than three lines are cut off with Clip, so no ellipsis is drawn; the text is
     * centered inside a full-width row.
     */
    @Composable
    fun EpisodeTitle(title: String, modifier: Modifier = Modifier) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
            modifier = modifier
                .padding(vertical = 16.dp, horizontal = 0.dp)
                .fillMaxWidth()
        ) {
            Text(
                text = title,
                color = colorResource(id = LocalPlayerColors.current.primary),
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Clip,
                maxLines = 3,
                style = MaterialTheme.typography.body1,
                modifier = Modifier.fillMaxWidth()
            )
        }
    }

    /**
     * A null padding falls back to none. The cover card and the episode modifier row are stacked
     * and centered, and the card gets ToggleCoverImageRef(viewModel) as its tap handler.
     */
    @Composable
    fun CoverImage(
        image: MultiSourceImage?,
        playbackInfoViewModel: PlaybackInfoViewModel,
        padding: PaddingValues?,
        maxSize: Int? = null,
        modifier: Modifier = Modifier
    ) {
        Box(
            contentAlignment = Alignment.TopStart,
            modifier = modifier
                .padding(padding ?: PaddingValues())
        ) {
            Column(
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                CoverImageCard(
                    image,
                    ToggleCoverImageRef(viewModel),
                    maxSize = maxSize
                )
                EpisodeModifierRow(playbackInfoViewModel = playbackInfoViewModel)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The view model is notified after super.onStart and, in onStop, before super.onStop, so
        // its active span lies inside the fragment's started state.
        viewModel.onStart()
    }

    override fun onStop() {
        viewModel.onStop()
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set up per view, so the observers start with the new view after it is recreated.
        observe(viewModel.dialogEvents) { handleDialogEvent(it) }
        observe(viewModel.error) { handleErrorEvent(it, parentFragmentManager, requireContext()) }
        observe(viewModel.intent) {
            // A null intent is ignored.
            it?.let { handleIntent(it) }
        }
    }

    private fun handleDialogEvent(event: LiveDataEvent<PlayerDialog>?) {
        // Only a non-null contentIfNotHandled is acted on; a null event or a null content does
        // nothing.
        event?.contentIfNotHandled?.let { dialog ->
            when (dialog) {
                PlayerDialog.PlaybackOptions -> displayPlaybackOptions()
                is PlayerDialog.Rating -> presentRatingDialog(dialog.reviewHelper)
                PlayerDialog.PreRating -> presentPreRatingDialog()
                // Donation events are consumed without showing anything.
                PlayerDialog.Donation -> Unit
            }
        }
    }

    private fun presentPreRatingDialog() {
        // The event was already consumed in handleDialogEvent, so a dialog skipped here because
        // the fragment is not resumed is not shown later.
        if (!isResumed) return

        val dialog = ConfirmationDialogFragment.newInstance(
            dialogIdPreRating,
            getString(R.string.dialog_pre_rating_title),
            getString(R.string.dialog_pre_rating_message),
            getString(R.string.dialog_pre_rating_confirm),
            getString(R.string.dialog_pre_rating_cancel),
            this
        )
        // The dialog id doubles as the fragment tag. Passing this as the ConfirmationDialogResult
        // lets the buttons call onDialogConfirm or onDialogCancel.
        activity?.supportFragmentManager?.let {
            dialog.show(
                it,
                dialogIdPreRating
            )
        }
    }

    private fun presentRatingDialog(reviewHelper: ReviewHelper) {
        // Taken before the flow starts and passed back to the view model when the flow's
        // completion callback runs.
        val startedAt = System.currentTimeMillis()

        reviewHelper.launchReviewFlow(requireActivity()) {
            Timber.d("Finished app review flow.")
            viewModel.ratingUICompleted(startedAt)
        }
    }

    private fun displayPlaybackOptions() {
        // skip if the state has already been saved
        if (parentFragmentManager.isStateSaved) return
        // The literal tag has the same text as PlaybackOptionsSheet.defaultTag.
        PlaybackOptionsSheet.newInstance().show(parentFragmentManager, "PlaybackOptionsSheet")
    }

    override fun onDialogConfirm(id: String) {
        when (id) {
            // Only the pre-rating id is handled; requireActivity throws IllegalStateException if
            // the fragment is no longer attached.
            dialogIdPreRating -> viewModel.confirmPreRatingDialog(requireActivity())
        }
    }

    override fun onDialogCancel(id: String) {
        when (id) {
            // Other ids are ignored.
            dialogIdPreRating -> viewModel.cancelPreRatingDialog()
        }
    }

    /**
     * Preview of the default light style while buffering, in portrait.
     */
    @Preview(device = Devices.NEXUS_5, showBackground = true)
    @Composable
    fun ComposableContent() {
        val episodeTitle = "Lage der Nation LDN 257"
        val playbackInfoViewModel = PlaybackInfoViewModel(
            true, "1.5x", false, null, true, SleepTimerConfig.initial
        )
        PlayerContent(
            PlayerViewState(
                PositionAndDurationState("12:32", "59:13", 752f, "35:13", "10:09"),
                PlayerEpisodeViewModel(episodeTitle),
                ChapterViewState("Kapitel 1 Titel", null, null, null, false, false),
                null,
                UIPlaybackState.BUFFERING,
                PlayerStyle.defaultLight,
                playbackInfoViewModel,
                DialogsAndPopups.initial,
                null,
            ),
            ORIENTATION_PORTRAIT
        )
    }

    /**
     * Same state as the light preview, rendered with the mobileDark style.
     */
    @Preview(device = Devices.NEXUS_5, showBackground = true)
    @Composable
    fun ComposableContentMobileDark() {
        val episodeTitle = "Lage der Nation LDN 257"
        val playbackInfoViewModel = PlaybackInfoViewModel(
            true, "1.5x", false, null, true, SleepTimerConfig.initial
        )
        PlayerContent(
            PlayerViewState(
                PositionAndDurationState("12:32", "59:13", 752f, "35:13", "10:09"),
                PlayerEpisodeViewModel(episodeTitle),
                ChapterViewState("Kapitel 1 Titel", null, null, null, false, false),
                null,
                UIPlaybackState.BUFFERING,
                PlayerStyle.mobileDark,
                playbackInfoViewModel,
                DialogsAndPopups.initial,
                null,
            ),
            ORIENTATION_PORTRAIT
        )
    }

    /**
     * Preview of the nightSky style while playing, with active timer text set.
     */
    @Preview(device = Devices.NEXUS_5, showBackground = true)
    @Composable
    fun Night() {
        val chapterTitle = "Das ist Kapitel 1"
        val episodeTitle = "Lage der Nation LDN 257"
        val playbackInfoViewModel = PlaybackInfoViewModel(
            true, "1.5x", true, "10:12", true, SleepTimerConfig(true, 0)
        )
        PlayerContent(
            PlayerViewState(
                PositionAndDurationState("12:32", "59:13", 0.3f, null, null),
                PlayerEpisodeViewModel(episodeTitle),
                ChapterViewState(chapterTitle, null, null, null, false, false),
                null,
                UIPlaybackState.PLAYING,
                PlayerStyle.nightSky,
                playbackInfoViewModel,
                DialogsAndPopups.initial,
                null,
            ),
            ORIENTATION_PORTRAIT
        )
    }

    /**
     * Uses a repeated title to show clipping at three lines.
     */
    @Preview(device = Devices.NEXUS_5, showBackground = true)
    @Composable
    fun ComposableContentNightNexus5() {
        val chapterTitle = "Das ist Kapitel 1"
        val episodeTitle = "Lage der Nation LDN 257, " +
            "Lage der Nation LDN 257, Lage der Nation LDN 257, Lage der Nation LDN 257, "
        val playbackInfoViewModel = PlaybackInfoViewModel(
            true, "1.5x", false, null, true, SleepTimerConfig.initial
        )
        PlayerContent(
            PlayerViewState(
                PositionAndDurationState("12:32", "59:13", 0.5f, null, null),
                PlayerEpisodeViewModel(episodeTitle),
                ChapterViewState(chapterTitle, null, null, null, false, false),
                null,
                UIPlaybackState.PLAYING,
                PlayerStyle.defaultLight,
                playbackInfoViewModel,
                DialogsAndPopups.initial,
                null,
            ),
            ORIENTATION_PORTRAIT
        )
    }

    /**
     * The one preview that passes ORIENTATION_LANDSCAPE, so the cover branch in
     * ConstraintedPlayerContent is skipped.
     */
    @Preview(device = Devices.NEXUS_5, showBackground = true)
    @Composable
    fun ComposableContentNightLandscape() {
        val chapterTitle = "Das ist Kapitel 1"
        val episodeTitle = "Lage der Nation LDN 257"
        val playbackInfoViewModel = PlaybackInfoViewModel(
            true, "1.5x", false, null, true, SleepTimerConfig.initial
        )
        PlayerContent(
            PlayerViewState(
                PositionAndDurationState("12:32", "59:13", 752f, null, null),
                PlayerEpisodeViewModel(episodeTitle),
                ChapterViewState(chapterTitle, null, null, null, false, false),
                null,
                UIPlaybackState.PLAYING,
                PlayerStyle.defaultLight,
                playbackInfoViewModel,
                DialogsAndPopups.initial,
                null,
            ),
            ORIENTATION_LANDSCAPE
        )
    }

    /**
     * Integer.parseInt throws NumberFormatException on empty or non-numeric text; the dismiss call
     * after it is then not reached.
     */
    val onTimeInputOkClick: (TextFieldValue) -> Unit = {
        val fieldValue = Integer.parseInt(it.text)
        viewModel.setSleepTimerMinutes(fieldValue)
        viewModel.dismissCustomSleepTimeDialog()
    }

    companion object {
        /**
         * Used as both the confirmation dialog's id and its fragment tag.
         */
        const val dialogIdPreRating = "dialogIdPreRating"
        const val dialogIdAfterRating = "dialogIdPreRating"
        fun newInstance() = PlayerFragment()
    }
}
