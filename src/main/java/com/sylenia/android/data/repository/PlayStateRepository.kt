/*
 * Merges the latest media metadata and playback state into one PlayerState stream. Setting either
 * private property recomputes the combined state and pushes it into a BehaviorSubject that starts
 * as PlayerState.none. The state Flowable delivers on the injected scheduler, keeps only the
 * newest value under backpressure and skips repeats of an equal state.
 */
package com.sylenia.android.data.repository

import android.media.session.PlaybackState
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import com.sylenia.android.data.common.ValidEpisodeId
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Scheduler
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PlayStateRepository @Inject constructor(private val scheduler: Scheduler) {

  private val subject = BehaviorSubject.createDefault<PlayerState>(PlayerState.none)

  val state: Flowable<PlayerState> = subject.hide()
    .observeOn(scheduler)
    .toFlowable(BackpressureStrategy.LATEST)
    .distinctUntilChanged()

  private var meta: MediaMetadataCompat? = null
    set(value) {
      field = value
      updatePlayState()
    }

  private var stateCompat: PlaybackStateCompat = PlaybackStateCompat.Builder().apply {
    setState(
      PlaybackState.STATE_NONE,
      0,
      1.0f
    )
  }.build()
    set(value) {
      field = value
      updatePlayState()
    }

  fun updateMediaMetaData(meta: MediaMetadataCompat?) {
    this.meta = meta
  }

  fun updatePlaybackState(state: PlaybackStateCompat) {
    this.stateCompat = state
  }

  private fun updatePlayState() {
    val state = stateCompat
    val meta = meta

    // A real state is published only when the metadata has a non-blank media id and playback is
    // not STATE_NONE. Null metadata, a missing id or an idle player all fall through to none.
    meta?.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)?.let { mediaId ->
      if (mediaId.isNotBlank() && state.state != PlaybackState.STATE_NONE) {
        val validEpisodeId = ValidEpisodeId.Local(mediaId)

        subject.onNext(
          PlayerState(validEpisodeId, PlayState.fromPlaybackStateCompat(state))
        )

        // Returning here keeps the fallback none emission below from overwriting the state just
        // sent.
        return
      }
    }

    subject.onNext(PlayerState.none)
  }
}
