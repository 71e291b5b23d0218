/*
 * Turns the player's chapter list and playback state into list rows for display, together with a
 * DiffUtil result for each update, and exposes them through LiveData alongside one-shot intents
 * and errors. The chapter stream feeds updateChapters on the main thread, which stores the
 * deduplicated chapters, the active index and the playing flag. playChapter and previewChapterArt
 * read that stored state, so their indexes refer to the last list that was shown. onResume and
 * onPause only switch how often playback progress is sampled.
 */
package com.sylenia.android.clean.home.playback

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.support.v4.media.session.PlaybackStateCompat
import android.text.TextUtils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DiffUtil

import com.sylenia.android.R
import com.sylenia.android.clean.common.LiveDataEvent
import com.sylenia.android.clean.common.SimpleErrorViewModel
import com.sylenia.android.clean.common.uievents.UIError
import com.sylenia.android.clean.common.util.StringProvider
import com.sylenia.android.clean.home.playback.mapper.ChapterItemViewModelMapper
import com.sylenia.android.clean.home.playback.mapper.ChapterPlaybackInfo
import com.sylenia.android.clean.home.playback.models.ChapterItemViewModel
import com.sylenia.android.clean.home.playback.models.ChapterItemViewModelDiffCallback
import com.sylenia.android.clean.image_preview.ImageActivity
import com.sylenia.android.clean.ktx.mapSuccess
import com.sylenia.android.clean.ktx.withPreviousValue
import com.sylenia.android.data.model.Chapter
import com.sylenia.android.data.model.ChapterList
import com.sylenia.android.domain.usecases.CacheBitmapAsFileUseCase

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Flowables
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import kotlin.Pair
import kotlin.Result

import timber.log.Timber

