/*
 * Moves PlaylistEntity rows in and out of the `playlist` table and serves the ordered main
 * playlist. Writes go through an insertion adapter, a deletion adapter and one shared UPDATE
 * statement, all built once in the constructor and reused for every call. Each write runs in its
 * own transaction, which is marked successful only after the statement returns, so a thrown error
 * rolls it back. Reads join `episode_meta` and `episodes` to filter and order entries, and turn
 * each cursor row into an entity through one private converter. The Rx forms do their work only on
 * subscription and re-run when a watched table changes; the Sync forms run on the calling thread.
 */
package com.sylenia.android.data.room;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO for the `playlist` table. Each row links an episode guid (`episode_guid`) to a playlist
 * id and holds its position in `urgency`.
 */
public final class PlaylistDao_Impl extends PlaylistDao {
  /**
   * Every adapter, shared statement and query of this class runs on this one database, so they all
   * share its transactions and invalidation tracking.
   */
  private final RoomDatabase __db;

  /**
   * Its bind indexes 1 to 8 follow the column order written in the INSERT text, so changing the
   * order in one place alone puts values into the wrong columns. INSERT OR ABORT makes a
   * constraint clash fail the insert instead of replacing a row.
   */
  private final EntityInsertionAdapter<PlaylistEntity> __insertionAdapterOfPlaylistEntity;

  /**
   * One converter instance serves both directions: Dates become stored longs on write and come
   * back as Dates on read. A null from it is bound as SQL NULL.
   */
  private final RoomDatabaseTypeConverter __roomDatabaseTypeConverter = new RoomDatabaseTypeConverter();

  /**
   * Only the entity's `_id` is bound, so the other fields of a passed entity play no part. An id
   * that matches no row deletes nothing and raises no error.
   */
  private final EntityDeletionOrUpdateAdapter<PlaylistEntity> __deletionAdapterOfPlaylistEntity;

