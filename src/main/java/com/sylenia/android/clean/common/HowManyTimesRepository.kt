/*
 * Counts occurrences of each CountEvent in SharedPreferences, keyed by the event's toString. It
 * also records, under a "_handled" key, the count at which the event was last handled. Comparing
 * the two values from getCountAndLastHandled shows whether new occurrences arrived since
 * markHandled.
 */
package com.sylenia.android.clean.common

import android.content.SharedPreferences
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class HowManyTimesRepository @Inject constructor(private val sharedPreferences: SharedPreferences) {
  fun increaseCount(event: CountEvent, countUpdated: ((Int) -> Unit)? = null) {
    val key = event.toString()
    // A missing key reads as 0, so the first call stores 1. apply writes asynchronously, while the
    // callback receives the new value at once.
    val newCount = sharedPreferences.getInt(key, 0) + 1
    val edit = sharedPreferences.edit()
    edit.putInt(key, newCount)
    edit.apply()
    countUpdated?.let {
      it(newCount)
    }
  }

  fun getCount(event: CountEvent): Int {
    return sharedPreferences.getInt(event.toString(), 0)
  }

  fun getCountAndLastHandled(
    event: CountEvent,
    countUpdated: ((Int, Int) -> Unit)? = null
  ): Counts {

    val count = sharedPreferences.getInt(event.toString(), 0)
    val handled = sharedPreferences.getInt(handledCountKey(event), 0)
    return Counts(count, handled)
  }

  fun markHandled(event: CountEvent, count: Int) {
    val key = handledCountKey(event)
    val edit = sharedPreferences.edit()
    edit.putInt(key, count)
    edit.apply()
  }

  private fun handledCountKey(event: CountEvent) = "${event}_handled"

  data class Counts(
    val count: Int,
    val handledCount: Int
  )
}
