/*
 * Keeps chapter lists for at most three local episodes in memory and mirrors them to a JSON
 * snapshot file. Each change to the in-memory cache is published as an immutable map through a
 * behavior subject. A separate subscription to that stream writes every later emission to the
 * file. At construction the writer is subscribed before the snapshot is read, and the read's own
 * emission is skipped so the loaded data is not written straight back. onTrimMemory shrinks the
 * cache, and the next emission and file write reflect the smaller set.
 */
package com.sylenia.android.data.repository

import android.content.ComponentCallbacks2
import android.util.LruCache

import com.sylenia.android.clean.ktx.mapSuccess
import com.sylenia.android.data.common.ValidEpisodeId
import com.sylenia.android.data.model.ChapterList
import com.sylenia.android.data.model.ChapterListJsonMapper

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject

import java.io.FileNotFoundException
import java.io.IOException

import javax.inject.Inject
import javax.inject.Singleton

import timber.log.Timber

@Singleton
class ChapterRepository @Inject constructor(private val scheduler: Scheduler,
                                            private val singleScheduler: Scheduler,
                                            private val fileOp: FileOperator,
                                            private val chapterListJsonMapper: ChapterListJsonMapper) {
    private val chapterFilename = "chapter_snapshot.json"
    private val compositeDisposable = CompositeDisposable()
    /**
     * Capacity 3: adding a fourth episode evicts the least recently used one, which then also
     * disappears from the next snapshot written to disk.
     */
    private val chapterMap = LruCache<ValidEpisodeId.Local, ChapterList>(3)
    private val subject = BehaviorSubject.create<Map<ValidEpisodeId.Local, ChapterList>>()

    /**
     * Each access builds a new stream; distinctUntilChanged drops emissions whose map equals the
     * previous one.
     */
    val chapters: Flowable<Map<ValidEpisodeId.Local, ChapterList>>
        get() = subject.hide()
                .toFlowable(BackpressureStrategy.LATEST)
                .observeOn(scheduler)
                .distinctUntilChanged()

    init {
        storeChapterSnapshotsWhenChanged()
        readChapterSnapshot()
    }

    /**
     * An identical list is ignored; otherwise a cached list is merged with the new one, or the new
     * one is stored as is.
     */
    fun addChapters(mediaId: ValidEpisodeId.Local, chapterList: ChapterList) {
        val existing = chapterMap[mediaId]
        if (existing == chapterList) {
            return
        }

        val toPut = existing?.mergeWith(chapterList) ?: chapterList
        chapterMap.put(mediaId, toPut)

        updateChapters()
    }

    private fun storeChapterSnapshotsWhenChanged() {
        chapters.observeOn(scheduler)
                .skip(1)
                .map(chapterListJsonMapper::map)
                .map { json: String ->
                    try {
                        fileOp.writeString(chapterFilename, json)
                        Result.success(Unit)
                    } catch (e: IOException) {
                        Result.failure<Unit>(e)
                    }
                }
                .subscribe { result: Result<Unit> ->
                    if (result.isFailure) {
                        Timber.e(result.exceptionOrNull(), "Error writing chapter json to file.")
                    }
                }.addTo(compositeDisposable)
    }

    /**
     * Reads on the worker scheduler, then applies results on singleScheduler so cache writes from
     * here happen on that scheduler.
     */
    private fun readChapterSnapshot() {
        Single.just(chapterFilename)
                .observeOn(scheduler)
                .map { Result.success(fileOp.readString(it)) }
                .onErrorReturn { e: Throwable -> Result.failure(e) }
                .mapSuccess(chapterListJsonMapper::mapReverse)
                .observeOn(singleScheduler)
                .subscribe { result: Result<Map<ValidEpisodeId.Local, ChapterList>> ->
                    if (result.isSuccess) {
                        val chapters = result.getOrThrow()
                        chapters.forEach { (mediaId: ValidEpisodeId.Local, chapters: ChapterList) -> chapterMap.put(mediaId, chapters) }
                    } else if (result.isFailure) {
                        val e = result.exceptionOrNull()
                        // A missing file is the normal first-run case and is not logged.
                        if (e !is FileNotFoundException) {
                            Timber.e(e, "Error reading chapter json from file.")
                        }
                    }
                    // Runs on success and failure alike, so subscribers always get an initial,
                    // possibly empty, map.
                    updateChapters()
                }.addTo(compositeDisposable)
    }

    private fun updateChapters() {
        // The snapshot copy keeps later cache changes out of an already emitted map.
        subject.onNext(chapterMap.snapshot().toMap())
    }

    /**
     * Critical pressure empties the cache; any other level keeps one episode. No emission happens
     * here, so subscribers see the trimmed map only after the next update.
     */
    fun onTrimMemory(level: Int) {
        if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
            chapterMap.trimToSize(0)
        } else {
            chapterMap.trimToSize(1)
        }
    }
}
