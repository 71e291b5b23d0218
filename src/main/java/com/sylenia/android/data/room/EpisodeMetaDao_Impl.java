/*
 * Maps rows of the `episode_meta` table to EpisodeMetaEntity objects and back: whole-row reads,
 * inserts and updates, plus single-column updates keyed by guid or download id. The constructor
 * builds three entity adapters and four shared statements. All of them use the same RoomDatabase
 * and the same RoomDatabaseTypeConverter, which also decodes state, download type and dates when
 * the cursor mapper at the end rebuilds an entity. Every write opens its own transaction, marks it
 * successful only after the statement returns, and ends it in a finally block, so a throwing
 * statement rolls back. Single-returning methods defer all of that until subscription.
 */
package com.sylenia.android.data.room;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.sylenia.android.feeds.EpisodeState;
import com.sylenia.android.storage.PodcastContract;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Room DAO for the `episode_meta` table: the per-episode state (play position, states, favorite,
 * download) keyed by the episode guid. Rx methods do nothing until subscribed; methods ending in
 * Sync run on the calling thread.
 */
public final class EpisodeMetaDao_Impl implements EpisodeMetaDao {
  /**
   * Every adapter, shared statement and query runs against this database, and each write opens its
   * transaction on it.
   */
  private final RoomDatabase __db;

  /**
   * Backs insert and insertSync; its abort conflict clause turns a duplicate guid into an
   * exception rather than a replaced or skipped row.
   */
  private final EntityInsertionAdapter<EpisodeMetaEntity> __insertionAdapterOfEpisodeMetaEntity;

  /**
   * Converts Date to and from a stored long, and converts the state and download-type columns.
   */
  private final RoomDatabaseTypeConverter __roomDatabaseTypeConverter = new RoomDatabaseTypeConverter();

  /**
   * Binds exactly like the adapter above and differs only in its conflict clause; only
   * insertOrIgnore uses it.
   */
  private final EntityInsertionAdapter<EpisodeMetaEntity> __insertionAdapterOfEpisodeMetaEntity_1;

  /**
   * Whole-row update behind updateMeta and updateMetaSync; every column, guid included, is
   * overwritten from the entity.
   */
  private final EntityDeletionOrUpdateAdapter<EpisodeMetaEntity> __updateAdapterOfEpisodeMetaEntity;

