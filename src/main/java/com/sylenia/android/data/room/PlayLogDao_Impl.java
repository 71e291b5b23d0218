/*
 * Records playback sessions in `play_log`. insert opens an entry with its start, and endLog later
 * fills endMillis for every entry of that episode still open. The reads return the open entries
 * for an episode, or all entries that started after a date. Writes run in their own transaction
 * inside a Single, so nothing changes until subscription, while each read binds its query once and
 * runs it again on every subscription. Rows come back through the cursor mapper at the end, which
 * decodes startDate with the same converter used when binding.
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

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO for the `play_log` table: one row per playback, opened with its start and closed with
 * its end position.
 */
public final class PlayLogDao_Impl implements PlayLogDao {
  /**
   * Every adapter, shared statement and query runs against this database, and each write opens its
   * transaction on it.
   */
  private final RoomDatabase __db;

  /**
   * Backs insert; binds seven columns with the id first.
   */
  private final EntityInsertionAdapter<PlayLogEntity> __insertionAdapterOfPlayLogEntity;

  /**
   * Converts startDate to its stored long and back, both for inserts and for the date comparison
   * in getEntriesAfterOnce.
   */
  private final RoomDatabaseTypeConverter __roomDatabaseTypeConverter = new RoomDatabaseTypeConverter();

  /**
   * Deletes by `_id` alone; every other field of the passed entity is ignored.
   */
  private final EntityDeletionOrUpdateAdapter<PlayLogEntity> __deletionAdapterOfPlayLogEntity;

  /**
   * Reused across endLog calls: acquired, bound and released within each call.
   */
  private final SharedSQLiteStatement __preparedStmtOfEndLog;

