/*
 * Loads one episode by the episode and podcast ids passed in an intent, turns it into an
 * EpisodeDetailsViewState, and publishes that state, the loading flag, errors, download events and
 * activity intents through LiveData for the screen. fromIntent must run first: it records the ids
 * that reload, toggleCompleted and later loads reuse, while share and navigatoToPodcast need the
 * episode kept by the last successful load. Every Rx subscription goes into one
 * CompositeDisposable, and each new load clears it, cancelling pending share and download work
 * too. The class also serves as the callback for EpisodeActionsPresenter, and all failures pass
 * through showError, which maps each to a UIError kind.
 */
package com.sylenia.android.clean.episode

import android.content.Context
import android.content.Intent

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.distinctUntilChanged

import com.sylenia.android.R
import com.sylenia.android.clean.common.LiveDataEvent
import com.sylenia.android.clean.common.SimpleErrorViewModel
import com.sylenia.android.clean.common.uievents.DownloadEvent
import com.sylenia.android.clean.common.uievents.EnabledState
import com.sylenia.android.clean.common.uievents.UIError
import com.sylenia.android.clean.common.usecases.SharingUseCase
import com.sylenia.android.clean.common.util.StringProvider
import com.sylenia.android.clean.home.common.NoConnectionException
import com.sylenia.android.clean.home.common.views.EpisodeActionsPresenter
import com.sylenia.android.clean.home.playback.PlayerUseCase
import com.sylenia.android.clean.podcast.PodcastActivity
import com.sylenia.android.core.PodcastUseCase
import com.sylenia.android.data.common.EpisodeId
import com.sylenia.android.data.common.InvalidPodcastId
import com.sylenia.android.data.common.PodcastId
import com.sylenia.android.data.common.ValidEpisodeId
import com.sylenia.android.data.common.ValidPodcastId
import com.sylenia.android.domain.EpisodeEditor
import com.sylenia.android.domain.EpisodeSource
import com.sylenia.android.feeds.EpisodeState
import com.sylenia.android.feeds.LocalEpisode
import com.sylenia.android.storage.PodcastContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

import java.io.IOException

import javax.inject.Inject

import kotlin.Pair

/**
 * playerUseCase is not stored; it is only handed to the actions presenter.
 */
