/*
 * Both methods start a database write on the scheduler and return at once; errors are only logged,
 * so callers learn nothing of failures. endPlayLog hands the DAO only the guid and end position,
 * so pairing it with the entry startPlayLog opened is left to the DAO's endLog.
 */
package com.sylenia.android.data.repository

import com.sylenia.android.data.common.ItunesPodcastId
import com.sylenia.android.data.common.ValidEpisodeId
import com.sylenia.android.data.room.AppDatabase
import com.sylenia.android.data.room.PlayLogEntity
import io.reactivex.Scheduler
import java.util.Date
import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber

/**
 * Records locally when and from where an episode was played: a log entry is opened when playback
 * starts and closed with the position where it stops.
 */
@Singleton
class PlayLogRepository @Inject constructor(
    private val scheduler: Scheduler,
    private val database: AppDatabase,
) {

    fun startPlayLog(
        guid: ValidEpisodeId.Local,
        feedUrl: String?,
        startPositionInMillis: Long,
        itunesPodcastId: ItunesPodcastId?,
    ) {
        // The Date() below is created when startPlayLog is called, before the insert runs on the
        // scheduler. The subscription is not kept, so the write cannot be cancelled.
        database.playlogDao()
            .insert(PlayLogEntity(0, guid.guid, itunesPodcastId?.id, feedUrl, Date(), startPositionInMillis, null))
            .subscribeOn(scheduler)
            .subscribe({}, { Timber.e(it, "Error starting play log for $guid") })
    }

    fun endPlayLog(guid: ValidEpisodeId.Local, endPositionInMillis: Long) {
        database.playlogDao()
            .endLog(guid.guid, endPositionInMillis)
            .subscribeOn(scheduler)
            .subscribe({}, { Timber.e(it, "Error ending play log for $guid") })
    }
}
