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
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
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
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.google.android.material.composethemeadapter.MdcTheme
import com.sylenia.android.R
import com.sylenia.android.clean.common.LiveDataEvent
import com.sylenia.android.clean.common.review.ReviewHelper
import com.sylenia.android.clean.home.playback.composables.CoverImageCard
import com.sylenia.android.clean.home.playback.composables.EpisodeModifierRow
import com.sylenia.android.clean.home.playback.models.ChapterViewState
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

@OptIn(ExperimentalAnimationApi::class, ExperimentalFoundationApi::class)
class PlayerFragment : BaseFragment(), ConfirmationDialogResult {

    private val activityViewModel: PlayerViewModel by activityViewModels()

    @Inject
    lateinit var viewModelFactoryDeps: PlayerFragmentViewModel.Factory.Dependencies
    /**
     * The factory receives the activity-scoped PlayerViewModel, so this fragment-scoped model can
     * share state with the activity's player while keeping its own lifecycle.
     */
    private val viewModel: PlayerFragmentViewModel by viewModels {
        PlayerFragmentViewModel.Factory(
            viewModelFactoryDeps,
            activityViewModel
        )
    }

    var onTooltipTapped: Pair<PlayerTooltipType?, () -> Unit> = null to {}

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection must run before any view model is created, because the viewModels factory
        // reads viewModelFactoryDeps lazily on first access.
        createComponent(context as AppCompatActivity)
            .inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Disposes the composition when the fragment's view lifecycle is destroyed rather than
            // when the view detaches, so it survives detach/reattach while the fragment view stays
            // alive.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // observeAsState starts as null until the LiveData emits, so nothing is drawn
                // until the first PlayerViewState arrives.
                val playerViewState = viewModel.playerViewState.observeAsState().value
                val configuration = LocalConfiguration.current

