/*
 * Publishes the show notes and formatted metadata of the playing episode through two LiveData
 * streams. attach follows the player's current episode id and loads that local episode or, if none
 * was loaded yet, the last played one. loadEpisode replaces the per-episode subscription inside
 * the shared CompositeDisposable and maps each emission to its description and duration, date and
 * size texts. detach clears every subscription, so attach must run again to resume updates.
 */
package com.sylenia.android.clean.home.playback

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.sylenia.android.R
import com.sylenia.android.data.common.ValidEpisodeId
import com.sylenia.android.domain.EpisodeSource
import com.sylenia.android.gui.util.TextFormatting
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import java.text.DateFormat
import javax.inject.Inject
import timber.log.Timber

class ShownotesFragmentPresenter @Inject constructor(
        private val playerUseCase: PlayerUseCase,
        private val episodeSource: EpisodeSource,
        private val context: Context
) {
    private val disposeBag = CompositeDisposable()

    private val mutableDescription = MutableLiveData<String>()
    val description: LiveData<String> = mutableDescription

    private val mutableEpisodeMeta = MutableLiveData<EpisodeMetaState>()
    val episodeMeta: LiveData<EpisodeMetaState> = mutableEpisodeMeta

    /**
     * Once set, attach stops falling back to the last played episode, even after detach and a new
     * attach.
     */
    private var episodeId: ValidEpisodeId.Local? = null

    private var episodeDisposable: Disposable? = null

    fun attach() {
        playerUseCase.currentEpisodeId
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ currentEpisodeId ->
                    val lastPlayedEpisode = playerUseCase.lastPlayedEpisode
                    // A local current id always wins; other ids are ignored unless nothing has
                    // been loaded yet and a last played episode exists.
                    when {
                        currentEpisodeId is ValidEpisodeId.Local ->
                            loadEpisode(currentEpisodeId)
                        episodeId == null && lastPlayedEpisode != null -> loadEpisode(lastPlayedEpisode)
                    }
                }, { e ->
                    Timber.e(e, "Error loading media meta data 1: ${e.message}")
                })
                .addTo(disposeBag)
    }

    fun detach() {
        disposeBag.clear()
    }

    private fun loadEpisode(id: ValidEpisodeId.Local?) {
        if (id == null) return

        this.episodeId = id
        // remove also disposes the old subscription, so only one episode feeds the LiveData at a
        // time.
        episodeDisposable?.let { disposeBag.remove(it) }
        episodeDisposable = episodeSource.localEpisodeById(id, optimized = true)
                .map { it.description to it.let { episode ->
                    val size = episode.download?.size ?: episode.activeDownloadInfo?.expectedSize
                    EpisodeMetaState(
                            durationText = TextFormatting.getDurationText(context, episode.duration.toInt()),
                            pubDateText = episode.pubDate?.let { pDate ->
                                context.getString(R.string.published_on, DateFormat.getDateInstance().format(pDate))
                            },
                            sizeText = size?.let { size -> TextFormatting.getDownloadSizeText(context, size) }
                    )
                } }
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ (shownotes, metaState) ->
                    Timber.d("Loaded show notes from episode")
                    mutableDescription.postValue(shownotes)
                    mutableEpisodeMeta.postValue(metaState)
                }, { e ->
                    Timber.w(e, "Error loading episode :(")
                })
                .addTo(disposeBag)
    }

    /**
     * pubDateText and sizeText are null when the episode has no publication date or no known size.
     */
    data class EpisodeMetaState(
            val durationText: String,
            val pubDateText: String?,
            val sizeText: String?
    )
}