  public PlayLogDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPlayLogEntity = new EntityInsertionAdapter<PlayLogEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `play_log` (`_id`,`episodeGuid`,`itunesId`,`url`,`startDate`,`startMillis`,`endMillis`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlayLogEntity value) {
        // A non-zero id is inserted as given, so an id already present makes the insert abort and
        // the Single fail.
        stmt.bindLong(1, value.getId());
        if (value.getEpisodeGuid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getEpisodeGuid());
        }
        if (value.getItunesId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getItunesId());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUrl());
        }
        final Long _tmp = __roomDatabaseTypeConverter.dateToTimestamp(value.getStartDate());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
        // startMillis is primitive and always bound. endMillis binds NULL while an entry is open,
        // which is the condition endLog and getOpenForId select on.
        stmt.bindLong(6, value.getStartMillis());
        if (value.getEndMillis() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getEndMillis());
        }
      }
    };
    this.__deletionAdapterOfPlayLogEntity = new EntityDeletionOrUpdateAdapter<PlayLogEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `play_log` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlayLogEntity value) {
        // Only the id identifies the row, so an entity whose id matches no row deletes nothing.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfEndLog = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only entries still open are touched, so entries already ended keep their endMillis.
        final String _query = "UPDATE play_log SET endMillis = ? WHERE (episodeGuid = ? AND endMillis IS NULL)";
        return _query;
      }
    };
  }

  /**
   * Emits the new row id. An id of 0 is bound as NULL, so SQLite assigns the next `_id`.
   */
  @Override
  public Single<Long> insert(final PlayLogEntity log) {
    return Single.fromCallable(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          final Long _result = __insertionAdapterOfPlayLogEntity.insertAndReturnId(log);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Sets the end of every entry of this episode that has none yet and emits how many were closed.
   */
  @Override
  public Single<Integer> endLog(final String guid, final long endMillis) {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfEndLog.acquire();
        int _argIndex;
        _argIndex = 1;
        // Every open entry of the episode gets the same end value; for example, two open entries
        // both receive it and the Single emits 2.
        _stmt.bindLong(_argIndex, endMillis);
        _argIndex = 2;
        // A null guid binds NULL, which `episodeGuid = ?` never matches, so nothing is closed.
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
          __preparedStmtOfEndLog.release(_stmt);
        }
      }
    });
  }

  /**
   * Emits 1 when a row with the entity's id was deleted and 0 when none matched.
   */
  @Override
  public Single<Integer> delete(final PlayLogEntity log) {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          int _total = 0;
          _total += __deletionAdapterOfPlayLogEntity.handle(log);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Lists the episode's entries that have no end yet; the list is empty when none are open. The
   * bound query is released only when the callable is finalized.
   */
  @Override
  public Single<List<PlayLogEntity>> getOpenForId(final String guid) {
    final String _sql = "SELECT * FROM play_log WHERE episodeGuid = ? AND endMillis IS NULL";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (guid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, guid);
    }
    return RxRoom.createSingle(new Callable<List<PlayLogEntity>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<PlayLogEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Sized to the row count; rows are mapped in cursor order.
          final List<PlayLogEntity> _result = new ArrayList<PlayLogEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PlayLogEntity _item;
            _item = __entityCursorConverter_comSyleniaAndroidDataRoomPlayLogEntity(_cursor);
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
   * Entries that started strictly after the date; a null date matches none.
   */
  @Override
  public Single<List<PlayLogEntity>> getEntriesAfterOnce(final Date date) {
    // Compares stored longs, so the date is converted here the same way startDate was converted on
    // insert.
    final String _sql = "SELECT * FROM play_log WHERE startDate > ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final Long _tmp = __roomDatabaseTypeConverter.dateToTimestamp(date);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    return RxRoom.createSingle(new Callable<List<PlayLogEntity>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<PlayLogEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<PlayLogEntity> _result = new ArrayList<PlayLogEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PlayLogEntity _item;
            _item = __entityCursorConverter_comSyleniaAndroidDataRoomPlayLogEntity(_cursor);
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
   * Reports no converter classes for the database to supply; this DAO creates its own converter in
   * a field initializer.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Looks up each column by name. A missing column yields null, or 0 for the primitive id and
   * startMillis.
   */
  private PlayLogEntity __entityCursorConverter_comSyleniaAndroidDataRoomPlayLogEntity(Cursor cursor) {
    final PlayLogEntity _entity;
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(cursor, "_id");
    final int _cursorIndexOfEpisodeGuid = CursorUtil.getColumnIndex(cursor, "episodeGuid");
    final int _cursorIndexOfItunesId = CursorUtil.getColumnIndex(cursor, "itunesId");
    final int _cursorIndexOfUrl = CursorUtil.getColumnIndex(cursor, "url");
    final int _cursorIndexOfStartDate = CursorUtil.getColumnIndex(cursor, "startDate");
    final int _cursorIndexOfStartMillis = CursorUtil.getColumnIndex(cursor, "startMillis");
    final int _cursorIndexOfEndMillis = CursorUtil.getColumnIndex(cursor, "endMillis");
    final long _tmpId;
    if (_cursorIndexOfId == -1) {
      _tmpId = 0;
    } else {
      _tmpId = cursor.getLong(_cursorIndexOfId);
    }
    final String _tmpEpisodeGuid;
    if (_cursorIndexOfEpisodeGuid == -1 || cursor.isNull(_cursorIndexOfEpisodeGuid)) {
      _tmpEpisodeGuid = null;
    } else {
      _tmpEpisodeGuid = cursor.getString(_cursorIndexOfEpisodeGuid);
    }
    final String _tmpItunesId;
    if (_cursorIndexOfItunesId == -1 || cursor.isNull(_cursorIndexOfItunesId)) {
      _tmpItunesId = null;
    } else {
      _tmpItunesId = cursor.getString(_cursorIndexOfItunesId);
    }
    final String _tmpUrl;
    if (_cursorIndexOfUrl == -1 || cursor.isNull(_cursorIndexOfUrl)) {
      _tmpUrl = null;
    } else {
      _tmpUrl = cursor.getString(_cursorIndexOfUrl);
    }
    final Date _tmpStartDate;
    final Long _tmp;
    if (_cursorIndexOfStartDate == -1 || cursor.isNull(_cursorIndexOfStartDate)) {
      _tmp = null;
    } else {
      _tmp = cursor.getLong(_cursorIndexOfStartDate);
    }
    // The stored long, or null, is handed to the converter to rebuild the Date.
    _tmpStartDate = __roomDatabaseTypeConverter.fromTimestamp(_tmp);
    final long _tmpStartMillis;
    if (_cursorIndexOfStartMillis == -1) {
      _tmpStartMillis = 0;
    } else {
      _tmpStartMillis = cursor.getLong(_cursorIndexOfStartMillis);
    }
    final Long _tmpEndMillis;
    if (_cursorIndexOfEndMillis == -1 || cursor.isNull(_cursorIndexOfEndMillis)) {
      _tmpEndMillis = null;
    } else {
      _tmpEndMillis = cursor.getLong(_cursorIndexOfEndMillis);
    }
    // Arguments follow the same order the insert adapter binds, with id first.
    _entity = new PlayLogEntity(_tmpId,_tmpEpisodeGuid,_tmpItunesId,_tmpUrl,_tmpStartDate,_tmpStartMillis,_tmpEndMillis);
    return _entity;
  }
}