                playerViewState?.let {
                    // Both locals derive from the same style, so text using LocalContentColor and
                    // LocalPlayerColors.primary shows the same colour.
                    CompositionLocalProvider(
                        LocalPlayerColors provides playerViewState.playerStyle.customColors,
                        LocalContentColor provides colorResource(
                            id = playerViewState.playerStyle.customColors.primary,
                        )
                    ) {
                        // Every orientation other than landscape, including square or undefined,
                        // is rendered with the portrait layout.
                        when (configuration.orientation) {
                            ORIENTATION_LANDSCAPE ->
                                PlayerContent(
                                    playerViewState = playerViewState,
                                    orientation = ORIENTATION_LANDSCAPE
                                )
                            else ->
                                PlayerContent(
                                    playerViewState = playerViewState,
                                    orientation = ORIENTATION_PORTRAIT
                                )
                        }
                    }
                }
            }
        }
    }

    @Composable
    fun PlayerContent(playerViewState: PlayerViewState, orientation: Int) {
        val context = LocalContext.current
        val layoutDirection = LocalLayoutDirection.current
        // Builds the Material theme from the hosting context's MDC theme, then replaces primary,
        // surface and onSurface with the player style's colours so Material components follow the
        // episode style.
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
                when (orientation) {
                    ORIENTATION_LANDSCAPE ->
                        ConstraintedPlayerContent(
                            imageSource = playerViewState.coverImage,
                            playerEpisodeViewModel = playerViewState.playerEpisodeViewModel,
                            positionAndDurationState = playerViewState.positionAndDurationState,
                            playbackState = playerViewState.playbackState,
                            chapterViewState = playerViewState.chapterViewState,
                            playbackInfoViewModel = playerViewState.playbackInfoViewModel,
                            playerStyle = playerViewState.playerStyle,
                            isLandscape = true,
                        )
                    else ->
                        ConstraintedPlayerContent(
                            imageSource = playerViewState.coverImage,
                            playerEpisodeViewModel = playerViewState.playerEpisodeViewModel,
                            positionAndDurationState = playerViewState.positionAndDurationState,
                            playbackState = playerViewState.playbackState,
                            chapterViewState = playerViewState.chapterViewState,
                            playbackInfoViewModel = playerViewState.playbackInfoViewModel,
                            playerStyle = playerViewState.playerStyle,
                            isLandscape = false,
                        )
                }
            }
        }
    }

    @Composable
    fun ConstraintedPlayerContent(
        imageSource: MultiSourceImage,
        playerEpisodeViewModel: PlayerEpisodeViewModel,
        playbackState: UIPlaybackState,
        positionAndDurationState: PositionAndDurationState,
        chapterViewState: ChapterViewState,
        isLandscape: Boolean,
        playbackInfoViewModel: PlaybackInfoViewModel,
        playerStyle: PlayerStyle,
        modifier: Modifier = Modifier
    ) {
        ConstraintLayout(
            modifier = modifier
                .pointerInput(Unit) {
                    // A drag that ends, or any single drag step moving more than 29 pixels
                    // downward, collapses the player; upward drags (negative amounts) only
                    // collapse through the drag-end callback.
                    detectVerticalDragGestures(onDragEnd = {
                        PlayerViewModel.shared().onCollapse()
                    }) { _, dragAmount ->
                        if (dragAmount > 29) PlayerViewModel.shared().onCollapse()
                    }
                }
                .fillMaxSize()
                .padding(16.dp)
                .animateContentSize(),
        ) {
            // Each reference is a ConstraintLayout anchor; those never passed to constrainAs are
            // left unplaced by this layout.
            val (cover, playbackButtons, constraintTitle, positionBackwards, positionForward, timeToEndDuration,
                chapterTitle, errorDisplay, playbackSpeedTooltip, chapterAutostartTooltip,
                positionAndDurationView,
            ) = createRefs()

            // In landscape the chains spread their members horizontally; positionAndDurationView
            // then relies on fillToConstraints to take the space the chain leaves.
            if (isLandscape) {
                createHorizontalChain(timeToEndDuration, chapterTitle)
                createHorizontalChain(positionBackwards, constraintTitle, positionForward)
            }

            // Cover & Description

            Column(modifier = Modifier
                .fillMaxWidth()
                .then(if (isLandscape) Modifier.width(280.dp) else Modifier)
                .padding(bottom = 32.dp)
                .constrainAs(cover) {
                    // In landscape the cover's top is aligned with constraintTitle's top.
                    if (isLandscape) {
                        top.linkTo(constraintTitle.top)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    } else {
                        // In portrait the cover is pinned to the top edge of the player and
                        // centred horizontally.
                        top.linkTo(parent.top)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    }
                }
            ) {
                // The chapter row is only composed when the view state marks it visible; otherwise
                // the cover moves up into its place.
                if (chapterViewState.isVisible) {
                    PlaybackEpisodeChapter(
                        chapterViewState = chapterViewState,
                        isLandscape = isLandscape,
                        modifier = if (isLandscape) {
                            // Landscape uses a fixed width instead of constraints, because the
                            // chapter title is placed inside the Column rather than in the
                            // ConstraintLayout scope.
                            Modifier.width(280.dp)
                        } else {
                            Modifier
                                .constrainAs(chapterTitle) {
                                    top.linkTo(constraintTitle.top)
                                    start.linkTo(parent.start)
                                    end.linkTo(parent.end)
                                }
                                .padding(top = 16.dp)
                        }
                    )
                }

                CoverImage(
                    image = imageSource,
                    playbackInfoViewModel = playbackInfoViewModel,
                    modifier = 16.dp.let {
                        // Landscape drops the bottom padding to save vertical space; portrait pads
                        // 16dp above and below.
                        if (isLandscape) Modifier.padding(top = it)
                        else Modifier.padding(top = it, bottom = it)
                    },
                    maxSize = if (isLandscape) 144 else null,
                )
            }

            // PlaybackButtons

            PlaybackButtons(
                viewModel,
                playerStyle,
                Modifier.constrainAs(playbackButtons) {
                    // The buttons fill whatever vertical space remains between the cover block and
                    // the position indicator, so they shrink when the cover grows.
                    top.linkTo(cover.bottom)
                    bottom.linkTo(positionAndDurationView.top)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    // fillToConstraints on both axes makes the buttons' size come from these four
                    // links rather than from their own content.
                    width = Dimension.fillToConstraints
                    height = Dimension.fillToConstraints
                }
            )

            // Indicator

            this@PlayerFragment.positionAndDurationView(
                positionAndDurationState = positionAndDurationState,
                modifier = Modifier.constrainAs(positionAndDurationView) {
                    // The indicator is always anchored to the bottom edge; in portrait it is also
                    // centred between the parent's edges.
                    bottom.linkTo(parent.bottom)
                    if (isLandscape) {
                        // Hori-Chain transformed
                        width = Dimension.fillToConstraints
                    } else {
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    }
                }
            )

            // Details

            if (!isLandscape) {
                // Details appear only in portrait, between the indicator and the bottom edge.
                playbackDetails(
                    modifier = Modifier.constrainAs(timeToEndDuration) {
                        bottom.linkTo(parent.bottom)
                        top.linkTo(positionAndDurationView.bottom)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    },
                )
            }

            // Errors & tooltips
            EpisodeErrors(viewModel, modifier = Modifier.constrainAs(errorDisplay) {
                // Errors sit in the band between the top of the player and constraintTitle,
                // stretched to full width.
                top.linkTo(parent.top)
                bottom.linkTo(constraintTitle.top)

                start.linkTo(parent.start)
                end.linkTo(parent.end)
                width = Dimension.fillToConstraints
            }
            )

            // Both tooltips share the same bottom-start anchor; they overlap if shown at the same
            // time.
            PlaybackSpeedTooltip(viewModel, modifier = Modifier.constrainAs(playbackSpeedTooltip) {
                bottom.linkTo(parent.bottom)
                start.linkTo(parent.start)
            })

            ChapterAutostartTooltip(viewModel, modifier = Modifier.constrainAs(chapterAutostartTooltip) {
                bottom.linkTo(parent.bottom)
                start.linkTo(parent.start)
            })
        }
    }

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

    @Composable
    fun CoverImage(
        image: MultiSourceImage,
        playbackInfoViewModel: PlaybackInfoViewModel,
        modifier: Modifier = Modifier,
        maxSize: Int? = null
    ) {
        Box(
            contentAlignment = Alignment.TopStart,
            modifier = modifier
                .padding(start = 32.dp, top = 16.dp, end = 32.dp)
        ) {
            Column(
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                CoverImageCard(
                    image,
                    viewModel::onCoverImageClicked,
                    maxSize = maxSize
                )
                EpisodeModifierRow(playbackInfoModel = playbackInfoViewModel)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The view model is started after the fragment and stopped before it, so it is only active
        // while the fragment is started.
        viewModel.onStart()
    }

    override fun onStop() {
        viewModel.onStop()
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are registered in onViewCreated so they follow the view's lifecycle and are
        // re-registered after the view is recreated.
        observe(viewModel.dialogEvents) { handleDialogEvent(it) }
        observe(viewModel.intent) {
            // A null intent value is ignored.
            it?.let { handleIntent(it) }
        }
    }

    private fun handleDialogEvent(event: LiveDataEvent<PlayerDialog>?) {
        // contentIfNotHandled yields the dialog only once, so a redelivered event after
        // re-observing does not show it again.
        event?.contentIfNotHandled?.let { dialog ->
            when (dialog) {
                PlayerDialog.PlaybackOptions -> displayPlaybackOptions()
                is PlayerDialog.Rating -> presentRatingDialog(dialog.reviewHelper)
                PlayerDialog.PreRating -> presentPreRatingDialog()
            }
        }
    }

    private fun presentPreRatingDialog() {
        // The pre-rating dialog is only shown while the fragment is resumed; otherwise the request
        // is dropped, not queued.
        if (!isResumed) return

        val dialog = ConfirmationDialogFragment.newInstance(
            dialogIdPreRating,
            getString(R.string.dialog_pre_rating_title),
            getString(R.string.dialog_pre_rating_message),
            getString(R.string.dialog_pre_rating_confirm),
            getString(R.string.dialog_pre_rating_cancel),
            this
        )
        // With no attached activity the dialog is silently not shown.
        activity?.supportFragmentManager?.let {
            dialog.show(
                it,
                dialogIdPreRating
            )
        }
    }

    private fun presentRatingDialog(reviewHelper: ReviewHelper) {
        // The start time is passed to the view model once the review flow finishes, so it can tell
        // how long the flow took.
        val startedAt = System.currentTimeMillis()

        reviewHelper.launchReviewFlow(requireActivity()) {
            Timber.d("Finished app review flow.")
            viewModel.ratingUICompleted(startedAt)
        }
    }

    private fun displayPlaybackOptions() {
        // skip if the state has already been saved
        if (parentFragmentManager.isStateSaved) return
        PlaybackOptionsSheet.newInstance().show(parentFragmentManager, "PlaybackOptionsSheet")
    }

    override fun onDialogConfirm(id: String) {
        when (id) {
            // Only the pre-rating id is handled; any other id is ignored.
            dialogIdPreRating -> viewModel.confirmPreRatingDialog(requireActivity())
        }
    }

    override fun onDialogCancel(id: String) {
        when (id) {
            dialogIdPreRating -> viewModel.cancelPreRatingDialog()
        }
    }

    /**
     * Previews use fixed sample values; the position state holds display strings alongside a float
     * progress value.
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
     * Parses the field text as whole minutes, sets the sleep timer, then closes the custom time
     * dialog.
     */
    val onTimeInputOkClick: (TextFieldValue) -> Unit = {
        val fieldValue = Integer.parseInt(it.text)
        viewModel.setSleepTimerMinutes(fieldValue)
        viewModel.dismissCustomSleepTimeDialog()
    }

    companion object {
        const val dialogIdPreRating = "dialogIdPreRating"
        const val dialogIdAfterRating = "dialogIdPreRating"
        /**
         * The fragment takes no arguments, so every instance starts from the shared view model
         * state.
         */
        fun newInstance() = PlayerFragment()
    }
}
