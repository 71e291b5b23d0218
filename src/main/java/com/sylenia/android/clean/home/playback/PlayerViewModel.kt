/*
 * Turns the player use case's Rx streams into LiveData and one shared Flowable for the player
 * screen. Changes to the current episode id drive the loaded episode details, the favorite flag,
 * chapter availability and the request to finish the activity, while style emissions are mirrored
 * into playerStyle. The favorite and share actions each read the current episode once and report
 * failures through genericError. Every subscription is added to disposeBag, and
 * prepareOnForegroundUseCase runs only after the init block has wired them all.
 */
package com.sylenia.android.clean.home.playback

import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.jakewharton.rx.replayingShare
import com.sylenia.android.R
import com.sylenia.android.analytics.AnalyticsHelper
import com.sylenia.android.clean.common.ErrorViewModel
import com.sylenia.android.clean.common.LiveDataEvent
import com.sylenia.android.clean.common.SimpleErrorViewModel
import com.sylenia.android.clean.common.uievents.UIError
import com.sylenia.android.clean.common.usecases.SharingUseCase
import com.sylenia.android.clean.common.util.StringProvider
import com.sylenia.android.clean.common.viewmodel.BaseViewModel
import com.sylenia.android.clean.home.playback.models.PlayerStyle
import com.sylenia.android.clean.ktx.mapSuccess
import com.sylenia.android.clean.ktx.mapToResult
import com.sylenia.android.clean.ktx.observeOnComputation
import com.sylenia.android.clean.ktx.observeOnMain
import com.sylenia.android.data.common.EpisodeId
import com.sylenia.android.data.common.ValidEpisodeId
import com.sylenia.android.domain.usecases.GetPlayerStyleUseCase
import com.sylenia.android.domain.usecases.PrepareOnForegroundUseCase
import com.sylenia.android.feeds.LocalEpisode
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Flowables
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import timber.log.Timber

