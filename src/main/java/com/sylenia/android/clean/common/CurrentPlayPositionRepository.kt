/*
 * Stores a single "last play position" (an episode guid plus a millisecond offset) in
 * SharedPreferences. Writing a new position replaces the previous one. Reading returns null unless
 * both values are present and valid, and clearing removes both values and returns what was stored.
 */
package com.sylenia.android.clean.common

import android.content.SharedPreferences
import androidx.core.content.edit
import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber

@Singleton
class CurrentPlayPositionRepository @Inject constructor(private val sharedPreferences: SharedPreferences) {

    fun updatePlayPosition(guid: String, positionInMillis: Long) {
        // Negative positions are logged and dropped, leaving any stored position unchanged.
        if (positionInMillis < 0L) {
            Timber.e(IllegalArgumentException("positionInMillis must be >= 0, but was: $positionInMillis"), "positionInMillis must be >= 0, but was: $positionInMillis. guid: $guid")
            return
        }
        // Both keys go into one edit, so they are applied together.
        sharedPreferences.edit {
            putString(KEY_EPISODE_GUID, guid)
            putLong(KEY_POSITION_IN_MS, positionInMillis)
        }
    }

    fun peekPosition(): PlayPosition? {
        val savedGuid = sharedPreferences.getString(KEY_EPISODE_GUID, null)
        // -1 marks a missing position; every value at or above 0 is accepted as real.
        val savedPositionInMillis = sharedPreferences.getLong(KEY_POSITION_IN_MS, -1L)
            // Both values are required: a guid without a position, or a position without a guid,
            // yields null.
            return if (savedGuid != null && savedPositionInMillis > -1L) {
                PlayPosition(savedGuid, savedPositionInMillis)
            } else {
                null
            }
    }

    fun clearPlayPosition(): PlayPosition? {
        // Read before removal so the caller gets the value that was just cleared, or null if none
        // was stored.
        val lastPlayPosition = peekPosition()
        sharedPreferences.edit {
            remove(KEY_EPISODE_GUID)
            remove(KEY_POSITION_IN_MS)
        }
        return lastPlayPosition
    }

    data class PlayPosition(val guid: String, val positionInMillis: Long)

    companion object {
        const val KEY_EPISODE_GUID = "episodeGuid"
        const val KEY_POSITION_IN_MS = "positionInMillis"
    }
}
