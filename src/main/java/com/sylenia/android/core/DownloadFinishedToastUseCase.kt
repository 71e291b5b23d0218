/*
 * Shows a short Toast each time a download finishes, naming the episode that was downloaded. Each
 * finished download id is looked up as a local episode, and its title is formatted into a message
 * string. The message is shown on the main thread. A failed lookup is logged instead of shown.
 */
package com.sylenia.android.core

import android.content.Context
import android.widget.Toast
import com.sylenia.android.R
import com.sylenia.android.clean.common.util.StringProvider
import com.sylenia.android.clean.ktx.mapSuccess
import com.sylenia.android.clean.ktx.mapToResult
import com.sylenia.android.data.common.ValidEpisodeId
import com.sylenia.android.data.repository.DownloadRepository
import com.sylenia.android.data.repository.EpisodeRepository
import com.sylenia.android.feeds.LocalEpisode
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import timber.log.Timber

/**
 * Shows a Toast after a download has finished.
 */
class DownloadFinishedToastUseCase @Inject constructor(private val appContext: Context,
                                                       private val downloadRepository: DownloadRepository,
                                                       private val episodeRepository: EpisodeRepository,
                                                       private val stringProvider: StringProvider) {
    
    /**
     * Holds the download-finished subscription created in init.
     */
    private val disposables = CompositeDisposable()
    
    /**
     * Subscribing here starts the listening as soon as an instance is constructed, without any
     * separate start call.
     */
    init {
        // Each download id is reused as a local episode id. mapToResult turns a failed lookup into
        // a failed result that still reaches onNext. A missing title becomes an empty string in
        // the message.
        downloadRepository.getDownloadFinished()
            .flatMap { downloadId ->
                episodeRepository.episodeByIdOnce(ValidEpisodeId.Local(downloadId))
                    .mapToResult()
                    .toFlowable()
            }
            .mapSuccess { episode: LocalEpisode ->
                stringProvider.getString(R.string.snackbar_download_finished, episode.title ?: "")
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onNext = {
                val snackBarText = it
                if (snackBarText.isSuccess) {
                    val context = appContext.applicationContext
                    // getOrThrow is reached only after the isSuccess check, so it yields the
                    // formatted text here.
                    Toast.makeText(context, snackBarText.getOrThrow(), Toast.LENGTH_SHORT).show()
                }
                else {
                    // Failed lookups are only logged, and no Toast appears for them.
                    Timber.e(snackBarText.exceptionOrNull())
                }
            })
            .addTo(disposables)
        
    }
}