class EpisodeViewModel @Inject constructor(
    private val podcastUseCase: PodcastUseCase,
    private val sharingUseCase: SharingUseCase,
    private val episodeSource: EpisodeSource,
    private val context: Context,
    playerUseCase: PlayerUseCase,
    private val episodeEditor: EpisodeEditor,
    private val stringProvider: StringProvider
) : ViewModel(), EpisodeActionsPresenter.EpisodeActionsCallback {

    /**
     * Holds the same dependencies as the view model so it can be built through ViewModelProvider.
     */
    class Factory @Inject constructor(
        private val podcastUseCase: PodcastUseCase,
        private val sharingUseCase: SharingUseCase,
        private val episodeSource: EpisodeSource,
        private val context: Context,
        private val playerUseCase: PlayerUseCase,
        private val episodeEditor: EpisodeEditor,
        private val stringProvider: StringProvider
    ) : ViewModelProvider.Factory {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: java.lang.Class<T>): T {
            // Returns an EpisodeViewModel for any modelClass, which is why the unchecked cast is
            // suppressed.
            return EpisodeViewModel(
                podcastUseCase,
                sharingUseCase,
                episodeSource,
                context,
                playerUseCase,
                episodeEditor,
                stringProvider
            ) as T
        }
    }

    /**
     * Stays null until the first successful load; share and navigatoToPodcast report errors while
     * it is null.
     */
    private var episode: LocalEpisode? = null
    /**
     * Both ids start invalid and are replaced only by subscribeEpisode, so reload before any valid
     * load ends in the fatal error path.
     */
    private var episodeId: EpisodeId = EpisodeId.Invalid
    private var podcastId: PodcastId = InvalidPodcastId

    /**
     * Cleared both by onCleared and by each new subscribeEpisode.
     */
    private val disposeBag = CompositeDisposable()

    private val mutableIsLoading = MutableLiveData(false)
    /**
     * distinctUntilChanged drops repeats, so posting false twice reaches observers once.
     */
    val isLoading = mutableIsLoading.distinctUntilChanged()

    private val mutableShowError = MutableLiveData<LiveDataEvent<UIError>>()
    val showError: LiveData<LiveDataEvent<UIError>> = mutableShowError

    private val mutableActionsEnabledState = MutableLiveData<LiveDataEvent<EnabledState>>()
    val changeActionsEnabledState = mutableActionsEnabledState.distinctUntilChanged()

    private val mutableDownloadEvent = MutableLiveData<LiveDataEvent<DownloadEvent>>()
    val downloadEvent: LiveData<LiveDataEvent<DownloadEvent>> = mutableDownloadEvent

    private val mutableShowPlayerAction = MutableLiveData<LiveDataEvent<Int>>()
    val showPlayerAction: LiveData<LiveDataEvent<Int>> = mutableShowPlayerAction

    private val mutableStartActivity = MutableLiveData<LiveDataEvent<Intent>>()
    val startActivity = mutableStartActivity.distinctUntilChanged()

    private val mutableViewModel = MutableLiveData<EpisodeDetailsViewState>()
    /**
     * Carries the details view state; equal consecutive states are not re-emitted.
     */
    val viewModel = mutableViewModel.distinctUntilChanged()


    /**
     * Passes this as the callback, so the presenter's results come back through disableActions,
     * enableActions, showPlayer, showError and the download methods.
     */
    val actionsPresenter: EpisodeActionsPresenter =
        EpisodeActionsPresenter(podcastUseCase, playerUseCase, this, stringProvider)

    override fun onCleared() {
        super.onCleared()

        disposeBag.clear()
    }

    fun fromIntent(intent: Intent?) {
        // A null intent or a missing extra gives null here, which tryToSubscribeToEpisode treats
        // as invalid.
        val episodeId = intent?.extras?.getParcelable<ValidEpisodeId>("episode_id")
        val podcastId = intent?.extras?.getParcelable<ValidPodcastId>("podcast_id")
        tryToSubscribeToEpisode(episodeId, podcastId)
    }

    fun reload() {
        tryToSubscribeToEpisode(episodeId, podcastId)
    }

    fun share() {
        // Copied to a local so the null check smart-casts.
        val ep = episode
        if (ep == null) {
            showError(
                null,
                EpisodeDetailsException.ShortlinkCreationFailed("Episode is null", null)
            )
            return
        }

        // On success the share intent is posted as a start-activity event; any error is wrapped as
        // ShortlinkCreationFailed, so showError shows it as informational with the cause's
        // message.
        sharingUseCase.createShareIntent(ep)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onCreateShareIntentCompleted) { error ->
                showError(
                    null,
                    EpisodeDetailsException.ShortlinkCreationFailed(
                        "Error creating share intent: " + error.localizedMessage,
                        error
                    )
                )
            }.addTo(disposeBag)
    }

    private fun onCreateShareIntentCompleted(intent: Intent) {
        mutableStartActivity.postValue(LiveDataEvent(intent))
    }

    private fun subscribeEpisode(episodeId: ValidEpisodeId, podcastId: ValidPodcastId) {
        // The ids are saved before the clear so that reload can resubscribe even if this load
        // fails.
        this.episodeId = episodeId
        this.podcastId = podcastId
        // Disposes the previous episode subscription and any pending share or download work before
        // starting a new one.
        disposeBag.clear()
        mutableIsLoading.postValue(true)
        // Each emission is paired with its view state before switching to the main thread, so
        // episodeUpdated gets both in one value.
        episodeSource.fullEpisodeById(episodeId, podcastId)
            .map { Pair(EpisodeDetailsViewState.from(it, stringProvider), it) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::episodeUpdated, this::episodeError)
            .addTo(disposeBag)
    }

    private fun tryToSubscribeToEpisode(episodeId: EpisodeId?, podcastId: PodcastId?) {
        // Safe casts turn both null and invalid ids into null.
        val validEpisodeId = episodeId as? ValidEpisodeId
        val validPodcastId = podcastId as? ValidPodcastId

        val valid = validEpisodeId != null && validPodcastId != null

        if (valid) {
            subscribeEpisode(episodeId as ValidEpisodeId, validPodcastId as ValidPodcastId)
        } else {
            // Missing ids are reported as Fatal, unlike load failures, which reach showError and
            // are mostly retryable.
            val errorVm = SimpleErrorViewModel.with(
                context,
                "subToEpisode",
                R.string.msg_error_loading_episode
            )
            mutableShowError.postValue(LiveDataEvent(UIError.Fatal(errorVm)))
        }
    }

    private fun episodeUpdated(data: Pair<EpisodeDetailsViewState, LocalEpisode>) {
        // Kept so share and navigatoToPodcast use the latest emitted episode.
        episode = data.second
        mutableViewModel.postValue(data.first)
        mutableIsLoading.postValue(false)
    }

    private fun episodeError(error: Throwable) {
        // Loading is turned off first so the spinner stops before the error is shown.
        mutableIsLoading.postValue(false)
        showError(null, error)
    }

    override fun disableActions(episodeId: ValidEpisodeId) {
        mutableActionsEnabledState.postValue(LiveDataEvent(EnabledState(episodeId, false)))
    }

    override fun enableActions(episodeId: ValidEpisodeId) {
        mutableActionsEnabledState.postValue(LiveDataEvent(EnabledState(episodeId, true)))
    }

    /**
     * The delay from the presenter is forwarded unchanged.
     */
    override fun showPlayer(delay: Int) {
        mutableShowPlayerAction.postValue(LiveDataEvent(delay))
    }

    override fun showError(message: String?, error: Throwable) {
        // NoConnectionException or IOException gives a retryable no-network error,
        // InvalidPodcastIdException and ShortlinkCreationFailed give informational errors, and
        // anything else gives a retryable generic error.
        val uiError = if (error is NoConnectionException || error is IOException) {
            UIError.Retryable(
                SimpleErrorViewModel.with(
                    context,
                    "errorIOException",
                    R.string.msg_error_no_network_connectivity
                )
            )
        } else if (error is EpisodeDetailsException.InvalidPodcastIdException) {
            UIError.Informational(
                SimpleErrorViewModel.with(
                    context,
                    "invalidPodcastEx",
                    R.string.msg_error_loading_podcast
                )
            )
        } else if (error is EpisodeDetailsException.ShortlinkCreationFailed) {
            // Formats the share-link text plus the cause's message; sharing with no loaded episode
            // has a null cause, so the detail part is empty.
            val msg = context.getString(
                R.string.msg_error_details,
                context.getString(
                    R.string.msg_error_share_create_link
                ),
                if (error.cause == null) "" else error.cause?.localizedMessage ?: ""
            )

            UIError.Informational(
                SimpleErrorViewModel.with(
                    context,
                    "shortLinkFailed",
                    msg
                )
            )
        } else {
            UIError.Retryable(
                SimpleErrorViewModel.with(
                    context,
                    "anyError",
                    R.string.msg_error_please_try_again
                )
            )
        }
        mutableShowError.postValue(LiveDataEvent(uiError))
    }

    /**
     * The failed and paused events carry the local episode id and the presenter's message.
     */
    override fun showDownloadFailed(episodeId: ValidEpisodeId.Local, message: String) {
        mutableDownloadEvent.postValue(
            LiveDataEvent(
                DownloadEvent.Failed(episodeId, message)
            )
        )
    }

    override fun showDownloadPaused(episodeId: ValidEpisodeId.Local, message: String) {
        mutableDownloadEvent.postValue(
            LiveDataEvent(
                DownloadEvent.Paused(
                    episodeId,
                    message
                )
            )
        )
    }

    fun navigatoToPodcast(episodeActivity: EpisodeActivity) {
        // Takes the podcast id from the loaded episode rather than from the podcastId field.
        val podId = episode?.podcastId
        if (podId == null) {
            showError(
                null,
                EpisodeDetailsException.InvalidPodcastIdException
            )
        } else {
            val intent = PodcastActivity.withId(episodeActivity, podId)
            mutableStartActivity.postValue(LiveDataEvent(intent))
        }
    }

    fun retryDownload(episodeId: ValidEpisodeId.Local) {
        // Only a failure is shown here, through showError. Tied to disposeBag, so a later
        // subscribeEpisode or onCleared cancels it.
        podcastUseCase.downloadEpisode(episodeId, PodcastContract.DownloadType.USER)
            .subscribe({}, { error -> showError(null, error) })
            .addTo(disposeBag)
    }

    /**
     * Looks the episode up first because removeDownload needs the episode itself, not its id;
     * errors from either step go to showError.
     */
    fun removeDownload(episodeId: ValidEpisodeId.Local) {
        podcastUseCase.episodeById(episodeId)
            .flatMap { episode ->
                podcastUseCase.removeDownload(episode)
            }
            .subscribe({}, { error -> showError(null, error) })
            .addTo(disposeBag)
    }

    fun toggleCompleted() {
        // Returns silently if no valid ids have been recorded yet.
        val epId = episodeId as? ValidEpisodeId ?: return
        val podId = podcastId as? ValidPodcastId ?: return

        // Toggles COMPLETED through the editor; the result is not observed here.
        episodeEditor.toggleState(epId, podId, EpisodeState.COMPLETED)
    }
}
