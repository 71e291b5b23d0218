/*
 * Stores playback settings in SharedPreferences and republishes them as a stream. The subject is
 * seeded by reading prefs at construction, so every subscriber gets the current settings at once.
 * update writes through save and then emits what load reads back, so subscribers see the stored
 * values rather than the object passed in.
 */
package com.sylenia.android.data.repository

import android.content.SharedPreferences
import com.sylenia.android.data.model.DataPlaybackSettings
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Scheduler
import io.reactivex.subjects.BehaviorSubject
import java.util.Date
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PlaybackSettingsRepository @Inject constructor(scheduler: Scheduler, private val prefs: SharedPreferences) {

  private val subject = BehaviorSubject.createDefault(load())

  val value: Flowable<DataPlaybackSettings> =
    subject.hide()
      .toFlowable(BackpressureStrategy.LATEST)
      .observeOn(scheduler)

  fun update(nuValue: DataPlaybackSettings) {
    save(nuValue)
    subject.onNext(load())
  }

  private fun save(nuValue: DataPlaybackSettings) {
    // A null sleep timer removes the key instead of storing a value, which load then reads back as
    // no timer.
    prefs.edit().let { editor ->
      nuValue.sleepTimer?.time?.let {
        editor.putLong(Keys.SleepTimer.keyName, it)
      } ?: let {
        editor.remove(Keys.SleepTimer.keyName)
      }

      // With apply, the in-memory prefs change at once and the disk write happens asynchronously,
      // so the load that update runs next already sees the new values.
      editor.putBoolean(
        Keys.SleepAfterEpisode.keyName,
        nuValue.sleepAfterEpisode
      ).putInt(
        Keys.InitialMinutes.keyName,
        nuValue.initialMinutes
      ).apply()
    }

  }

  private fun load(): DataPlaybackSettings {
    // -1 marks a missing key: absent gives -1 and a null timer, while any stored time of 0 or more
    // becomes a Date.
    return prefs.getLong(Keys.SleepTimer.keyName, -1)
      .let { timeInMillis ->
        if (timeInMillis > -1) Date(timeInMillis) else null
      }.let { sleepTimer: Date? ->
        val sleepAfterEpisode = prefs.getBoolean(Keys.SleepAfterEpisode.keyName, false)
        val initialMinutes = prefs.getInt(Keys.InitialMinutes.keyName, 0)

        DataPlaybackSettings(sleepTimer, sleepAfterEpisode, initialMinutes)
      }
  }

  /**
   * These strings are the stored preference keys; renaming one makes previously saved values
   * unreadable.
   */
  enum class Keys(val keyName: String) {
    SleepTimer("playback_settings_sleep_timer"),
    SleepAfterEpisode("playback_settings_sleep_after_episode"),
    InitialMinutes("playback_settings_initial_minutes")
  }
}