  /**
   * The statement is compiled once and handed out by acquire. Every use must end with release, and
   * all parameters are bound again on each call.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateUrgencySync;

  public PlaylistDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPlaylistEntity = new EntityInsertionAdapter<PlaylistEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `playlist` (`_id`,`podcast_id`,`playlist_id`,`urgency`,`created_at`,`modified_at`,`extension`,`episode_guid`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlaylistEntity value) {
        // Bound with no null branch. A value of 0 reaches nullif in the SQL and is stored as NULL.
        stmt.bindLong(1, value.getId());
        if (value.getPodcastId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getPodcastId());
        }
        if (value.getPlaylistId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getPlaylistId());
        }
        if (value.getUrgency() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getUrgency());
        }
        // Dates are converted before binding. When the converter returns null the column gets NULL
        // rather than a number.
        final Long _tmp = __roomDatabaseTypeConverter.dateToTimestamp(value.getCreatedAt());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
        final Long _tmp_1 = __roomDatabaseTypeConverter.dateToTimestamp(value.getModifiedAt());
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_1);
        }
        if (value.getExtension() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getExtension());
        }
        if (value.getEpisodeGuid() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getEpisodeGuid());
        }
      }
    };
    this.__deletionAdapterOfPlaylistEntity = new EntityDeletionOrUpdateAdapter<PlaylistEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `playlist` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlaylistEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfUpdateUrgencySync = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE playlist SET urgency = ? WHERE playlist_id = ? AND episode_guid = ?";
        return _query;
      }
    };
  }

  /**
   * Emits the new row id. An id of 0 is bound as NULL, so SQLite assigns the next `_id`.
   */
  @Override
  public Single<Long> insert(final PlaylistEntity playlistEntry) {
    // Nothing runs until subscription, and each subscriber runs its own separate insert.
    return Single.fromCallable(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          final Long _result = __insertionAdapterOfPlaylistEntity.insertAndReturnId(playlistEntry);
          // This is reached only when the insert returned normally. If the insert throws,
          // endTransaction in the finally rolls the transaction back.
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable delete(final PlaylistEntity... playlistEntry) {
    // All given entities are deleted in one transaction, so if any delete throws, none of the
    // deletions are kept.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfPlaylistEntity.handleMultiple(playlistEntry);
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
        }
        return null;
      }
    });
  }

  /**
   * Deletes by row id and returns how many rows were removed.
   */
  @Override
  public int deleteSync(final PlaylistEntity... playlistEntry) {
    // Fails fast when a suspending transaction is active, because this blocking method opens a
    // transaction of its own.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple adds up the rows removed for each entity. An empty array never touches a
      // row and returns 0.
      int _total = 0;
      _total += __deletionAdapterOfPlaylistEntity.handleMultiple(playlistEntry);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The playlist in its stored order: by urgency, which updateUrgencySync renumbers from 1 on every
   * change of order, and then newest episode first. Entries whose episode has no `episode_meta` row
   * are left out. Re-emits when `playlist`, `episode_meta` or `episodes` changes.
   */
  @Override
  public Flowable<List<PlaylistEntity>> getMainPlaylist() {
    // After urgency, ties fall back to a date: the episode's pub date, else the episode's
    // created_at, else the meta row's created_at. The LEFT JOIN leaves the episode columns NULL
    // when there is no `episodes` row. Example: two entries with urgency 1 and pub dates on day 5
    // and day 9 list the day-9 entry first.
    final String _sql = "SELECT pl.* FROM playlist AS pl INNER JOIN episode_meta AS plc ON plc.guid = pl.episode_guid LEFT JOIN episodes AS ep ON pl.episode_guid = ep.guid ORDER BY pl.urgency, IFNULL(IFNULL(ep.ep_pub_date, ep.created_at), plc.created_at) DESC";
    // The statement is acquired once for the returned Flowable and reused on every re-run of the
    // query. It is released only when the callable is finalized.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);

    // The false flag runs the query without a transaction. The array names the tables whose
    // changes re-run the callable.
    return RxRoom.createFlowable(__db, false, new String[]{"playlist","episode_meta","episodes"}, new Callable<List<PlaylistEntity>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<PlaylistEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The list is sized from the row count, so no matching rows give an empty list, never
          // null.
          final List<PlaylistEntity> _result = new ArrayList<PlaylistEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PlaylistEntity _item;
            _item = __entityCursorConverter_comSyleniaAndroidDataRoomPlaylistEntity(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  /**
   * Same query as getMainPlaylist, run once on the calling thread.
   */
  @Override
  public List<PlaylistEntity> getMainPlaylistSync() {
    final String _sql = "SELECT pl.* FROM playlist AS pl INNER JOIN episode_meta AS plc ON plc.guid = pl.episode_guid LEFT JOIN episodes AS ep ON pl.episode_guid = ep.guid ORDER BY pl.urgency, IFNULL(IFNULL(ep.ep_pub_date, ep.created_at), plc.created_at) DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);

    // Throws when a suspending transaction is active, since this read blocks the calling thread.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<PlaylistEntity> _result = new ArrayList<PlaylistEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PlaylistEntity _item;
        _item = __entityCursorConverter_comSyleniaAndroidDataRoomPlaylistEntity(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Released as soon as the query is done, because this statement serves only this one call.
      _statement.release();
    }
  }

  /**
   * Sets the position of one episode in the playlist with this playlist id (1 is the main
   * playlist); other playlists and other episodes are not touched.
   */
  @Override
  public void updateUrgencySync(final long playlistId, final String guid, final int urgency) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled statement. The finally below releases it even when the update
    // throws, so later calls can acquire it again.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUrgencySync.acquire();
    int _argIndex;
    _argIndex = 1;
    _stmt.bindLong(_argIndex, urgency);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, playlistId);
    _argIndex = 3;
    // A null guid binds NULL. In SQL, `episode_guid = NULL` is never true, so that call updates no
    // row.
    if (guid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, guid);
    }
    __db.beginTransaction();
    try {
      // The affected-row count is not used. A playlist id and guid pair with no row changes
      // nothing and raises no error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateUrgencySync.release(_stmt);
    }
  }

  /**
   * Counts the entries whose episode is not completed. Re-emits when `playlist`, `episode_meta` or
   * `episodes` changes.
   */
  @Override
  public Flowable<Integer> getMainPlaylistCount() {
    // NOT LIKE with the bound pattern drops every entry whose ep_state contains COMPLETED anywhere
    // in the text. An entry whose ep_state is NULL is also left out, because NOT LIKE on NULL
    // yields NULL.
    final String _sql = "SELECT COUNT(pl.episode_guid) FROM playlist AS pl INNER JOIN episode_meta AS plc ON plc.guid = pl.episode_guid LEFT JOIN episodes AS ep ON pl.episode_guid = ep.guid WHERE plc.ep_state NOT LIKE ? ORDER BY IFNULL(ep.ep_pub_date, plc.created_at) DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The pattern is a fixed literal bound once. Every re-run of the Flowable reuses it.
    _statement.bindString(_argIndex, "%COMPLETED%");
    return RxRoom.createFlowable(__db, false, new String[]{"playlist","episode_meta","episodes"}, new Callable<Integer>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // COUNT returns exactly one row even when nothing matches, so an empty playlist emits 0
          // rather than null.
          if(_cursor.moveToFirst()) {
            final Integer _tmp_1;
            if (_cursor.isNull(0)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(0);
            }
            _result = _tmp_1;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  /**
   * This DAO needs no converters to be supplied from outside, because it creates the one it uses
   * as a field.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Looks up each column by name and treats -1 as absent. A missing column yields null, or 0 for
   * the id, so any SELECT that returns `pl.*` can be read.
   */
  private PlaylistEntity __entityCursorConverter_comSyleniaAndroidDataRoomPlaylistEntity(Cursor cursor) {
    final PlaylistEntity _entity;
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(cursor, "_id");
    final int _cursorIndexOfPodcastId = CursorUtil.getColumnIndex(cursor, "podcast_id");
    final int _cursorIndexOfPlaylistId = CursorUtil.getColumnIndex(cursor, "playlist_id");
    final int _cursorIndexOfUrgency = CursorUtil.getColumnIndex(cursor, "urgency");
    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndex(cursor, "created_at");
    final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndex(cursor, "modified_at");
    final int _cursorIndexOfExtension = CursorUtil.getColumnIndex(cursor, "extension");
    final int _cursorIndexOfEpisodeGuid = CursorUtil.getColumnIndex(cursor, "episode_guid");
    final long _tmpId;
    // The id is a primitive long, so a missing column gives 0. The insert adapter treats 0 as a
    // request for a new id.
    if (_cursorIndexOfId == -1) {
      _tmpId = 0;
    } else {
      _tmpId = cursor.getLong(_cursorIndexOfId);
    }
    final Long _tmpPodcastId;
    if (_cursorIndexOfPodcastId == -1 || cursor.isNull(_cursorIndexOfPodcastId)) {
      _tmpPodcastId = null;
    } else {
      _tmpPodcastId = cursor.getLong(_cursorIndexOfPodcastId);
    }
    final Long _tmpPlaylistId;
    if (_cursorIndexOfPlaylistId == -1 || cursor.isNull(_cursorIndexOfPlaylistId)) {
      _tmpPlaylistId = null;
    } else {
      _tmpPlaylistId = cursor.getLong(_cursorIndexOfPlaylistId);
    }
    final Integer _tmpUrgency;
    if (_cursorIndexOfUrgency == -1 || cursor.isNull(_cursorIndexOfUrgency)) {
      _tmpUrgency = null;
    } else {
      _tmpUrgency = cursor.getInt(_cursorIndexOfUrgency);
    }
    final Date _tmpCreatedAt;
    final Long _tmp;
    if (_cursorIndexOfCreatedAt == -1 || cursor.isNull(_cursorIndexOfCreatedAt)) {
      _tmp = null;
    } else {
      _tmp = cursor.getLong(_cursorIndexOfCreatedAt);
    }
    // The null check runs before conversion, so a NULL column reaches the converter as null.
    _tmpCreatedAt = __roomDatabaseTypeConverter.fromTimestamp(_tmp);
    final Date _tmpModifiedAt;
    final Long _tmp_1;
    if (_cursorIndexOfModifiedAt == -1 || cursor.isNull(_cursorIndexOfModifiedAt)) {
      _tmp_1 = null;
    } else {
      _tmp_1 = cursor.getLong(_cursorIndexOfModifiedAt);
    }
    _tmpModifiedAt = __roomDatabaseTypeConverter.fromTimestamp(_tmp_1);
    final String _tmpExtension;
    if (_cursorIndexOfExtension == -1 || cursor.isNull(_cursorIndexOfExtension)) {
      _tmpExtension = null;
    } else {
      _tmpExtension = cursor.getString(_cursorIndexOfExtension);
    }
    final String _tmpEpisodeGuid;
    if (_cursorIndexOfEpisodeGuid == -1 || cursor.isNull(_cursorIndexOfEpisodeGuid)) {
      _tmpEpisodeGuid = null;
    } else {
      _tmpEpisodeGuid = cursor.getString(_cursorIndexOfEpisodeGuid);
    }
    _entity = new PlaylistEntity(_tmpId,_tmpPodcastId,_tmpPlaylistId,_tmpUrgency,_tmpCreatedAt,_tmpModifiedAt,_tmpExtension,_tmpEpisodeGuid);
    return _entity;
  }
}
