/*
 * Registers as a Room open callback that logs each open and then deletes episode_meta rows whose
 * guid is null or empty, so every session starts without them.
 */
package com.sylenia.android.data.room

import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import javax.inject.Singleton
import timber.log.Timber

@Singleton
class FixDbIssuesOnOpenCallback : RoomDatabase.Callback() {

    /**
     * Removes episode meta entries that have no guid.
     */
    override fun onOpen(db: SupportSQLiteDatabase) {
        Timber.d("FixDbIssuesOnOpenCallback - onOpen()")
        db.execSQL("DELETE FROM episode_meta WHERE guid IS NULL OR guid = '';")
    }

}
