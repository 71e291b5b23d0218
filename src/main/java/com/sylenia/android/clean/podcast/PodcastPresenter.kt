/*
 * Drives a podcast screen by resolving which podcast to show from a launching Intent, subscribing
 * to it through PodcastSource, and pushing each result to the attached PodcastView. Calls are
 * expected in order: onCreate attaches the view, fromIntent resolves the id and starts loading,
 * and onDestroy detaches the view and disposes subscriptions. The latest loaded podcast is cached
 * for the share and download actions. Its feed URL feeds the subject behind the viewModel stream.
 * The download choice goes out as a LiveData event, and the dialog's answer comes back through
 * itemSelected.
 */
package com.sylenia.android.clean.podcast

import android.content.Intent

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.jakewharton.rx.replayingShare
import com.sylenia.android.R
import com.sylenia.android.clean.common.LiveDataEvent
import com.sylenia.android.clean.common.usecases.SharingUseCase
import com.sylenia.android.clean.common.util.DeeplinkHelper
import com.sylenia.android.clean.common.util.StringProvider
import com.sylenia.android.data.common.InvalidPodcastId
import com.sylenia.android.data.common.Page
import com.sylenia.android.data.common.PodcastId
import com.sylenia.android.data.common.RemotePodcastId
import com.sylenia.android.data.common.ValidPodcastId
import com.sylenia.android.domain.PodcastSource
import com.sylenia.android.domain.usecases.DownloadLatestEpisodes
import com.sylenia.android.feeds.Podcast
import com.sylenia.android.gui.dialogs.ListSelectionDialogFragment

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.PublishSubject

import javax.inject.Inject

import timber.log.Timber