  /**
   * Reused across updatePosition calls: acquire hands it out for one call and release returns it
   * for the next.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdatePosition;

  /**
   * Reused by updatePositionAndPlayedAt so both columns change in a single statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdatePositionAndPlayedAt;

  /**
   * Reused by updateDownloadId; touches only ep_dl_id.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateDownloadId;

  /**
   * Reused by clearDownload; keyed by ep_dl_id rather than guid.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearDownload;

  public EpisodeMetaDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binds parameters in the order of the column list, 1 to 12. A null boxed field binds SQL
    // NULL, and the converter's output is stored for state, download type and both dates.
    this.__insertionAdapterOfEpisodeMetaEntity = new EntityInsertionAdapter<EpisodeMetaEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `episode_meta` (`guid`,`podcast_id`,`play_pos`,`payed`,`ep_state`,`ep_played_at`,`ep_dl_type`,`ep_favorite`,`ep_dl_id`,`created_at`,`modified_at`,`extension`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EpisodeMetaEntity value) {
        if (value.getGuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getGuid());
        }
        // podcast id is a primitive long, so it is always bound and column 2 is never NULL from
        // this path.
        stmt.bindLong(2, value.getPodcastId());
        if (value.getPlayPosition() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getPlayPosition());
        }
        // Boolean to integer: true binds 1, false binds 0, and a null Boolean stays null and binds
        // NULL. The mapper reverses this when reading.
        final Integer _tmp = value.isPayedFor() == null ? null : (value.isPayedFor() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
        // The converter flattens the state set into one string; if it returns null, the column is
        // stored as NULL.
        final String _tmp_1 = __roomDatabaseTypeConverter.episodeStateToString(value.getState());
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_1);
        }
        if (value.getPlayedAt() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getPlayedAt());
        }
        final String _tmp_2 = __roomDatabaseTypeConverter.downloadTypeToString(value.getDownloadType());
        if (_tmp_2 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_2);
        }
        final Integer _tmp_3 = value.isFavorite() == null ? null : (value.isFavorite() ? 1 : 0);
        if (_tmp_3 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_3);
        }
        if (value.getDownloadId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getDownloadId());
        }
        // Both dates are stored as the long the converter produces, and a null result binds NULL.
        final Long _tmp_4 = __roomDatabaseTypeConverter.dateToTimestamp(value.getCreatedAt());
        if (_tmp_4 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_4);
        }
        final Long _tmp_5 = __roomDatabaseTypeConverter.dateToTimestamp(value.getModifiedAt());
        if (_tmp_5 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_5);
        }
        if (value.getExtension() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getExtension());
        }
      }
    };
    // Only the conflict clause differs from the first adapter; binding order and conversions must
    // stay identical so either adapter writes the same row.
    this.__insertionAdapterOfEpisodeMetaEntity_1 = new EntityInsertionAdapter<EpisodeMetaEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `episode_meta` (`guid`,`podcast_id`,`play_pos`,`payed`,`ep_state`,`ep_played_at`,`ep_dl_type`,`ep_favorite`,`ep_dl_id`,`created_at`,`modified_at`,`extension`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EpisodeMetaEntity value) {
        if (value.getGuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getGuid());
        }
        stmt.bindLong(2, value.getPodcastId());
        if (value.getPlayPosition() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getPlayPosition());
        }
        final Integer _tmp = value.isPayedFor() == null ? null : (value.isPayedFor() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
        final String _tmp_1 = __roomDatabaseTypeConverter.episodeStateToString(value.getState());
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_1);
        }
        if (value.getPlayedAt() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getPlayedAt());
        }
        final String _tmp_2 = __roomDatabaseTypeConverter.downloadTypeToString(value.getDownloadType());
        if (_tmp_2 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_2);
        }
        final Integer _tmp_3 = value.isFavorite() == null ? null : (value.isFavorite() ? 1 : 0);
        if (_tmp_3 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_3);
        }
        if (value.getDownloadId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getDownloadId());
        }
        final Long _tmp_4 = __roomDatabaseTypeConverter.dateToTimestamp(value.getCreatedAt());
        if (_tmp_4 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_4);
        }
        final Long _tmp_5 = __roomDatabaseTypeConverter.dateToTimestamp(value.getModifiedAt());
        if (_tmp_5 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_5);
        }
        if (value.getExtension() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getExtension());
        }
      }
    };
    // Matched by guid, bound a second time as the 13th parameter.
    this.__updateAdapterOfEpisodeMetaEntity = new EntityDeletionOrUpdateAdapter<EpisodeMetaEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `episode_meta` SET `guid` = ?,`podcast_id` = ?,`play_pos` = ?,`payed` = ?,`ep_state` = ?,`ep_played_at` = ?,`ep_dl_type` = ?,`ep_favorite` = ?,`ep_dl_id` = ?,`created_at` = ?,`modified_at` = ?,`extension` = ? WHERE `guid` = ?";
      }

      // Columns 1 to 12 follow the insert adapters' order and conversions. Because guid is both
      // set and matched from the same value, this update never changes a row's guid.
      @Override
      public void bind(SupportSQLiteStatement stmt, EpisodeMetaEntity value) {
        if (value.getGuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getGuid());
        }
        stmt.bindLong(2, value.getPodcastId());
        if (value.getPlayPosition() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getPlayPosition());
        }
        final Integer _tmp = value.isPayedFor() == null ? null : (value.isPayedFor() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
        final String _tmp_1 = __roomDatabaseTypeConverter.episodeStateToString(value.getState());
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_1);
        }
        if (value.getPlayedAt() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getPlayedAt());
        }
        final String _tmp_2 = __roomDatabaseTypeConverter.downloadTypeToString(value.getDownloadType());
        if (_tmp_2 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_2);
        }
        final Integer _tmp_3 = value.isFavorite() == null ? null : (value.isFavorite() ? 1 : 0);
        if (_tmp_3 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_3);
        }
        if (value.getDownloadId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getDownloadId());
        }
        final Long _tmp_4 = __roomDatabaseTypeConverter.dateToTimestamp(value.getCreatedAt());
        if (_tmp_4 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_4);
        }
        final Long _tmp_5 = __roomDatabaseTypeConverter.dateToTimestamp(value.getModifiedAt());
        if (_tmp_5 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_5);
        }
        if (value.getExtension() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getExtension());
        }
        // A null guid binds NULL, and `guid = NULL` matches no row in SQL, so such an entity adds
        // 0 to the update count.
        if (value.getGuid() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getGuid());
        }
      }
    };
    // Only play_pos changes; every other column keeps its stored value.
    this.__preparedStmtOfUpdatePosition = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE episode_meta SET play_pos = ? WHERE guid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdatePositionAndPlayedAt = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE episode_meta SET play_pos = ?, ep_played_at = ? WHERE guid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDownloadId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE episode_meta SET ep_dl_id = ? WHERE guid = ?";
        return _query;
      }
    };
    // One call can clear several rows when they share the download id.
    this.__preparedStmtOfClearDownload = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE episode_meta SET extension = null, ep_dl_id = null WHERE ep_dl_id = ?";
        return _query;
      }
    };
  }

  /**
   * Returns null when no meta row has this guid.
   */
  @Override
  public EpisodeMetaEntity getByIdSync(final String guid) {
    // Selects every column; the mapper finds them by name, so column order does not matter.
    final String _sql = "SELECT * FROM episode_meta WHERE guid = ?";
    // Pooled query object with one argument slot, returned to the pool in the finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null guid binds NULL, matches no row, and so yields null.
    if (guid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, guid);
    }
    __db.assertNotSuspendingTransaction();
    // The cursor is closed in finally even when mapping throws.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final EpisodeMetaEntity _result;
      // Only the first row is mapped, and any further rows are ignored.
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_comSyleniaAndroidDataRoomEpisodeMetaEntity(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * INSERT OR ABORT: fails when the guid already has a meta row.
   */
  @Override
  public Single<Long> insert(final EpisodeMetaEntity meta) {
    // fromCallable defers the transaction to subscription time. A conflict thrown by the adapter
    // reaches the subscriber as an error, and endTransaction then rolls back because
    // setTransactionSuccessful was never reached.
    return Single.fromCallable(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // The emitted value is the SQLite row id of the new row.
          final Long _result = __insertionAdapterOfEpisodeMetaEntity.insertAndReturnId(meta);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Emits the number of rows changed across all given entities, and an entity whose guid matches
   * no row adds 0. All updates share one transaction, so a failure in any of them rolls back those
   * already applied.
   */
  @Override
  public Single<Integer> updateMeta(final EpisodeMetaEntity... metas) {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          // Starts at 0, so an empty varargs array emits 0 without touching any row.
          int _total = 0;
          _total += __updateAdapterOfEpisodeMetaEntity.handleMultiple(metas);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Same work as updateMeta, but it blocks the caller and returns the count directly.
   */
  @Override
  public int updateMetaSync(final EpisodeMetaEntity... metas) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      _total += __updateAdapterOfEpisodeMetaEntity.handleMultiple(metas);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Fails with EmptyResultSetException when no meta row has this guid.
   */
  @Override
  public Single<EpisodeMetaEntity> getEpisodeMetaByIdOnce(final String guid) {
    // The query is bound once here and reused on every subscription. It is released only when the
    // callable is finalized, not after each run.
    final String _sql = "SELECT * FROM episode_meta WHERE guid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (guid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, guid);
    }
    // createSingle runs the callable when the Single is subscribed and emits its result.
    return RxRoom.createSingle(new Callable<EpisodeMetaEntity>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public EpisodeMetaEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final EpisodeMetaEntity _result;
          if(_cursor.moveToFirst()) {
            _result = __entityCursorConverter_comSyleniaAndroidDataRoomEpisodeMetaEntity(_cursor);
          } else {
            _result = null;
          }
          // A Single cannot emit null, so a missing row is reported as this exception.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  /**
   * Blocking counterpart of insert; a guid conflict throws here, and the transaction ends without
   * being marked successful.
   */
  @Override
  public long insertSync(final EpisodeMetaEntity meta) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfEpisodeMetaEntity.insertAndReturnId(meta);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Emits 0 when the guid has no meta row; no row is created.
   */
  @Override
  public Single<Integer> updatePosition(final String guid, final long positionInMs) {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // Acquire, bind, execute and release all happen inside the callable, so each subscription
        // binds its own positionInMs and guid.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePosition.acquire();
        int _argIndex;
        _argIndex = 1;
        _stmt.bindLong(_argIndex, positionInMs);
        _argIndex = 2;
        if (guid == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, guid);
        }
        __db.beginTransaction();
        try {
          // The number of rows whose play_pos was set.
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
          // Returning the statement in finally keeps it reusable even when the update throws.
          __preparedStmtOfUpdatePosition.release(_stmt);
        }
      }
    });
  }

  /**
   * Sets play_pos and ep_played_at in one statement, so both change together or neither does. If
   * the converter returns null for playedAt, ep_played_at becomes NULL.
   */
  @Override
  public Single<Integer> updatePositionAndPlayedAt(final String guid, final long positionInMs,
      final Date playedAt) {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePositionAndPlayedAt.acquire();
        int _argIndex;
        _argIndex = 1;
        _stmt.bindLong(_argIndex, positionInMs);
        _argIndex = 2;
        final Long _tmp = __roomDatabaseTypeConverter.dateToTimestamp(playedAt);
        if (_tmp == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _tmp);
        }
        _argIndex = 3;
        if (guid == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, guid);
        }
        __db.beginTransaction();
        try {
          // Emits the number of matching rows; a guid with no meta row gives 0 and creates
          // nothing.
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdatePositionAndPlayedAt.release(_stmt);
        }
      }
    });
  }

  @Override
  public List<String> getAllEpisodeMetaGuidsSync() {
    final String _sql = "SELECT guid FROM episode_meta";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Sized to the row count so the list does not grow while it fills.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        // Index 0 is the only selected column, guid.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Deletes on the calling thread and returns the count. An empty list gives "in ()" and deletes
   * nothing.
   */
  @Override
  public int deleteSync(final List<String> guids) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM episode_meta WHERE guid in (");
    // One placeholder per guid: for example, 3 guids build `guid in (?,?,?)`, and the loop below
    // binds them in list order starting at 1.
    final int _inputSize = guids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled fresh on every call because the placeholder count depends on the list size, so it
    // cannot be a shared statement.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : guids) {
      // A null entry binds NULL, which `in` never matches, so it deletes nothing.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Emits the number of rows whose ep_dl_id was set; a guid with no meta row gives 0 and no row is
   * created.
   */
  @Override
  public Single<Integer> updateDownloadId(final String guid, final long downloadId) {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDownloadId.acquire();
        int _argIndex;
        _argIndex = 1;
        _stmt.bindLong(_argIndex, downloadId);
        _argIndex = 2;
        if (guid == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, guid);
        }
        __db.beginTransaction();
        try {
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateDownloadId.release(_stmt);
        }
      }
    });
  }

  /**
   * Clears the download id and the extension of every meta row with this download id. A null id
   * matches no row.
   */
  @Override
  public Single<Integer> clearDownload(final Long downloadId) {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearDownload.acquire();
        int _argIndex;
        _argIndex = 1;
        if (downloadId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, downloadId);
        }
        __db.beginTransaction();
        try {
          // Can be greater than 1 when several meta rows carry the same download id, and is 0 when
          // none does.
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
          __preparedStmtOfClearDownload.release(_stmt);
        }
      }
    });
  }

  /**
   * INSERT OR IGNORE: returns -1 and leaves the stored row as it is when the guid already has a meta
   * row.
   */
  @Override
  public long insertOrIgnore(final EpisodeMetaEntity meta) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfEpisodeMetaEntity_1.insertAndReturnId(meta);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Reports no converter classes for the database to supply; the converter this DAO uses is
   * created by its own field initializer.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Looks up each column by name, so it works for any SELECT that includes them. A missing column
   * (index -1) yields null, or 0 for the primitive podcast id, instead of throwing.
   */
  private EpisodeMetaEntity __entityCursorConverter_comSyleniaAndroidDataRoomEpisodeMetaEntity(Cursor cursor) {
    final EpisodeMetaEntity _entity;
    final int _cursorIndexOfGuid = CursorUtil.getColumnIndex(cursor, "guid");
    final int _cursorIndexOfPodcastId = CursorUtil.getColumnIndex(cursor, "podcast_id");
    final int _cursorIndexOfPlayPosition = CursorUtil.getColumnIndex(cursor, "play_pos");
    final int _cursorIndexOfIsPayedFor = CursorUtil.getColumnIndex(cursor, "payed");
    final int _cursorIndexOfState = CursorUtil.getColumnIndex(cursor, "ep_state");
    final int _cursorIndexOfPlayedAt = CursorUtil.getColumnIndex(cursor, "ep_played_at");
    final int _cursorIndexOfDownloadType = CursorUtil.getColumnIndex(cursor, "ep_dl_type");
    final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndex(cursor, "ep_favorite");
    final int _cursorIndexOfDownloadId = CursorUtil.getColumnIndex(cursor, "ep_dl_id");
    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndex(cursor, "created_at");
    final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndex(cursor, "modified_at");
    final int _cursorIndexOfExtension = CursorUtil.getColumnIndex(cursor, "extension");
    final String _tmpGuid;
    if (_cursorIndexOfGuid == -1 || cursor.isNull(_cursorIndexOfGuid)) {
      _tmpGuid = null;
    } else {
      _tmpGuid = cursor.getString(_cursorIndexOfGuid);
    }
    final long _tmpPodcastId;
    // podcast id is a primitive, so only a missing column is special-cased, to 0.
    if (_cursorIndexOfPodcastId == -1) {
      _tmpPodcastId = 0;
    } else {
      _tmpPodcastId = cursor.getLong(_cursorIndexOfPodcastId);
    }
    final Long _tmpPlayPosition;
    if (_cursorIndexOfPlayPosition == -1 || cursor.isNull(_cursorIndexOfPlayPosition)) {
      _tmpPlayPosition = null;
    } else {
      _tmpPlayPosition = cursor.getLong(_cursorIndexOfPlayPosition);
    }
    final Boolean _tmpIsPayedFor;
    final Integer _tmp;
    if (_cursorIndexOfIsPayedFor == -1 || cursor.isNull(_cursorIndexOfIsPayedFor)) {
      _tmp = null;
    } else {
      _tmp = cursor.getInt(_cursorIndexOfIsPayedFor);
    }
    if (_tmp == null) {
      _tmpIsPayedFor = null;
    } else {
      // Any non-zero integer reads as true: 1 gives true, 0 gives false, and NULL gives null.
      _tmpIsPayedFor = _tmp != 0;
    }
    final String _tmp_1;
    if (_cursorIndexOfState == -1 || cursor.isNull(_cursorIndexOfState)) {
      _tmp_1 = null;
    } else {
      _tmp_1 = cursor.getString(_cursorIndexOfState);
    }
    final Set<EpisodeState> _tmpState;
    // The stored string, null included, goes straight to the converter, which decides what the
    // state set becomes.
    _tmpState = __roomDatabaseTypeConverter.fromEpisodeStateToSet(_tmp_1);
    final Long _tmpPlayedAt;
    if (_cursorIndexOfPlayedAt == -1 || cursor.isNull(_cursorIndexOfPlayedAt)) {
      _tmpPlayedAt = null;
    } else {
      _tmpPlayedAt = cursor.getLong(_cursorIndexOfPlayedAt);
    }
    final String _tmp_2;
    if (_cursorIndexOfDownloadType == -1 || cursor.isNull(_cursorIndexOfDownloadType)) {
      _tmp_2 = null;
    } else {
      _tmp_2 = cursor.getString(_cursorIndexOfDownloadType);
    }
    final PodcastContract.DownloadType _tmpDownloadType;
    // As with state, null handling for the download type is left to the converter.
    _tmpDownloadType = __roomDatabaseTypeConverter.fromDownloadType(_tmp_2);
    final Boolean _tmpIsFavorite;
    final Integer _tmp_3;
    if (_cursorIndexOfIsFavorite == -1 || cursor.isNull(_cursorIndexOfIsFavorite)) {
      _tmp_3 = null;
    } else {
      _tmp_3 = cursor.getInt(_cursorIndexOfIsFavorite);
    }
    if (_tmp_3 == null) {
      _tmpIsFavorite = null;
    } else {
      _tmpIsFavorite = _tmp_3 != 0;
    }
    final Long _tmpDownloadId;
    if (_cursorIndexOfDownloadId == -1 || cursor.isNull(_cursorIndexOfDownloadId)) {
      _tmpDownloadId = null;
    } else {
      _tmpDownloadId = cursor.getLong(_cursorIndexOfDownloadId);
    }
    final Date _tmpCreatedAt;
    final Long _tmp_4;
    if (_cursorIndexOfCreatedAt == -1 || cursor.isNull(_cursorIndexOfCreatedAt)) {
      _tmp_4 = null;
    } else {
      _tmp_4 = cursor.getLong(_cursorIndexOfCreatedAt);
    }
    // The stored long, or null, is turned back into a Date by the converter that wrote it.
    _tmpCreatedAt = __roomDatabaseTypeConverter.fromTimestamp(_tmp_4);
    final Date _tmpModifiedAt;
    final Long _tmp_5;
    if (_cursorIndexOfModifiedAt == -1 || cursor.isNull(_cursorIndexOfModifiedAt)) {
      _tmp_5 = null;
    } else {
      _tmp_5 = cursor.getLong(_cursorIndexOfModifiedAt);
    }
    _tmpModifiedAt = __roomDatabaseTypeConverter.fromTimestamp(_tmp_5);
    final String _tmpExtension;
    if (_cursorIndexOfExtension == -1 || cursor.isNull(_cursorIndexOfExtension)) {
      _tmpExtension = null;
    } else {
      _tmpExtension = cursor.getString(_cursorIndexOfExtension);
    }
    // Arguments follow the constructor's parameter order, which matches the adapters' bind order
    // column for column.
    _entity = new EpisodeMetaEntity(_tmpGuid,_tmpPodcastId,_tmpPlayPosition,_tmpIsPayedFor,_tmpState,_tmpPlayedAt,_tmpDownloadType,_tmpIsFavorite,_tmpDownloadId,_tmpCreatedAt,_tmpModifiedAt,_tmpExtension);
    return _entity;
  }
}