class ChapterViewModel @Inject constructor(
  private val playerUseCase: PlayerUseCase,
  private val stringProvider: StringProvider,
  private val cacheBitmapAsFileUseCase: CacheBitmapAsFileUseCase
) : ViewModel() {

  /**
   * create ignores modelClass and always builds a ChapterViewModel, so the unchecked cast only
   * holds when that type is requested.
   */
  class Factory @Inject constructor(
    private val playerUseCase: PlayerUseCase,
    private val stringProvider: StringProvider,
    private val cacheBitmapAsFileUseCase: CacheBitmapAsFileUseCase
  ) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
      return ChapterViewModel(playerUseCase, stringProvider, cacheBitmapAsFileUseCase) as T
    }
  }

  private val disposeBag = CompositeDisposable()
  private val resumePauseDisposeBag = CompositeDisposable()
  /**
   * Holds the index of the first active row from the last update, or -1 when no row is active. It
   * is null until the first update arrives.
   */
  private var currentIndex: Int? = null
  private var isPlaying = false
  /**
   * Starts as false, so progress stays throttled until onResume is called.
   */
  private val isResumedSubject: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)

  /**
   * Must stay declared above the init block, because subscribeToChapterInfo reads this initial
   * value with !! to seed the first diff.
   */
  private val mutableChapterList =
    MutableLiveData<Pair<List<ChapterItemViewModel>, DiffUtil.DiffResult?>>(emptyList<ChapterItemViewModel>() to null)
  val chapterList: LiveData<Pair<List<ChapterItemViewModel>, DiffUtil.DiffResult?>> =
    mutableChapterList

  private val mutableIntent =
    MutableLiveData<LiveDataEvent<Intent>>()
  val intent: LiveData<LiveDataEvent<Intent>> = mutableIntent
  private val mutableError = MutableLiveData<LiveDataEvent<UIError>>()
  val error: LiveData<LiveDataEvent<UIError>> = mutableError

  /**
   * Holds the deduplicated chapter list, whose positions match the rows in chapterList.
   */
  private var currentChapters: ChapterList = ChapterList.empty

  init {
    subscribeToChapterInfo()
  }

  override fun onCleared() {
    Timber.d("onCleared")
    super.onCleared()
    disposeBag.clear()
  }

  /**
   * An index outside the current list is ignored. Tapping another chapter seeks to its start.
   * Tapping the active one toggles playback: with currentIndex 2 and isPlaying true,
   * playChapter(2) pauses. Because -1 never equals a valid index, any tap seeks when no row is
   * active.
   */
  fun playChapter(chapterIndex: Int) {
    val chapterToPlay = currentChapters.chapters.getOrNull(chapterIndex) ?: return
    when {
      currentIndex != chapterIndex -> playerUseCase.seekTo(chapterToPlay.startMs, true)
      isPlaying -> playerUseCase.pause()
      else -> playerUseCase.play()
    }
  }

  fun presentUri(url: String) {
    val uri = Uri.parse(url)
    // No intent is emitted when the parsed Uri prints as an empty string.
    if (!TextUtils.isEmpty(uri.toString())) {
      val intent = Intent(Intent.ACTION_VIEW, uri)
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      mutableIntent.value = LiveDataEvent(intent)
    }
  }

  /**
   * A bitmap image is first written to a cached file, then opened by path. A URL image is handed
   * to ImageActivity directly. Both branches yield a Result<Intent>, so one handler covers them.
   */
  fun previewChapterArt(activity: Activity, chapterIndex: Int) {
    val chapter = currentChapters.chapters.getOrNull(chapterIndex) ?: return
    val multiSourceImage = MultiSourceImage.from(chapter.imageUrl, chapter.image) ?: return
    Single.just(multiSourceImage).flatMap { img ->
      when (img) {
        is MultiSourceImage.BitmapImage -> cacheBitmapAsFileUseCase.execute(
          img.bitmap,
          "chapter_art.png"
        ).mapSuccess {
          ImageActivity.withFilePath(activity, it)
        }

        is MultiSourceImage.UrlImage -> Single.just(Result.success(ImageActivity.withMultiSourceImage(activity, img)))
      }
    }.observeOn(AndroidSchedulers.mainThread())
      .subscribeBy(
        onSuccess = { result ->
          when {
            // A failed Result becomes an informational error instead of an intent.
            result.isSuccess -> mutableIntent.value = LiveDataEvent(result.getOrThrow())
            else -> {
              // Uses "-" when the exception is missing or carries no message.
              val message = result.exceptionOrNull()?.localizedMessage ?: "-"
              val errorModel = SimpleErrorViewModel.with(
                stringProvider,
                id = "loadPreviewImage",
                message = stringProvider.getString(
                  R.string.msg_error_details,
                  stringProvider.getString(R.string.msg_error_loading_image), message
                )
              )
              mutableError.value = LiveDataEvent(UIError.Informational(errorModel))
            }
          }
        }
      ).addTo(disposeBag)
  }

  fun onResume() {
    isResumedSubject.onNext(true)
  }

  /**
   * Pausing makes the progress stream switch to throttled sampling.
   */
  fun onPause() {
    isResumedSubject.onNext(false)
    resumePauseDisposeBag.clear()
  }

  private fun chapterFlowable(): Flowable<Pair<List<ChapterItemViewModel>, ChapterList>> {
    val playbackUpdateEnabler =
      playerUseCase.playbackState.map {
        ChapterPlaybackInfo(
          it.position,
          it.state == PlaybackStateCompat.STATE_BUFFERING || it.state == PlaybackStateCompat.STATE_PLAYING
        )
      }

    // While not resumed, playback progress is only taken every few seconds
    val progressFlowable = isResumedSubject.toFlowable(BackpressureStrategy.LATEST)
      .switchMap { isResumed ->
        if (isResumed) playbackUpdateEnabler else playbackUpdateEnabler.throttleFirst(
          5,
          TimeUnit.SECONDS
        )
      }

    // Whenever either the chapters or the progress changes, every chapter is mapped again against
    // the latest position and playing flag. distinctUntilChanged then drops results that equal the
    // previous one.
    return Flowables.combineLatest(
      playerUseCase.currentChapters,
      progressFlowable
    ) { chapters, playbackInfo ->
      ChapterItemViewModelMapper(stringProvider, playbackInfo).mapAll(chapters.chapters) to chapters
    }.map {
      val (chapters, updatedChapters) = it
      // Keep only the first item per id
      val chaptersDistinct =
        chapters.distinctBy(ChapterItemViewModel::id)

      if (chapters.size != chaptersDistinct.size) {
        Timber.w("Duplicate chapter id (startMs) found. Removed.")
      }
      // The chapter list drops the same duplicates, so indexes of the shown items match it.
      chaptersDistinct to ChapterList(updatedChapters.chapters.distinctBy(Chapter::startMs))
    }.distinctUntilChanged()
  }

  /**
   * Each emission is paired with the one before it, seeded with the empty initial rows, so the
   * first diff runs from an empty list. The diff is computed before observeOn, so it runs on the
   * upstream thread rather than the main thread. Move detection is off.
   */
  private fun subscribeToChapterInfo() {
    val firstValue =
      mutableChapterList.value!!.first to currentChapters
    chapterFlowable()
      .withPreviousValue(firstValue).map { (old, nu) ->
        val (oldVMs, _) = old
        val (newVMs, newList) = nu

        val chapterDiff =
          DiffUtil.calculateDiff(
            ChapterItemViewModelDiffCallback(
              oldVMs,
              newVMs
            ), false
          )
        Triple(newVMs, newList, chapterDiff)
      }
      .observeOn(AndroidSchedulers.mainThread()).subscribeBy(
        onNext = { (newVMs, newList, diff) ->
          updateChapters(newVMs, diff, newList)
        },
        onError = { error ->
          Timber.e(error)
        }
      ).addTo(disposeBag)
  }

  private fun updateChapters(
    newVMs: List<ChapterItemViewModel>,
    diff: DiffUtil.DiffResult,
    newList: ChapterList
  ) {
    // The rows are published first. The stored state is updated in the same main-thread call, so a
    // later tap sees indexes that match what was shown.
    mutableChapterList.value = newVMs to diff
    currentChapters = newList
    currentIndex =
      newVMs.indexOfFirst { chapter -> chapter.isActive }
    // Takes the first row marked as currently playing, and is false when there is none.
    isPlaying = newVMs.find { chapter -> chapter.isCurrentlyPlaying }?.isCurrentlyPlaying ?: false
  }
}