class PodcastPresenter @Inject constructor(
    private val podcastSource: PodcastSource,
    private val sharingUseCase: SharingUseCase,
    private val downloadLatestEpisodes: DownloadLatestEpisodes,
    private val stringProvider: StringProvider
) : ListSelectionDialogFragment.SingleChoiceDialogSelectionListener {

    /**
     * Set in onCreate and cleared in onDestroy; every call goes through ?. so results arriving
     * after detach are dropped.
     */
    private var view: PodcastView? = null

    /**
     * Holds share-intent subscriptions only.
     */
    private val disposeBag = CompositeDisposable()

    /**
     * Kept separate from disposeBag so each load can replace the previous podcast subscription.
     */
    private var podcastDisposable: Disposable? = null

    private val feedUrlSubject = PublishSubject.create<String>()

    /**
     * Emits one ViewModel per loaded feed URL and skips repeats of the same URL; replayingShare
     * keeps a single upstream subscription and replays the latest value to late subscribers.
     */
    val viewModel: Flowable<ViewModel> = feedUrlSubject.map { url -> ViewModel(url)}
        .distinctUntilChanged()
        .toFlowable(BackpressureStrategy.LATEST)
        .replayingShare()

    /**
     * True when the intent asks for it, or when the podcast was resolved from a URL or iTunes id
     * instead of a parcelled id.
     */
    var descriptionFirst = false
        private set

    var podcastId: ValidPodcastId? = null
        private set

    private var podcast: Podcast? = null

    fun onCreate(view: PodcastView) {
        this.view = view
    }

    /**
     * Cancels both share work and the podcast load so no callbacks arrive after the view is gone.
     */
    fun onDestroy() {
        this.view = null
        this.disposeBag.clear()
        this.podcastDisposable?.dispose()
    }

    fun fromIntent(intent: Intent?, view: PodcastView) {
        // Read before resolving the id, because the fallback in podcastIdFromIntent may overwrite
        // it with true.
        descriptionFirst = intent?.extras?.getBoolean("extra_podcast_desc_first", false) ?: false

        val data = intent?.data
        // Episode deep links are handed to the view and no podcast is loaded.
        if (data != null && DeeplinkHelper.isEpisodeDeeplink(data)) {
            view.openEpisodeDetails(data) // let the view navigate to the episode details
            return
        }

        // An invalid id leaves podcastId unchanged and starts no load.
        when (val id = podcastIdFromIntent(intent)) {
            is ValidPodcastId -> {
                this.podcastId = id
                loadPodcast()
            }
            InvalidPodcastId -> Unit
        }
    }

    /**
     * Prefers a parcelled ValidPodcastId extra. Otherwise it builds an id from a feed URL and an
     * iTunes id, each read from extras first and then from the deep link. It returns
     * InvalidPodcastId when PodcastId.from yields null.
     */
    private fun podcastIdFromIntent(intent: Intent?): PodcastId {
        return if (intent == null) {
            InvalidPodcastId
        } else {
            val id = intent.getParcelableExtra<ValidPodcastId?>("podcast_id")

            id ?: run {
                val itunesId = getItunesIdFromDeeplink(intent)
                val url = getPodcastUrlFromIntent(intent)

                this.descriptionFirst = true

                PodcastId.from(url, itunesId) ?: InvalidPodcastId
            }
        }
    }

    fun reload() {
        loadPodcast()
    }

    /**
     * Reports through the view set in onCreate, not the one passed to fromIntent. With no
     * podcastId, the loading indicator stays on and an error is shown.
     */
    private fun loadPodcast() {
        view?.loading(true)

        podcastId?.let { podcastId ->
            val flowable = this.podcastSource.podcastById(podcastId)

            // Disposes the earlier subscription so a reload never leaves two streams updating the
            // view.
            this.podcastDisposable?.dispose()
            this.podcastDisposable = flowable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handlePodcastUpdate, this::handlePodcastSummaryError)
        } ?: run {
            view?.showError(R.string.msg_error_loading_podcast, null)
        }
    }

    /**
     * An Rx error ends the subscription, so only reload starts loading again.
     */
    private fun handlePodcastSummaryError(error: Throwable) {
        view?.loading(false)
        Timber.d(error, "Error loading podcastAndEpisodes with id $podcastId")
        FirebaseCrashlytics.getInstance().recordException(error)
        FirebaseCrashlytics.getInstance().log("Error loading podcastAndEpisodes with id $podcastId")

        view?.showError(R.string.msg_error_loading_podcast, error)
    }

    /**
     * Runs for every emission of the podcast stream, so the view may be updated many times. A
     * failed Result shows an error but keeps the subscription alive.
     */
    private fun handlePodcastUpdate(data: Result<Podcast>) {
        if (data.isSuccess) {
            val podcast = data.getOrThrow()

            // update view with the loaded podcast
            feedUrlSubject.onNext(podcast.url)
            this.podcast = podcast
            view?.setPodcast(podcast)
        } else {
            view?.showError(R.string.msg_error_loading_podcast, data.exceptionOrNull())
        }

        view?.loading(false)
    }

    /**
     * An explicit podcast_url extra wins over the deep link.
     */
    private fun getPodcastUrlFromIntent(intent: Intent?): String? {
        return if (intent == null) {
            null
        } else {
            val url = intent.getStringExtra("podcast_url")
            val data = intent.data

            if (url == null && data != null) {
                DeeplinkHelper.parseFeedUrlFromDeeplink(data)
            } else {
                url
            }
        }
    }

    private fun getItunesIdFromDeeplink(intent: Intent?): String? {
        if (intent == null) {
            return null
        }

        val idFromExtra = intent.extras?.getString("podcast_itunes_id", null)

        return if (idFromExtra != null) {
            idFromExtra
        } else {
            if (intent.data == null) {
                null
            } else {
                DeeplinkHelper.parseITunesIdFromDeeplink(intent.data!!)
            }
        }
    }

    /**
     * Does nothing until a podcast has loaded.
     */
    fun share() {
        podcast?.run {
            sharingUseCase.createShareIntent(this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { result ->
                        if (view != null) {
                            view?.startIntent(result)
                        }
                    }, { e ->
                        Timber.e(e, "Error creating share intent: ${e.localizedMessage}")
                    }).addTo(disposeBag)
        }
    }

    fun downloadExtraEpisodes() {
        val options = listOf(
            stringProvider.getString(R.string.podcast_download_latest_n, "5"),
            stringProvider.getString(R.string.podcast_download_latest_n, "10"),
            stringProvider.getString(R.string.podcast_download_latest_n, "25"),
            stringProvider.getString(R.string.podcast_download_latest_n, "100")
        )

        val itemCount = podcast?.itemCount ?: 0
        // Uses the "max" wording when the podcast has at least as many items as the first page
        // holds; with no podcast loaded the count is 0.
        val title = if (itemCount >= Page.first.count) {
            stringProvider.getString(R.string.podcast_download_latest_count_max, itemCount)
        } else {
            stringProvider.getString(R.string.podcast_download_latest_count, itemCount)
        }

        // The dialog's choice comes back to itemSelected together with this tag.
        mutableDownloadDialogEvent.value = LiveDataEvent(DownloadExtra(title, options, TAG_DOWNLOAD_LATEST_EPISODES))
    }

    override fun itemSelected(index: Int, tag: String) {
        if (tag == TAG_DOWNLOAD_LATEST_EPISODES) {
            podcast?.run {
                val id = RemotePodcastId.from(url, itunesId)!!

                // Indices follow the order of options built in downloadExtraEpisodes, so index 2
                // selects 25. Any other index yields 0 and nothing is downloaded.
                val count = when (index) {
                    0 -> 5
                    1 -> 10
                    2 -> 25
                    3 -> 100
                    else -> 0
                }

                if (count > 0) {
                    downloadLatestEpisodes.execute(id, count)
                }
            }
        }
    }

    private val mutableDownloadDialogEvent = MutableLiveData<LiveDataEvent<DownloadExtra>>()
    val downloadDialogEvent: LiveData<LiveDataEvent<DownloadExtra>> = mutableDownloadDialogEvent

    data class ViewModel(
        val feedUrl: String
    )

    data class DownloadExtra(
        val title: String,
        val options: List<String>,
        val tag: String
    )

    companion object {
        private const val TAG_DOWNLOAD_LATEST_EPISODES = "downloadLatestEpisodes"
    }
}