class PlayerViewModel @Inject constructor(
		prepareOnForegroundUseCase: PrepareOnForegroundUseCase,
		private val playerUseCase: PlayerUseCase,
		private val sharingUseCase: SharingUseCase,
		private val analyticsHelper: AnalyticsHelper,
		private val stringProvider: StringProvider,
		getPlayerStyleUseCase: GetPlayerStyleUseCase) : BaseViewModel() {

	/**
	 * Holds the same dependencies so a ViewModelProvider can build PlayerViewModel with arguments;
	 * create ignores modelClass and always builds a PlayerViewModel.
	 */
	class Factory @Inject constructor(
			private val prepareOnForegroundUseCase: PrepareOnForegroundUseCase,
			private val playerUseCase: PlayerUseCase,
			private val sharingUseCase: SharingUseCase,
			private val analyticsHelper: AnalyticsHelper,
			private val stringProvider: StringProvider,
			private val getPlayerStyleUseCase: GetPlayerStyleUseCase) : ViewModelProvider.Factory {
		override fun <T : ViewModel> create(modelClass: Class<T>): T {
			// The cast is unchecked because create is generic over T, while the built object is
			// always a PlayerViewModel.
			@Suppress("UNCHECKED_CAST")
			return PlayerViewModel(
					prepareOnForegroundUseCase = prepareOnForegroundUseCase,
					playerUseCase = playerUseCase,
					sharingUseCase = sharingUseCase,
					analyticsHelper = analyticsHelper,
					stringProvider = stringProvider,
					getPlayerStyleUseCase = getPlayerStyleUseCase) as T
		}
	}

	/**
	 * Only local ids pass, and repeated ids are dropped, so the details query restarts only on a
	 * real change, with switchMap cancelling the previous one. replayingShare lets all subscribers
	 * share one upstream subscription, and a late subscriber gets the last Result at once.
	 */
	val currentEpisode: Flowable<Result<LocalEpisode>> =
			playerUseCase.currentEpisodeId
					.filter { media -> media is ValidEpisodeId.Local }
					.map { it as ValidEpisodeId.Local }
					.distinctUntilChanged()
					.switchMap { mediaId ->
						playerUseCase
								.episodeDetails(mediaId, true)
								.mapToResult()
					}
					.distinctUntilChanged()
					.replayingShare()

	private val mutableHasChapters: MutableLiveData<Boolean> = MutableLiveData()
	val hasChapters: LiveData<Boolean> = mutableHasChapters

	private val mutableFinishActivity: MutableLiveData<LiveDataEvent<Unit>> = MutableLiveData()
	val finishActivity: LiveData<LiveDataEvent<Unit>> = mutableFinishActivity

	/**
	 * Starts as false, so the UI has a value before any episode is loaded.
	 */
	private val mutableIsFavorite: MutableLiveData<Boolean> = MutableLiveData(false)
	val isFavorite: LiveData<Boolean> = mutableIsFavorite


	private val mutableError: MutableLiveData<LiveDataEvent<UIError>> = MutableLiveData()
	val error: LiveData<LiveDataEvent<UIError>> = mutableError

	private val mutableIntent: MutableLiveData<LiveDataEvent<Intent>> = MutableLiveData()
	val intent: LiveData<LiveDataEvent<Intent>> = mutableIntent

	/**
	 * Shared and replayed for the same reason as currentEpisode: the init block and any outside
	 * subscriber reuse one upstream subscription.
	 */
	val playerStyleSource: Flowable<PlayerStyle> = getPlayerStyleUseCase.execute()
			.distinctUntilChanged()
			.replayingShare()

	private val mutablePlayerStyle: MutableLiveData<PlayerStyle> = MutableLiveData()
	val playerStyle: LiveData<PlayerStyle> = mutablePlayerStyle

	init {

		currentEpisode
				.mapSuccess { media -> media.isFavorite }
				.distinctUntilChanged()
				.observeOnComputation()
				.subscribeBy(
						onNext = { result ->

							if (result.isSuccess) {
								// The value arrives on the computation scheduler, so postValue is
								// used instead of setting value, which is only allowed on the main
								// thread.
								mutableIsFavorite.postValue(result.getOrThrow())
							} else if (result.isFailure) {
								// A failed load is only logged, and isFavorite keeps its last
								// value.
								val throwable = result.exceptionOrNull()
								Timber.e(throwable,
										"Error loading media episode 3: ${throwable?.message}")
							}

						})
				.addTo(disposeBag)

		//finish the activity as soon as there is no valid current episode
		playerUseCase.currentEpisodeId
				.observeOnMain()
				.subscribe({ media ->

					if (media is EpisodeId.Invalid) {
						// An Invalid id emits a one-shot finish event. Any other id resets
						// hasChapters to false until currentChapters reports.
						mutableFinishActivity.value =
								LiveDataEvent(Unit)
					} else {
						mutableHasChapters.value =
								false
					}

				}, { throwable ->

					Timber.e(throwable, "Error loading media meta data 2: ${throwable.message}")

				})
				.addTo(disposeBag)

		// Each chapter list is delayed by 200 ms. A true value written here overrides the false
		// set on an id change only if it arrives after that change.
		playerUseCase.currentChapters
				.delay(200, TimeUnit.MILLISECONDS)
				.map { chapterList -> !chapterList.chapters.isEmpty() }
				.observeOnMain()
				.subscribeBy(
						onError = { throwable ->

							Timber.e(throwable, "Error loading media meta data 3: ${throwable.message}")

						},
						onNext = { hasChapters ->

							mutableHasChapters.value =
									hasChapters

						})
				.addTo(disposeBag)

		// mirror every emitted player style into the LiveData
		playerStyleSource
				.observeOnMain()
				.subscribeBy(
						onNext = { style ->

							mutablePlayerStyle.value =
									style

						}
				)
				.addTo(disposeBag)

		// Runs last, after every subscription above is in place.
		prepareOnForegroundUseCase.execute()
	}

	/**
	 * take(1) followed by firstOrError reads only the current episode and fails if the stream
	 * completes empty. The success branch does nothing, so isFavorite changes only through
	 * currentEpisode emissions.
	 */
	fun favorite() {
		playerUseCase.currentEpisode
				.take(1)
				.firstOrError()
				.flatMap { media -> playerUseCase.toggleFavorite(media) }
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(
						{

						},
						{ throwable ->
							genericError(throwable, "favoriting")
						}
				)
				.addTo(disposeBag)
	}

	/**
	 * The media is paired with its intent because the analytics call needs the episode after the
	 * intent is built.
	 */
	fun share() {
		playerUseCase.currentEpisode
				.take(1)
				.firstOrError()
				.flatMap { media ->
					sharingUseCase.createShareIntent(media).map { intent ->
						Pair(
								media,
								intent
						)
					}
				}
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(
						{ (media, intent) ->

							analyticsHelper.trackShareEpisodeFromPlayer("${media.podcast.url}/${media.episodeId.guid}")

							mutableIntent.value =
									LiveDataEvent(intent)

						},
						{ throwable ->

							genericError(throwable, "sharing")

						}
				)
				.addTo(disposeBag)
	}

	/**
	 * Sets value directly, so callers must already be on the main thread, as favorite and share
	 * are. The id is the action plus "Error", for example "sharingError".
	 */
	private fun genericError(throwable: Throwable, action: String) {
		Timber.e(throwable, "Error $action episode: ${throwable.message}")
		mutableError.value =
				LiveDataEvent(
						UIError.Informational(
								SimpleErrorViewModel.with(
										stringProvider = stringProvider,
										id = "${action}Error",
										message = R.string.msg_error_generic) as ErrorViewModel))
	}

	/**
	 * Delegates to playNextEpisode, so it changes the playing episode, not the style.
	 */
	fun cycleStyles() {
		playNextEpisode()
	}

	private fun playNextEpisode() {
		val episodeId = playerUseCase.currentEpisodeId
		val playList = playerUseCase.playlist.map { playList -> playList.items.map { it.episodeId } }
		// combineLatest waits until both the id and the playlist have emitted, and take(1) acts on
		// that first pair only.
		Flowables.combineLatest(episodeId, playList)
				.take(1)
				.subscribeBy(
						onNext = { pair ->
							val (id, list) = pair
							val currentIndex = list.indexOf(id)
							if (currentIndex > -1) {
								// Wraps around at the end: with 3 items and the current one at
								// index 2, (2 + 1).mod(3) = 0, which picks the first entry. If the
								// id is not in the list, nothing plays.
								val nextIndex = (currentIndex + 1).mod(list.size)
								val nextEpisodeId = list[nextIndex] as ValidEpisodeId.Local
								playerUseCase.playMediaId(nextEpisodeId)
							}
						}
				)
				.addTo(disposeBag)
	}

	/**
	 * Steps through a fixed order. A style not in the list gives indexOf -1, which leads to index
	 * 0, defaultDark. From kids at index 5, (5 + 1).mod(6) = 0, which is defaultDark.
	 */
	private fun doCycleStyles() {
		val styles = listOf(
				PlayerStyle.defaultDark,
				PlayerStyle.mobileLight,
				PlayerStyle.defaultLight,
				PlayerStyle.mobileDark,
				PlayerStyle.nightSky,
				PlayerStyle.kids
		)
		// Requires playerStyle to already hold a value, or !! throws.
		val currentStyle = playerStyle.value!!
		val nextStyle = styles[(styles.indexOf(currentStyle) + 1).mod(styles.size)]
		Timber.d("Nu Player Style: ${nextStyle.name}")
		// Only the LiveData changes, and the next playerStyleSource emission overwrites it.
		mutablePlayerStyle.value = nextStyle
	}

}
