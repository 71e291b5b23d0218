/*
 * Exposes the home screen's view state and one-shot release-notes events, and forwards search play
 * requests to the media session. View state comes from the player state and the playlist size.
 * Release-notes decisions come from the settings stream and are handled on the main thread. The
 * settings subscription lives in a CompositeDisposable that onCleared clears. The state LiveData
 * subscribes to its Flowable only while it has active observers.
 */
package com.sylenia.android.clean.home

import android.content.Context
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.toLiveData
import com.sylenia.android.clean.common.LiveDataEvent
import com.sylenia.android.clean.common.MediaSessionConnection
import com.sylenia.android.data.repository.PlayStateRepository
import com.sylenia.android.data.repository.PlayerState
import com.sylenia.android.data.repository.SettingsRepository
import com.sylenia.android.domain.PlaylistSource
import com.sylenia.android.util.FlitzerConstants
import com.sylenia.android.util.Settings
import com.sylenia.android.util.SystemUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Flowables
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject

class HomeViewModel @Inject constructor(private val dependencies: Dependencies) : ViewModel() {
    private val disposables = CompositeDisposable()

    /**
     * Emits only after both sources have emitted once, then on every later emission of either.
     * distinctUntilChanged drops repeats: a playlist going from 3 to 5 entries keeps
     * isPlaylistEmpty false, so nothing is emitted if playback is unchanged.
     */
    val state: LiveData<HomeViewState> = Flowables.combineLatest(
            dependencies.playerStateRepo.state,
            dependencies.playlistSource.playlistEntryCount)
            .map { it.toViewState() }
            .distinctUntilChanged().toLiveData()

    private val mutableShowReleaseNotes = MutableLiveData<LiveDataEvent<Uri>>()
    val showReleaseNotes: LiveData<LiveDataEvent<Uri>> = mutableShowReleaseNotes

    init {
        // distinctUntilChanged on the (shown version, new install) pair keeps settings changes
        // that touch neither value from running the release-notes check again.
        dependencies.settingsRepository.data
                .map { it.toReleaseNotesPair() }
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onNext = ReleaseNotesObserver())
                .addTo(disposables)
    }

    private fun Pair<PlayerState, Int>.toViewState(): HomeViewState {
        val (playerState, playlistCount) = this
        return HomeViewState(playerState.playbackState.isPlaying, playlistCount == 0)
    }

    private fun SettingsRepository.Value.toReleaseNotesPair() = releaseNotesShownForVersion to isNewInstall

    /**
     * If transportControls is null, the safe call drops the request and nothing is played.
     */
    fun searchAndPlay(query: String?, extras: Bundle?) {
        dependencies.mediaSessionConnection.transportControls?.playFromSearch(query,
                extras)
    }

    /**
     * Stores the current version code as shown, so later checks find an equal major version and
     * skip the notes.
     */
    fun showNotesDismissed() = dependencies.settings.setReleaseNotesShownForVersion(SystemUtil.getVersionCode(dependencies.context))

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }

    private inner class ReleaseNotesObserver : (Pair<Int, Boolean>) -> Unit {
        override fun invoke(versionInfo: Pair<Int, Boolean>) {
            val (shownVersion, isNewInstall) = versionInfo
            // Dividing by 100 compares major versions only. Shown 1203 and current 1301 give 12 <
            // 13, so the notes are shown. Shown 1203 and current 1250 both give 12, so nothing
            // happens.
            val shownMajorVersion = shownVersion / 100
            val currentMajorVersion = SystemUtil.getVersionCode(dependencies.context) / 100

            if (isNewInstall) {
                // We don't want to show release notes on application start if app is newly installed
                // So just remember to never show the notes for current version
                dependencies.settings.setReleaseNotesShownForVersion(SystemUtil.getVersionCode(dependencies.context))
            } else if (shownMajorVersion < currentMajorVersion) {
                mutableShowReleaseNotes.value = LiveDataEvent(FlitzerConstants.Urls.showNotesUri)
            }
        }
    }

    class Dependencies @Inject constructor(val playerStateRepo: PlayStateRepository,
                                           val playlistSource: PlaylistSource,
                                           val mediaSessionConnection: MediaSessionConnection,
                                           val settingsRepository: SettingsRepository,
                                           val settings: Settings,
                                           val context: Context)
}
