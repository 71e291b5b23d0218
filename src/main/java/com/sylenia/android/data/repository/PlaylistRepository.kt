/*
 * Reads and reorders the main playlist held in Room through PlaylistDao. One entity stream feeds
 * mainPlaylist, which converts rows to entries and replays the latest list, plus a guid-keyed map
 * and a separate count. updateMainPlaylist gives each guid its position in the list, so
 * addToMainPlaylist inserts a row and then renumbers the whole list with the new guid in place.
 * The remove methods take one snapshot with take(1) and delete the matching entities.
 */
package com.sylenia.android.data.repository

import com.jakewharton.rx.replayingShare
import com.sylenia.android.clean.common.reactive.map2
import com.sylenia.android.data.common.ValidEpisodeId
import com.sylenia.android.data.model.DataPlaylistEntry
import com.sylenia.android.data.room.AppDatabase
import com.sylenia.android.data.room.PlaylistDao
import com.sylenia.android.data.room.PlaylistEntity
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Scheduler
import java.util.Date
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.internal.toImmutableList

@Singleton
class PlaylistRepository @Inject constructor(
  private val scheduler: Scheduler,
  private val database: AppDatabase
) {
  private val playlistDao = database.playlistDao()

  private val getMainPlaylistEntities = playlistDao.getMainPlaylist()
    .subscribeOn(scheduler)
    .observeOn(scheduler)
    .distinctUntilChanged()

  /**
   * Rows that fromPlaylistEntity turns into null are dropped; replayingShare shares one upstream
   * subscription and replays the last list to late subscribers.
   */
  val mainPlaylist: Flowable<List<DataPlaylistEntry>> = getMainPlaylistEntities
    .map2 { playList ->
      playList.mapNotNull { DataPlaylistEntry.fromPlaylistEntity(it) }
    }
    .replayingShare()

  val mainPlaylistEpisodeIdMap = mainPlaylist.map {
    it.associateBy { it.guid }
  }

  val getMainPlaylistCount = playlistDao.getMainPlaylistCount()
    .observeOn(scheduler)
    .distinctUntilChanged()
    .replayingShare()

  /**
   * Positions are 1-based: for [a, b, c], a gets 1, b 2 and c 3, each with 1 as the first
   * argument. The transaction applies all updates or none, and any failure reaches the Completable
   * as an error.
   */
  fun updateMainPlaylist(episodeIds: List<String>): Completable {
    return Completable.create { emitter ->
      try {
        database.runInTransaction {
          episodeIds.forEachIndexed { index, id ->
            playlistDao.updateUrgencySync(1, id, index + 1)
          }
        }

        emitter.onComplete()
      } catch (e: Exception) {
        emitter.onError(e)
      }
    }.subscribeOn(scheduler).observeOn(scheduler)
  }

  /**
   * Reads the current guids once, inserts a fresh entity for the episode and passes the old list
   * on for renumbering.
   */
  fun addToMainPlaylist(episodeId: ValidEpisodeId.Local, index: Int? = null): Completable =
    getMainPlaylistEntities.observeOn(scheduler).take(1).map { it.mapNotNull { it.episodeGuid } }
      .switchMap { list ->
        val entity = PlaylistEntity(
          0,
          null,
          1,
          1,
          Date(),
          Date(),
          episodeGuid = episodeId.guid
        )

        playlistDao.insert(entity).subscribeOn(scheduler).observeOn(scheduler).map { list }
          .toFlowable()
      }.flatMapCompletable { list ->
        val newList = if (index != null && index < list.size) {
          list.toMutableList().also { internalList ->
            internalList.add(index, episodeId.guid)
          }
        } else {
          list.toMutableList().also { internalList ->
            internalList.add(episodeId.guid)
          }
        }.toImmutableList()

        updateMainPlaylist(newList)
      }

  /**
   * If no entity has this guid, the Completable fails rather than completing.
   */
  fun removeFromMainPlaylist(guid: String): Completable =
    getMainPlaylistEntities.take(1)
      .flatMapCompletable { playList ->
        playList.find { it.episodeGuid == guid }?.let {
          playlistDao.delete(it)
        }
          ?: Completable.error(
            IllegalStateException("Could not remove episode with id $guid from main playlist. Not found.")
          )
      }

  /**
   * Guids with no matching entity are ignored; no matches means delete gets an empty array.
   */
  fun removeFromMainPlaylist(guids: List<String>): Completable =
    getMainPlaylistEntities.take(1)
      .flatMapCompletable { playList ->
        playList.filter { guids.contains(it.episodeGuid) }
          .let {
            playlistDao.delete(*it.toTypedArray())
          }
      }

  /**
   * Blocking variant that reads and deletes on the calling thread.
   */
  fun removeFromMainPlaylistSync(guids: List<String>) =
    playlistDao.getMainPlaylistSync()
      .filter { guids.contains(it.episodeGuid) }
      .let {
        playlistDao.deleteSync(*it.toTypedArray())
      }

}
