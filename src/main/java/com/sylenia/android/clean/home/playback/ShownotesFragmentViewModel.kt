/*
 * Turns the current-episode stream from the player view model into three LiveData values for a
 * show-notes screen: title, description, and formatted episode metadata. The init block maps each
 * successful Result into a Triple, drops repeated triples, moves to the main thread, and writes
 * all three values. Failed results are only logged and leave the previous values in place. The
 * subscription is added to disposeBag, so it lasts as long as the view model. Factory builds the
 * view model from an injected StringProvider and a PlayerViewModel handed in by the caller.
 */
package com.sylenia.android.clean.home.playback

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.distinctUntilChanged

import com.sylenia.android.R
import com.sylenia.android.clean.common.util.StringProvider
import com.sylenia.android.clean.common.viewmodel.BaseViewModel
import com.sylenia.android.clean.ktx.mapSuccess
import com.sylenia.android.clean.ktx.observeOnMain
import com.sylenia.android.gui.util.TextFormatting

import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

import java.text.DateFormat

import javax.inject.Inject

import timber.log.Timber

class ShownotesFragmentViewModel @Inject constructor(
    private val stringProvider: StringProvider,
    activityViewModel: PlayerViewModel,
) : BaseViewModel() {

    private val mutableTitle = MutableLiveData<String>()
    /**
     * Observers are notified only when a new title differs from the last one, so re-setting an
     * equal value does nothing.
     */
    val title: LiveData<String> = mutableTitle.distinctUntilChanged()

    private val mutableDescription = MutableLiveData<String>()
    val description: LiveData<String> = mutableDescription.distinctUntilChanged()

    private val mutableEpisodeMeta = MutableLiveData<EpisodeMetaState>()
    val episodeMeta: LiveData<EpisodeMetaState> = mutableEpisodeMeta.distinctUntilChanged()

    init {
        // mapSuccess transforms only the success value of each Result; failures reach onNext,
        // where they are logged.
        activityViewModel.currentEpisode
            .mapSuccess {
                Triple(
                    it.title,
                    it.description,
                    EpisodeMetaState(
                        durationText = TextFormatting.getDurationText(stringProvider, it.duration.toInt()),
                        pubDateText = it.pubDate?.let {
                            stringProvider.getString(
                                R.string.published_on,
                                DateFormat.getDateInstance().format(it))
                        },

                        sizeText = (it.download?.size ?: it.activeDownloadInfo?.expectedSize)
                            ?.let {
                                TextFormatting.getDownloadSizeText(stringProvider, it)
                            }
                    )
                )
            }.distinctUntilChanged()
            .observeOnMain()
            .subscribeBy(onNext = { result ->
                if (result.isSuccess) {
                    // Destructured in Triple order: title, description, metadata.
                    val (mTitle, mDesc, mMeta) = result.getOrThrow()
                    Timber.d("Loaded show notes from episode")
                    mutableDescription.value = mDesc
                    mutableEpisodeMeta.value = mMeta
                    mutableTitle.value = mTitle
                } else {
                    Timber.w(result.exceptionOrNull(), "Error loading episode :(")
                }
            })
            .addTo(disposeBag)
    }

    /**
     * Must stay a data class, since the equality checks above depend on its generated equals.
     */
    data class EpisodeMetaState(
        val durationText: String,
        val pubDateText: String?,
        val sizeText: String?
    )

    class Factory(
        private val dependencies: Dependencies,
        private val activityViewModel: PlayerViewModel
    ) : ViewModelProvider.Factory {
        /**
         * modelClass is ignored and this view model is always returned, so the caller must request
         * ShownotesFragmentViewModel.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return ShownotesFragmentViewModel(
                dependencies.stringProvider,
                activityViewModel
            ) as T
        }

        class Dependencies @Inject constructor(
            val stringProvider: StringProvider
        )
    }
}
