/*
 * Implements EpisodeDao on a RoomDatabase, reading and writing the episodes table and joining it
 * with episode_meta by guid. Writes go through three statement adapters built in the constructor.
 * Each write runs inside a begin, mark-successful, end transaction, either on the caller's thread
 * (the Sync methods) or deferred until an RxJava Completable or Single is subscribed. Reads that
 * return combined entities make two passes over one cursor: they gather the row guids into an
 * ArrayMap, bulk-load the related rows through one of the two private relationship fetchers, then
 * rewind and build each result from the row plus its map entry. The Flowable reads re-run their
 * stored statement whenever Room reports a change to episodes or episode_meta. Dates, episode
 * state sets and download types cross the column boundary through the one converter instance held
 * by the class.
 */
package com.sylenia.android.data.room;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.sylenia.android.feeds.Download;
import com.sylenia.android.feeds.EpisodeState;
import com.sylenia.android.storage.PodcastContract;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * One instance serves one database. Each adapter extends Room's shared statement type, so its SQL
 * is compiled on first use and reused by later calls instead of being compiled per write.
 */
public final class EpisodeDao_Impl implements EpisodeDao {
  /**
   * Every query, transaction, compiled statement and table-invalidation observer in this class
   * goes through this database. Transactions opened here nest with any transaction the caller
   * already holds on the same database.
   */
  private final RoomDatabase __db;

  /**
   * Writes all fifteen episodes columns with INSERT OR REPLACE; used by insert and insertSync
   * only.
   */
  private final EntityInsertionAdapter<FullEpisodeEntity> __insertionAdapterOfFullEpisodeEntity;

  /**
   * Converts Date to and from Long, the ep_state text to and from a Set of EpisodeState, and the
   * ep_dl_type text to a DownloadType. It is created here rather than passed in, which is why
   * getRequiredConverters can return an empty list.
   */
  private final RoomDatabaseTypeConverter __roomDatabaseTypeConverter = new RoomDatabaseTypeConverter();

  /**
   * Deletes one episodes row per entity, matching on the entity's guid and nothing else, so every
   * other field of the passed entity is ignored.
   */
  private final EntityDeletionOrUpdateAdapter<FullEpisodeEntity> __deletionAdapterOfFullEpisodeEntity;

  /**
   * Rewrites all fifteen columns of the row whose guid equals the entity's guid. The statement
   * binds sixteen arguments, the last being the WHERE key.
   */
  private final EntityDeletionOrUpdateAdapter<FullEpisodeEntity> __updateAdapterOfFullEpisodeEntity;

  /**
   * Only builds the three adapters and does no database I/O, so it can run on any thread. The
   * adapters capture the database so their statements compile against it later.
   */
  public EpisodeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The order of the column list in createQuery must match the bind indices 1 to 15 below.
    // Adding a column means updating both together.
    this.__insertionAdapterOfFullEpisodeEntity = new EntityInsertionAdapter<FullEpisodeEntity>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a new row that breaks a uniqueness constraint makes SQLite delete the
        // clashing row and insert this one, so the insert does not fail on a conflict.
        return "INSERT OR REPLACE INTO `episodes` (`guid`,`ep_title`,`ep_pub_date`,`ep_description`,`ep_link`,`duration`,`podcast_id`,`created_at`,`modified_at`,`extension`,`ep_image_url`,`ep_payment_url`,`media_url`,`media_type`,`media_size`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Maps one FullEpisodeEntity onto the fifteen placeholders. Each nullable String or Long
      // field binds NULL when absent instead of a default, so a missing title is stored as NULL
      // rather than as an empty string.
      @Override
      public void bind(SupportSQLiteStatement stmt, FullEpisodeEntity value) {
        if (value.getGuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getGuid());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        // Dates are bound through the converter. Whatever Long it returns is stored, and a null
        // result binds NULL, so the column stays NULL for an entity without a publication date.
        final Long _tmp = __roomDatabaseTypeConverter.dateToTimestamp(value.getPubDate());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        if (value.getDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDescription());
        }
        if (value.getLink() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLink());
        }
        // Duration and podcast id are boxed Longs on the entity, so they need the null check that
        // the primitive media size below does not.
        if (value.getDuration() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getDuration());
        }
        if (value.getPodcastId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getPodcastId());
        }
        final Long _tmp_1 = __roomDatabaseTypeConverter.dateToTimestamp(value.getCreatedAt());
        if (_tmp_1 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_1);
        }
        final Long _tmp_2 = __roomDatabaseTypeConverter.dateToTimestamp(value.getModifiedAt());
        if (_tmp_2 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_2);
        }
        if (value.getExtension() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getExtension());
        }
        if (value.getImageUrl() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getImageUrl());
        }
        if (value.getPaymentUrl() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPaymentUrl());
        }
        // The Download object is flattened into media_url, media_type and media_size. A null
        // Download writes three NULLs. A present one always writes a number for size: for example,
        // Download(url, null, 0) stores url, NULL, 0, and the readers rebuild it as a Download
        // because not all three columns are NULL.
        final Download _download = value.getDownload();
        if (_download != null) {
          if (_download.getUrl() == null) {
            stmt.bindNull(13);
          } else {
            stmt.bindString(13, _download.getUrl());
          }
          if (_download.getContentType() == null) {
            stmt.bindNull(14);
          } else {
            stmt.bindString(14, _download.getContentType());
          }
          // Size is a primitive long on Download, so it is bound without a null branch whenever a
          // Download exists.
          stmt.bindLong(15, _download.getSize());
        } else {
          stmt.bindNull(13);
          stmt.bindNull(14);
          stmt.bindNull(15);
        }
      }
    };
    // The statement matches a single guid. A null guid binds NULL, and since guid = NULL is never
    // true in SQL, such an entity deletes nothing.
    this.__deletionAdapterOfFullEpisodeEntity = new EntityDeletionOrUpdateAdapter<FullEpisodeEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `episodes` WHERE `guid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FullEpisodeEntity value) {
        if (value.getGuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getGuid());
        }
      }
    };
    // Shares the fifteen-column bind logic of the insertion adapter and appends the guid once more
    // as the WHERE argument.
    this.__updateAdapterOfFullEpisodeEntity = new EntityDeletionOrUpdateAdapter<FullEpisodeEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT means a constraint violation stops this statement and undoes its own changes,
        // then raises an error to the caller. The surrounding transaction in updateSync or
        // updateEpisodes is then ended without being marked successful.
        return "UPDATE OR ABORT `episodes` SET `guid` = ?,`ep_title` = ?,`ep_pub_date` = ?,`ep_description` = ?,`ep_link` = ?,`duration` = ?,`podcast_id` = ?,`created_at` = ?,`modified_at` = ?,`extension` = ?,`ep_image_url` = ?,`ep_payment_url` = ?,`media_url` = ?,`media_type` = ?,`media_size` = ? WHERE `guid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FullEpisodeEntity value) {
        if (value.getGuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getGuid());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        final Long _tmp = __roomDatabaseTypeConverter.dateToTimestamp(value.getPubDate());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        if (value.getDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDescription());
        }
        if (value.getLink() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLink());
        }
        if (value.getDuration() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getDuration());
        }
        if (value.getPodcastId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getPodcastId());
        }
        final Long _tmp_1 = __roomDatabaseTypeConverter.dateToTimestamp(value.getCreatedAt());
        if (_tmp_1 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_1);
        }
        final Long _tmp_2 = __roomDatabaseTypeConverter.dateToTimestamp(value.getModifiedAt());
        if (_tmp_2 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_2);
        }
        if (value.getExtension() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getExtension());
        }
        if (value.getImageUrl() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getImageUrl());
        }
        if (value.getPaymentUrl() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPaymentUrl());
        }
        final Download _download = value.getDownload();
        if (_download != null) {
          if (_download.getUrl() == null) {
            stmt.bindNull(13);
          } else {
            stmt.bindString(13, _download.getUrl());
          }
          if (_download.getContentType() == null) {
            stmt.bindNull(14);
          } else {
            stmt.bindString(14, _download.getContentType());
          }
          stmt.bindLong(15, _download.getSize());
        } else {
          stmt.bindNull(13);
          stmt.bindNull(14);
          stmt.bindNull(15);
        }
        // Argument 16 is the WHERE key and is read from the same getGuid call as argument 1. The
        // row is therefore found by the entity's current guid, and the guid column is rewritten to
        // the value it already has.
        if (value.getGuid() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getGuid());
        }
      }
    };
  }

  /**
   * Nothing runs until subscription, and each subscription inserts again. The transaction wraps a
   * single statement, so any error from the insert surfaces through the Completable's onError
   * after the transaction is rolled back.
   */
  @Override
  public Completable insert(final FullEpisodeEntity episode) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // Mark-successful comes only after the insert returns. If the insert throws,
        // endTransaction in the finally block ends the transaction unmarked and the write is not
        // kept.
        __db.beginTransaction();
        try {
          __insertionAdapterOfFullEpisodeEntity.insert(episode);
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
        }
        return null;
      }
    });
  }

  /**
   * Runs on the calling thread and returns the row id that SQLite reports for the inserted row. It
   * uses the same OR REPLACE statement as insert, so a clashing row is replaced rather than
   * reported as an error.
   */
  @Override
  public long insertSync(final FullEpisodeEntity episode) {
    // Room's guard against blocking DAO calls made while a suspending transaction is active; it
    // runs before any transaction is opened here.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfFullEpisodeEntity.insertAndReturnId(episode);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes every given entity by guid inside one transaction, so either all the deletes are kept
   * or none is. Entities whose guid matches no row are passed over without error. The affected-row
   * count that handleMultiple returns is dropped, because a Completable carries no value. An empty
   * varargs array just opens and commits an empty transaction.
   */
  @Override
  public Completable delete(final FullEpisodeEntity... episodes) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfFullEpisodeEntity.handleMultiple(episodes);
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
        }
        return null;
      }
    });
  }

  /**
   * Runs on the calling thread and returns the total number of rows changed. For example, three
   * entities of which one has no stored row give 2. The whole batch shares one transaction, so an
   * abort on any entity discards the updates already made for the earlier ones.
   */
  @Override
  public int updateSync(final FullEpisodeEntity... episodes) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple already sums the per-entity counts, so the running total only ever receives
      // that one sum.
      int _total = 0;
      _total += __updateAdapterOfFullEpisodeEntity.handleMultiple(episodes);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same update and counting as updateSync, but deferred into a Single that emits the changed-row
   * count on whatever scheduler subscribes. Each subscription repeats the updates.
   */
  @Override
  public Single<Integer> updateEpisodes(final FullEpisodeEntity... episodes) {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          int _total = 0;
          _total += __updateAdapterOfFullEpisodeEntity.handleMultiple(episodes);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Returns guid and created_at for the stored rows whose guid is in the list, running
   * synchronously with no transaction. The result holds one entry per matching row in SQLite's
   * order, not per input element. Duplicate input guids therefore do not duplicate results, and
   * guids with no row are simply absent.
   */
  @Override
  public List<CreatedAt> getCreatedAts(final List<String> guids) {
    final StringBuilder _sb = StringUtil.newStringBuilder();
    // The IN list gets one placeholder per element. For example, ["a","b","c"] produces "... WHERE
    // guid in (?,?,?)" with a bound at 1, b at 2 and c at 3. An empty list yields "in ()", which
    // SQLite accepts and which matches no row.
    _sb.append("SELECT guid, created_at FROM episodes WHERE guid in (");
    final int _inputSize = guids.size();
    StringUtil.appendPlaceholders(_sb, _inputSize);
    _sb.append(")");
    final String _sql = _sb.toString();
    // The argument count equals the list size because the fixed part of the query has no
    // placeholders of its own.
    final int _argCount = 0 + _inputSize;
    // Takes a statement object from Room's pool sized for this many arguments; it must be released
    // once the cursor is done.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // A null element binds NULL, which no row can equal, so it adds a placeholder without adding a
    // match.
    for (String _item : guids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    // The false flag tells Room not to copy the cursor into memory, since this method reads it
    // once from start to end.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      // Sized to the row count so the list does not grow while rows are appended.
      final List<CreatedAt> _result = new ArrayList<CreatedAt>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CreatedAt _item_1;
        final String _tmpGuid;
        if (_cursor.isNull(_cursorIndexOfGuid)) {
          _tmpGuid = null;
        } else {
          _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
        }
        final Date _tmpCreatedAt;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfCreatedAt);
        }
        // The raw Long, or null for a NULL column, goes through the converter, which decides the
        // Date each stored value becomes.
        _tmpCreatedAt = __roomDatabaseTypeConverter.fromTimestamp(_tmp);
        _item_1 = new CreatedAt(_tmpGuid,_tmpCreatedAt);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      // Closing the cursor and returning the statement to the pool both sit in finally, so they
      // happen even when reading a column throws. The statement must not be used after release.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The guid is bound now, but the query runs on each subscription. The Single emits one
   * FullEpisodeAndMetaEntity or fails with EmptyResultSetException when no episodes row has that
   * guid. It reads once and does not watch the tables for later changes.
   */
  @Override
  public Single<FullEpisodeAndMetaEntity> getFullEpisodeAndMetaByIdOnce(final String guid) {
    final String _sql = "SELECT * FROM episodes WHERE guid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (guid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, guid);
    }
    // The bound statement is kept for the life of the callable because the Single may be
    // subscribed more than once. It goes back to the pool only in finalize, when the callable is
    // garbage-collected.
    return RxRoom.createSingle(new Callable<FullEpisodeAndMetaEntity>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public FullEpisodeAndMetaEntity call() throws Exception {
        // The transaction makes the episodes query and the follow-up episode_meta fetch see the
        // same committed state. Otherwise a write landing between the two queries could pair an
        // episode with a stale or missing meta.
        __db.beginTransaction();
        try {
          // Passing true lets Room copy the result into memory when it is larger than one cursor
          // window, which suits the two passes this method makes over the cursor.
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            // Each index is resolved once by name before any row is read. A name missing from the
            // result makes getColumnIndexOrThrow throw instead of returning -1.
            final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "ep_title");
            final int _cursorIndexOfPubDate = CursorUtil.getColumnIndexOrThrow(_cursor, "ep_pub_date");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "ep_description");
            final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "ep_link");
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
            final int _cursorIndexOfPodcastId = CursorUtil.getColumnIndexOrThrow(_cursor, "podcast_id");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
            final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_at");
            final int _cursorIndexOfExtension = CursorUtil.getColumnIndexOrThrow(_cursor, "extension");
            final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "ep_image_url");
            final int _cursorIndexOfPaymentUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "ep_payment_url");
            final int _cursorIndexOfMediaUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "media_url");
            final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_type");
            final int _cursorIndexOfMediaSize = CursorUtil.getColumnIndexOrThrow(_cursor, "media_size");
            // Keys are guids and values start as null placeholders. Repeated guids collapse into
            // one key, so the related table is queried once per distinct guid.
            final ArrayMap<String, EpisodeMetaEntity> _collectionMeta = new ArrayMap<String, EpisodeMetaEntity>();
            while (_cursor.moveToNext()) {
              // A row with a NULL guid has nothing to match meta on, so it adds no key; its meta
              // later resolves to null.
              if (!_cursor.isNull(_cursorIndexOfGuid)) {
                final String _tmpKey = _cursor.getString(_cursorIndexOfGuid);
                _collectionMeta.put(_tmpKey, null);
              }
            }
            // Rewinds to before the first row so the assembly pass below starts again from row 0
            // after the key pass reached the end.
            _cursor.moveToPosition(-1);
            // Replaces the null values in the map with EpisodeMetaEntity objects loaded in bulk.
            // Guids with no episode_meta row keep their null value.
            __fetchRelationshipepisodeMetaAscomSyleniaAndroidDataRoomEpisodeMetaEntity(_collectionMeta);
            final FullEpisodeAndMetaEntity _result;
            // Only the first row becomes the result; any further rows the cursor may hold are
            // ignored.
            if(_cursor.moveToFirst()) {
              final FullEpisodeEntity _tmpEpisode;
              // The FullEpisodeEntity is left null only when all fifteen columns of the row are
              // NULL; a single non-NULL column is enough to build it.
              if (!(_cursor.isNull(_cursorIndexOfGuid) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfPubDate) && _cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfLink) && _cursor.isNull(_cursorIndexOfDuration) && _cursor.isNull(_cursorIndexOfPodcastId) && _cursor.isNull(_cursorIndexOfCreatedAt) && _cursor.isNull(_cursorIndexOfModifiedAt) && _cursor.isNull(_cursorIndexOfExtension) && _cursor.isNull(_cursorIndexOfImageUrl) && _cursor.isNull(_cursorIndexOfPaymentUrl) && _cursor.isNull(_cursorIndexOfMediaUrl) && _cursor.isNull(_cursorIndexOfMediaType) && _cursor.isNull(_cursorIndexOfMediaSize))) {
                final String _tmpGuid;
                if (_cursor.isNull(_cursorIndexOfGuid)) {
                  _tmpGuid = null;
                } else {
                  _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
                }
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                  _tmpTitle = null;
                } else {
                  _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                final Date _tmpPubDate;
                final Long _tmp;
                if (_cursor.isNull(_cursorIndexOfPubDate)) {
                  _tmp = null;
                } else {
                  _tmp = _cursor.getLong(_cursorIndexOfPubDate);
                }
                // Each date column goes through the same null check and converter as on the write
                // side, so a value written by the insertion adapter reads back through the
                // matching conversion.
                _tmpPubDate = __roomDatabaseTypeConverter.fromTimestamp(_tmp);
                final String _tmpDescription;
                if (_cursor.isNull(_cursorIndexOfDescription)) {
                  _tmpDescription = null;
                } else {
                  _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                }
                final String _tmpLink;
                if (_cursor.isNull(_cursorIndexOfLink)) {
                  _tmpLink = null;
                } else {
                  _tmpLink = _cursor.getString(_cursorIndexOfLink);
                }
                final Long _tmpDuration;
                if (_cursor.isNull(_cursorIndexOfDuration)) {
                  _tmpDuration = null;
                } else {
                  _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
                }
                final Long _tmpPodcastId;
                if (_cursor.isNull(_cursorIndexOfPodcastId)) {
                  _tmpPodcastId = null;
                } else {
                  _tmpPodcastId = _cursor.getLong(_cursorIndexOfPodcastId);
                }
                final Date _tmpCreatedAt;
                final Long _tmp_1;
                if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
                  _tmp_1 = null;
                } else {
                  _tmp_1 = _cursor.getLong(_cursorIndexOfCreatedAt);
                }
                _tmpCreatedAt = __roomDatabaseTypeConverter.fromTimestamp(_tmp_1);
                final Date _tmpModifiedAt;
                final Long _tmp_2;
                if (_cursor.isNull(_cursorIndexOfModifiedAt)) {
                  _tmp_2 = null;
                } else {
                  _tmp_2 = _cursor.getLong(_cursorIndexOfModifiedAt);
                }
                _tmpModifiedAt = __roomDatabaseTypeConverter.fromTimestamp(_tmp_2);
                final String _tmpExtension;
                if (_cursor.isNull(_cursorIndexOfExtension)) {
                  _tmpExtension = null;
                } else {
                  _tmpExtension = _cursor.getString(_cursorIndexOfExtension);
                }
                final String _tmpImageUrl;
                if (_cursor.isNull(_cursorIndexOfImageUrl)) {
                  _tmpImageUrl = null;
                } else {
                  _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
                }
                final String _tmpPaymentUrl;
                if (_cursor.isNull(_cursorIndexOfPaymentUrl)) {
                  _tmpPaymentUrl = null;
                } else {
                  _tmpPaymentUrl = _cursor.getString(_cursorIndexOfPaymentUrl);
                }
                final Download _tmpDownload;
                // Download is rebuilt unless media_url, media_type and media_size are all NULL.
                // media_size is read without a null check even when only the URL is present.
                if (!(_cursor.isNull(_cursorIndexOfMediaUrl) && _cursor.isNull(_cursorIndexOfMediaType) && _cursor.isNull(_cursorIndexOfMediaSize))) {
                  final String _tmpUrl;
                  if (_cursor.isNull(_cursorIndexOfMediaUrl)) {
                    _tmpUrl = null;
                  } else {
                    _tmpUrl = _cursor.getString(_cursorIndexOfMediaUrl);
                  }
                  final String _tmpContentType;
                  if (_cursor.isNull(_cursorIndexOfMediaType)) {
                    _tmpContentType = null;
                  } else {
                    _tmpContentType = _cursor.getString(_cursorIndexOfMediaType);
                  }
                  final long _tmpSize;
                  _tmpSize = _cursor.getLong(_cursorIndexOfMediaSize);
                  _tmpDownload = new Download(_tmpUrl,_tmpContentType,_tmpSize);
                }  else  {
                  _tmpDownload = null;
                }
                _tmpEpisode = new FullEpisodeEntity(_tmpGuid,_tmpTitle,_tmpPubDate,_tmpDescription,_tmpLink,_tmpDuration,_tmpPodcastId,_tmpCreatedAt,_tmpModifiedAt,_tmpExtension,_tmpImageUrl,_tmpPaymentUrl,_tmpDownload);
              }  else  {
                _tmpEpisode = null;
              }
              final EpisodeMetaEntity _tmpEpisodeMeta;
              // Meta is looked up in the filled map by this row's guid. A NULL guid, or a guid
              // without an episode_meta row, gives a null meta beside a possibly non-null episode.
              if (!_cursor.isNull(_cursorIndexOfGuid)) {
                final String _tmpKey_1 = _cursor.getString(_cursorIndexOfGuid);
                _tmpEpisodeMeta = _collectionMeta.get(_tmpKey_1);
              } else  {
                _tmpEpisodeMeta = null;
              }
              _result = new FullEpisodeAndMetaEntity(_tmpEpisode,_tmpEpisodeMeta);
            }  else  {
              _result = null;
            }
            // With no row, the exception carries the SQL text so the failing query can be seen in
            // logs. It is thrown before mark-successful, so the read-only transaction ends
            // unmarked and the Single fails.
            if (_result == null) {
              throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Drives the join from episode_meta: one output item per meta row whose guid is in the list,
   * with the episode part null when no episodes row matches. The Flowable reruns the same bound
   * statement and emits a fresh list each time Room reports a change to either table.
   */
  @Override
  public Flowable<List<EpisodeAndMetaEntity>> getMultipleEpisodeAndMetaById(final List<String> guids) {
    final StringBuilder _sb = StringUtil.newStringBuilder();
    // Only m.guid is selected under the name guid, so the guid index used below always points at
    // the meta side of the join.
    _sb.append("SELECT m.guid, e.ep_title, e.ep_pub_date, e.duration, m.podcast_id, e.created_at, e.modified_at, e.ep_image_url, e.media_url, e.media_size, e.media_type, m.play_pos, m.ep_state, m.ep_played_at, m.ep_dl_type, m.ep_favorite, m.ep_dl_id, m.created_at, m.modified_at FROM episode_meta m LEFT JOIN episodes e ON m.guid = e.guid WHERE m.guid in (");
    final int _inputSize = guids.size();
    StringUtil.appendPlaceholders(_sb, _inputSize);
    _sb.append(")");
    final String _sql = _sb.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Placeholders are bound once here. Every later re-run of the Flowable reuses these values, so
    // the list passed in fixes the query for the Flowable's lifetime.
    for (String _item : guids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The true flag makes Room run the callable on its transaction executor. The table names are
    // the ones whose invalidation triggers a new emission.
    return RxRoom.createFlowable(__db, true, new String[]{"episodes","episode_meta"}, new Callable<List<EpisodeAndMetaEntity>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<EpisodeAndMetaEntity> call() throws Exception {
        // Keeps the joined query and the follow-up episodes fetch in one transaction, so the meta
        // and episode objects built in one emission agree with each other.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
            final int _cursorIndexOfPodcastId = CursorUtil.getColumnIndexOrThrow(_cursor, "podcast_id");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
            final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_at");
            final int _cursorIndexOfPlayPos = CursorUtil.getColumnIndexOrThrow(_cursor, "play_pos");
            final int _cursorIndexOfEpState = CursorUtil.getColumnIndexOrThrow(_cursor, "ep_state");
            final int _cursorIndexOfEpPlayedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "ep_played_at");
            final int _cursorIndexOfDlType = CursorUtil.getColumnIndexOrThrow(_cursor, "ep_dl_type");
            final int _cursorIndexOfEpFav = CursorUtil.getColumnIndexOrThrow(_cursor, "ep_favorite");
            final int _cursorIndexOfEpDl_id = CursorUtil.getColumnIndexOrThrow(_cursor, "ep_dl_id");
            final int _cursorIndexOfCreatedAt_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
            final int _cursorIndexOfModifiedAt_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_at");
            // Maps guid to the lighter EpisodeEntity shape, filled later from the episodes table
            // rather than from the joined columns.
            final ArrayMap<String, EpisodeEntity> _collectionEpisode = new ArrayMap<String, EpisodeEntity>();
            // First pass: collect every row's guid as a key. The cursor is rewound right after,
            // ready for the assembly pass.
            while (_cursor.moveToNext()) {
              final String _tmpKey = _cursor.getString(_cursorIndexOfGuid);
              _collectionEpisode.put(_tmpKey, null);
            }
            _cursor.moveToPosition(-1);
            // Loads episodes rows for all collected guids with one IN query per chunk. The
            // entities it builds omit description, link, extension and payment URL, since the
            // fetcher's column list does not include them.
            __fetchRelationshipepisodesAscomSyleniaAndroidDataRoomEpisodeEntity(_collectionEpisode);
            // Presized to the row count; each row adds exactly one EpisodeAndMetaEntity, even when
            // both of its halves are null.
            final List<EpisodeAndMetaEntity> _result = new ArrayList<EpisodeAndMetaEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final EpisodeAndMetaEntity _item_1;
              final EpisodeMetaEntity _tmpEpisodeMeta;
              // Meta is skipped only when all twelve listed columns are NULL. Because the WHERE
              // clause requires m.guid to be in the list, m.guid is never NULL on these rows, so a
              // meta is always built here.
              if (!(_cursor.isNull(_cursorIndexOfGuid) && _cursor.isNull(_cursorIndexOfPodcastId) && _cursor.isNull(_cursorIndexOfCreatedAt) && _cursor.isNull(_cursorIndexOfModifiedAt) && _cursor.isNull(_cursorIndexOfPlayPos) && _cursor.isNull(_cursorIndexOfEpState) && _cursor.isNull(_cursorIndexOfEpPlayedAt) && _cursor.isNull(_cursorIndexOfDlType) && _cursor.isNull(_cursorIndexOfEpFav) && _cursor.isNull(_cursorIndexOfEpDl_id) && _cursor.isNull(_cursorIndexOfCreatedAt_1) && _cursor.isNull(_cursorIndexOfModifiedAt_1))) {
                final String _tmpGuid;
                if (_cursor.isNull(_cursorIndexOfGuid)) {
                  _tmpGuid = null;
                } else {
                  _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
                }
                final long _tmpPodcastId;
                // podcast_id is read into a primitive long with no null check.
                _tmpPodcastId = _cursor.getLong(_cursorIndexOfPodcastId);
                final Date _tmpCreatedAt;
                final Long _tmp;
                if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
                  _tmp = null;
                } else {
                  _tmp = _cursor.getLong(_cursorIndexOfCreatedAt);
                }
                _tmpCreatedAt = __roomDatabaseTypeConverter.fromTimestamp(_tmp);
                final Date _tmpModifiedAt;
                final Long _tmp_1;
                if (_cursor.isNull(_cursorIndexOfModifiedAt)) {
                  _tmp_1 = null;
                } else {
                  _tmp_1 = _cursor.getLong(_cursorIndexOfModifiedAt);
                }
                _tmpModifiedAt = __roomDatabaseTypeConverter.fromTimestamp(_tmp_1);
                final Long _tmpPlayPos;
                if (_cursor.isNull(_cursorIndexOfPlayPos)) {
                  _tmpPlayPos = null;
                } else {
                  _tmpPlayPos = _cursor.getLong(_cursorIndexOfPlayPos);
                }
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfEpState)) {
                  _tmp_2 = null;
                } else {
                  _tmp_2 = _cursor.getString(_cursorIndexOfEpState);
                }
                final Set<EpisodeState> _tmpEpState;
                // The stored ep_state text becomes a Set of EpisodeState through the converter; a
                // NULL column is passed on as null for the converter to handle.
                _tmpEpState = __roomDatabaseTypeConverter.fromEpisodeStateToSet(_tmp_2);
                final Long _tmpEpPlayedAt;
                if (_cursor.isNull(_cursorIndexOfEpPlayedAt)) {
                  _tmpEpPlayedAt = null;
                } else {
                  _tmpEpPlayedAt = _cursor.getLong(_cursorIndexOfEpPlayedAt);
                }
                final String _tmp_3;
                if (_cursor.isNull(_cursorIndexOfDlType)) {
                  _tmp_3 = null;
                } else {
                  _tmp_3 = _cursor.getString(_cursorIndexOfDlType);
                }
                final PodcastContract.DownloadType _tmpDlType;
                // The ep_dl_type text goes through the converter into a
                // PodcastContract.DownloadType, or is passed as null when the column is NULL.
                _tmpDlType = __roomDatabaseTypeConverter.fromDownloadType(_tmp_3);
                // Favorite is stored as an integer. NULL gives a null Boolean, 0 gives false, and
                // any other value, for example 1 or 2, gives true.
                final Boolean _tmp_4;
                final Integer _tmp_5;
                if (_cursor.isNull(_cursorIndexOfEpFav)) {
                  _tmp_5 = null;
                } else {
                  _tmp_5 = _cursor.getInt(_cursorIndexOfEpFav);
                }
                if (_tmp_5 == null) {
                  _tmp_4 = null;
                } else {
                  _tmp_4 = _tmp_5 != 0;
                }
                final Long _tmpEpDlId;
                if (_cursor.isNull(_cursorIndexOfEpDl_id)) {
                  _tmpEpDlId = null;
                } else {
                  _tmpEpDlId = _cursor.getLong(_cursorIndexOfEpDl_id);
                }
                final Date _tmpCreatedAt_1;
                final Long _tmp_6;
                if (_cursor.isNull(_cursorIndexOfCreatedAt_1)) {
                  _tmp_6 = null;
                } else {
                  _tmp_6 = _cursor.getLong(_cursorIndexOfCreatedAt_1);
                }
                _tmpCreatedAt_1 = __roomDatabaseTypeConverter.fromTimestamp(_tmp_6);
                final Date _tmpModifiedAt_1;
                final Long _tmp_7;
                if (_cursor.isNull(_cursorIndexOfModifiedAt_1)) {
                  _tmp_7 = null;
                } else {
                  _tmp_7 = _cursor.getLong(_cursorIndexOfModifiedAt_1);
                }
                _tmpModifiedAt_1 = __roomDatabaseTypeConverter.fromTimestamp(_tmp_7);
                // This query selects neither payed nor extension, so both are passed as null. The
                // meta built here never carries them, unlike the one built by the relationship
                // fetcher.
                _tmpEpisodeMeta = new EpisodeMetaEntity(_tmpGuid,_tmpPodcastId,_tmpPlayPos,null,_tmpEpState,_tmpEpPlayedAt,_tmpDlType,_tmp_4,_tmpEpDlId,_tmpCreatedAt,_tmpModifiedAt,null);
              }  else  {
                _tmpEpisodeMeta = null;
              }
              final EpisodeEntity _tmpEpisode;
              // The episode half comes from the map filled by the bulk fetch, keyed by the same
              // guid. It is null when episodes has no row for that guid.
              final String _tmpKey_1 = _cursor.getString(_cursorIndexOfGuid);
              _tmpEpisode = _collectionEpisode.get(_tmpKey_1);
              _item_1 = new EpisodeAndMetaEntity(_tmpEpisodeMeta,_tmpEpisode);
              _result.add(_item_1);
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Runs the same SQL, table watch and row assembly as getMultipleEpisodeAndMetaById, so the two
   * emit equal lists for equal input.
   */
  @Override
  public Flowable<List<EpisodeAndMetaEntity>> getAllMetaAndEpisodes(final List<String> guids) {
    final StringBuilder _sb = StringUtil.newStringBuilder();
    // Meta drives the join here too, so a guid present only in episodes yields no item.
    _sb.append("SELECT m.guid, e.ep_title, e.ep_pub_date, e.duration, m.podcast_id, e.created_at, e.modified_at, e.ep_image_url, e.media_url, e.media_size, e.media_type, m.play_pos, m.ep_state, m.ep_played_at, m.ep_dl_type, m.ep_favorite, m.ep_dl_id, m.created_at, m.modified_at FROM episode_meta m LEFT JOIN episodes e ON m.guid = e.guid WHERE m.guid in (");
    final int _inputSize = guids.size();
    StringUtil.appendPlaceholders(_sb, _inputSize);
    _sb.append(")");
    final String _sql = _sb.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : guids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Rows are rebuilt on every change to episodes or episode_meta. The statement returns to the
    // pool only when the callable is garbage-collected, after the Flowable is no longer
    // referenced.
    return RxRoom.createFlowable(__db, true, new String[]{"episodes","episode_meta"}, new Callable<List<EpisodeAndMetaEntity>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<EpisodeAndMetaEntity> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
            final int _cursorIndexOfPodcastId = CursorUtil.getColumnIndexOrThrow(_cursor, "podcast_id");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
            final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_at");
            final int _cursorIndexOfPlayPos = CursorUtil.getColumnIndexOrThrow(_cursor, "play_pos");
            final int _cursorIndexOfEpState = CursorUtil.getColumnIndexOrThrow(_cursor, "ep_state");
            final int _cursorIndexOfEpPlayedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "ep_played_at");
            final int _cursorIndexOfDlType = CursorUtil.getColumnIndexOrThrow(_cursor, "ep_dl_type");
            final int _cursorIndexOfEpFav = CursorUtil.getColumnIndexOrThrow(_cursor, "ep_favorite");
            final int _cursorIndexOfEpDl_id = CursorUtil.getColumnIndexOrThrow(_cursor, "ep_dl_id");
            final int _cursorIndexOfCreatedAt_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
            final int _cursorIndexOfModifiedAt_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_at");
            final ArrayMap<String, EpisodeEntity> _collectionEpisode = new ArrayMap<String, EpisodeEntity>();
            while (_cursor.moveToNext()) {
              final String _tmpKey = _cursor.getString(_cursorIndexOfGuid);
              _collectionEpisode.put(_tmpKey, null);
            }
            _cursor.moveToPosition(-1);
            // Chunked bulk load for the collected guids; keys without an episodes row keep a null
            // value, and that null becomes the episode half of the item.
            __fetchRelationshipepisodesAscomSyleniaAndroidDataRoomEpisodeEntity(_collectionEpisode);
            final List<EpisodeAndMetaEntity> _result = new ArrayList<EpisodeAndMetaEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final EpisodeAndMetaEntity _item_1;
              final EpisodeMetaEntity _tmpEpisodeMeta;
              // The same all-NULL test as elsewhere; with m.guid constrained by the IN list it is
              // never met here, so every row gets a meta.
              if (!(_cursor.isNull(_cursorIndexOfGuid) && _cursor.isNull(_cursorIndexOfPodcastId) && _cursor.isNull(_cursorIndexOfCreatedAt) && _cursor.isNull(_cursorIndexOfModifiedAt) && _cursor.isNull(_cursorIndexOfPlayPos) && _cursor.isNull(_cursorIndexOfEpState) && _cursor.isNull(_cursorIndexOfEpPlayedAt) && _cursor.isNull(_cursorIndexOfDlType) && _cursor.isNull(_cursorIndexOfEpFav) && _cursor.isNull(_cursorIndexOfEpDl_id) && _cursor.isNull(_cursorIndexOfCreatedAt_1) && _cursor.isNull(_cursorIndexOfModifiedAt_1))) {
                final String _tmpGuid;
                if (_cursor.isNull(_cursorIndexOfGuid)) {
                  _tmpGuid = null;
                } else {
                  _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
                }
                final long _tmpPodcastId;
                _tmpPodcastId = _cursor.getLong(_cursorIndexOfPodcastId);
                final Date _tmpCreatedAt;
                final Long _tmp;
                if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
                  _tmp = null;
                } else {
                  _tmp = _cursor.getLong(_cursorIndexOfCreatedAt);
                }
                _tmpCreatedAt = __roomDatabaseTypeConverter.fromTimestamp(_tmp);
                final Date _tmpModifiedAt;
                final Long _tmp_1;
                if (_cursor.isNull(_cursorIndexOfModifiedAt)) {
                  _tmp_1 = null;
                } else {
                  _tmp_1 = _cursor.getLong(_cursorIndexOfModifiedAt);
                }
                _tmpModifiedAt = __roomDatabaseTypeConverter.fromTimestamp(_tmp_1);
                final Long _tmpPlayPos;
                if (_cursor.isNull(_cursorIndexOfPlayPos)) {
                  _tmpPlayPos = null;
                } else {
                  _tmpPlayPos = _cursor.getLong(_cursorIndexOfPlayPos);
                }
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfEpState)) {
                  _tmp_2 = null;
                } else {
                  _tmp_2 = _cursor.getString(_cursorIndexOfEpState);
                }
                final Set<EpisodeState> _tmpEpState;
                _tmpEpState = __roomDatabaseTypeConverter.fromEpisodeStateToSet(_tmp_2);
                final Long _tmpEpPlayedAt;
                if (_cursor.isNull(_cursorIndexOfEpPlayedAt)) {
                  _tmpEpPlayedAt = null;
                } else {
                  _tmpEpPlayedAt = _cursor.getLong(_cursorIndexOfEpPlayedAt);
                }
                final String _tmp_3;
                if (_cursor.isNull(_cursorIndexOfDlType)) {
                  _tmp_3 = null;
                } else {
                  _tmp_3 = _cursor.getString(_cursorIndexOfDlType);
                }
                final PodcastContract.DownloadType _tmpDlType;
                _tmpDlType = __roomDatabaseTypeConverter.fromDownloadType(_tmp_3);
                final Boolean _tmp_4;
                final Integer _tmp_5;
                if (_cursor.isNull(_cursorIndexOfEpFav)) {
                  _tmp_5 = null;
                } else {
                  _tmp_5 = _cursor.getInt(_cursorIndexOfEpFav);
                }
                if (_tmp_5 == null) {
                  _tmp_4 = null;
                } else {
                  _tmp_4 = _tmp_5 != 0;
                }
                final Long _tmpEpDlId;
                if (_cursor.isNull(_cursorIndexOfEpDl_id)) {
                  _tmpEpDlId = null;
                } else {
                  _tmpEpDlId = _cursor.getLong(_cursorIndexOfEpDl_id);
                }
                final Date _tmpCreatedAt_1;
                final Long _tmp_6;
                if (_cursor.isNull(_cursorIndexOfCreatedAt_1)) {
                  _tmp_6 = null;
                } else {
                  _tmp_6 = _cursor.getLong(_cursorIndexOfCreatedAt_1);
                }
                _tmpCreatedAt_1 = __roomDatabaseTypeConverter.fromTimestamp(_tmp_6);
                final Date _tmpModifiedAt_1;
                final Long _tmp_7;
                if (_cursor.isNull(_cursorIndexOfModifiedAt_1)) {
                  _tmp_7 = null;
                } else {
                  _tmp_7 = _cursor.getLong(_cursorIndexOfModifiedAt_1);
                }
                _tmpModifiedAt_1 = __roomDatabaseTypeConverter.fromTimestamp(_tmp_7);
                // The fourth and last constructor arguments are null because payed and extension
                // are not in this query's column list.
                _tmpEpisodeMeta = new EpisodeMetaEntity(_tmpGuid,_tmpPodcastId,_tmpPlayPos,null,_tmpEpState,_tmpEpPlayedAt,_tmpDlType,_tmp_4,_tmpEpDlId,_tmpCreatedAt,_tmpModifiedAt,null);
              }  else  {
                _tmpEpisodeMeta = null;
              }
              final EpisodeEntity _tmpEpisode;
              // The lookup key is read again from the row rather than reused from the meta, so it
              // also works when the meta is null.
              final String _tmpKey_1 = _cursor.getString(_cursorIndexOfGuid);
              _tmpEpisode = _collectionEpisode.get(_tmpKey_1);
              _item_1 = new EpisodeAndMetaEntity(_tmpEpisodeMeta,_tmpEpisode);
              _result.add(_item_1);
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Loads full episodes rows for the given guids and pairs each with its meta, emitting again
   * whenever either table changes. One item is emitted per episodes row; a guid without an
   * episodes row yields no item.
   */
  @Override
  public Flowable<List<FullEpisodeAndMetaEntity>> getMultipleFullEpisodeAndMetaById(
      final List<String> guids) {
    final StringBuilder _sb = StringUtil.newStringBuilder();
    // SELECT * brings every episodes column, so the full entity with description, link and payment
    // URL can be built, unlike the lighter EpisodeEntity path.
    _sb.append("SELECT * FROM episodes WHERE guid in (");
    final int _inputSize = guids.size();
    StringUtil.appendPlaceholders(_sb, _inputSize);
    _sb.append(")");
    final String _sql = _sb.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : guids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The table list is the same pair as the other Flowables, only in a different order, which
    // does not change which writes trigger a re-run.
    return RxRoom.createFlowable(__db, true, new String[]{"episode_meta","episodes"}, new Callable<List<FullEpisodeAndMetaEntity>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<FullEpisodeAndMetaEntity> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "ep_title");
            final int _cursorIndexOfPubDate = CursorUtil.getColumnIndexOrThrow(_cursor, "ep_pub_date");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "ep_description");
            final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "ep_link");
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
            final int _cursorIndexOfPodcastId = CursorUtil.getColumnIndexOrThrow(_cursor, "podcast_id");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
            final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_at");
            final int _cursorIndexOfExtension = CursorUtil.getColumnIndexOrThrow(_cursor, "extension");
            final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "ep_image_url");
            final int _cursorIndexOfPaymentUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "ep_payment_url");
            final int _cursorIndexOfMediaUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "media_url");
            final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_type");
            final int _cursorIndexOfMediaSize = CursorUtil.getColumnIndexOrThrow(_cursor, "media_size");
            // Meta placeholders keyed by guid; the episode is built straight from the cursor, and
            // only the meta comes from the follow-up query.
            final ArrayMap<String, EpisodeMetaEntity> _collectionMeta = new ArrayMap<String, EpisodeMetaEntity>();
            while (_cursor.moveToNext()) {
              if (!_cursor.isNull(_cursorIndexOfGuid)) {
                final String _tmpKey = _cursor.getString(_cursorIndexOfGuid);
                _collectionMeta.put(_tmpKey, null);
              }
            }
            _cursor.moveToPosition(-1);
            // Chunked bulk load of episode_meta rows for the collected guids; missing metas stay
            // null in the map.
            __fetchRelationshipepisodeMetaAscomSyleniaAndroidDataRoomEpisodeMetaEntity(_collectionMeta);
            final List<FullEpisodeAndMetaEntity> _result = new ArrayList<FullEpisodeAndMetaEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final FullEpisodeAndMetaEntity _item_1;
              final FullEpisodeEntity _tmpEpisode;
              // FullEpisodeEntity is null only if all fifteen columns are NULL, the same rule used
              // by getFullEpisodeAndMetaByIdOnce.
              if (!(_cursor.isNull(_cursorIndexOfGuid) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfPubDate) && _cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfLink) && _cursor.isNull(_cursorIndexOfDuration) && _cursor.isNull(_cursorIndexOfPodcastId) && _cursor.isNull(_cursorIndexOfCreatedAt) && _cursor.isNull(_cursorIndexOfModifiedAt) && _cursor.isNull(_cursorIndexOfExtension) && _cursor.isNull(_cursorIndexOfImageUrl) && _cursor.isNull(_cursorIndexOfPaymentUrl) && _cursor.isNull(_cursorIndexOfMediaUrl) && _cursor.isNull(_cursorIndexOfMediaType) && _cursor.isNull(_cursorIndexOfMediaSize))) {
                final String _tmpGuid;
                if (_cursor.isNull(_cursorIndexOfGuid)) {
                  _tmpGuid = null;
                } else {
                  _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
                }
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                  _tmpTitle = null;
                } else {
                  _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                final Date _tmpPubDate;
                final Long _tmp;
                if (_cursor.isNull(_cursorIndexOfPubDate)) {
                  _tmp = null;
                } else {
                  _tmp = _cursor.getLong(_cursorIndexOfPubDate);
                }
                _tmpPubDate = __roomDatabaseTypeConverter.fromTimestamp(_tmp);
                final String _tmpDescription;
                if (_cursor.isNull(_cursorIndexOfDescription)) {
                  _tmpDescription = null;
                } else {
                  _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                }
                final String _tmpLink;
                if (_cursor.isNull(_cursorIndexOfLink)) {
                  _tmpLink = null;
                } else {
                  _tmpLink = _cursor.getString(_cursorIndexOfLink);
                }
                final Long _tmpDuration;
                if (_cursor.isNull(_cursorIndexOfDuration)) {
                  _tmpDuration = null;
                } else {
                  _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
                }
                final Long _tmpPodcastId;
                if (_cursor.isNull(_cursorIndexOfPodcastId)) {
                  _tmpPodcastId = null;
                } else {
                  _tmpPodcastId = _cursor.getLong(_cursorIndexOfPodcastId);
                }
                final Date _tmpCreatedAt;
                final Long _tmp_1;
                if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
                  _tmp_1 = null;
                } else {
                  _tmp_1 = _cursor.getLong(_cursorIndexOfCreatedAt);
                }
                _tmpCreatedAt = __roomDatabaseTypeConverter.fromTimestamp(_tmp_1);
                final Date _tmpModifiedAt;
                final Long _tmp_2;
                if (_cursor.isNull(_cursorIndexOfModifiedAt)) {
                  _tmp_2 = null;
                } else {
                  _tmp_2 = _cursor.getLong(_cursorIndexOfModifiedAt);
                }
                _tmpModifiedAt = __roomDatabaseTypeConverter.fromTimestamp(_tmp_2);
                final String _tmpExtension;
                if (_cursor.isNull(_cursorIndexOfExtension)) {
                  _tmpExtension = null;
                } else {
                  _tmpExtension = _cursor.getString(_cursorIndexOfExtension);
                }
                final String _tmpImageUrl;
                if (_cursor.isNull(_cursorIndexOfImageUrl)) {
                  _tmpImageUrl = null;
                } else {
                  _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
                }
                final String _tmpPaymentUrl;
                if (_cursor.isNull(_cursorIndexOfPaymentUrl)) {
                  _tmpPaymentUrl = null;
                } else {
                  _tmpPaymentUrl = _cursor.getString(_cursorIndexOfPaymentUrl);
                }
                final Download _tmpDownload;
                // As on the single-row path, Download exists unless all three media columns are
                // NULL, and the size is read without a null check.
                if (!(_cursor.isNull(_cursorIndexOfMediaUrl) && _cursor.isNull(_cursorIndexOfMediaType) && _cursor.isNull(_cursorIndexOfMediaSize))) {
                  final String _tmpUrl;
                  if (_cursor.isNull(_cursorIndexOfMediaUrl)) {
                    _tmpUrl = null;
                  } else {
                    _tmpUrl = _cursor.getString(_cursorIndexOfMediaUrl);
                  }
                  final String _tmpContentType;
                  if (_cursor.isNull(_cursorIndexOfMediaType)) {
                    _tmpContentType = null;
                  } else {
                    _tmpContentType = _cursor.getString(_cursorIndexOfMediaType);
                  }
                  final long _tmpSize;
                  _tmpSize = _cursor.getLong(_cursorIndexOfMediaSize);
                  _tmpDownload = new Download(_tmpUrl,_tmpContentType,_tmpSize);
                }  else  {
                  _tmpDownload = null;
                }
                _tmpEpisode = new FullEpisodeEntity(_tmpGuid,_tmpTitle,_tmpPubDate,_tmpDescription,_tmpLink,_tmpDuration,_tmpPodcastId,_tmpCreatedAt,_tmpModifiedAt,_tmpExtension,_tmpImageUrl,_tmpPaymentUrl,_tmpDownload);
              }  else  {
                _tmpEpisode = null;
              }
              final EpisodeMetaEntity _tmpEpisodeMeta;
              // A NULL guid skips the lookup, since NULL keys were never added to the map.
              if (!_cursor.isNull(_cursorIndexOfGuid)) {
                final String _tmpKey_1 = _cursor.getString(_cursorIndexOfGuid);
                _tmpEpisodeMeta = _collectionMeta.get(_tmpKey_1);
              } else  {
                _tmpEpisodeMeta = null;
              }
              // Every cursor row produces an item, so the list length equals the row count.
              _item_1 = new FullEpisodeAndMetaEntity(_tmpEpisode,_tmpEpisodeMeta);
              _result.add(_item_1);
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Returns one page of meta rows joined to their episodes, ordered by the episode's created_at
   * ascending. For example, offset 20 and limit 10 give the 21st to 30th rows. Metas without an
   * episode have a NULL e.created_at, and SQLite sorts NULLs first in ascending order, so they
   * lead the first page.
   */
  @Override
  public Flowable<List<EpisodeAndMetaEntity>> getAllEpisodeItemsAndMeta(final int offset,
      final int limit) {
    // podcast_id here comes from the episodes side of the join (e.podcast_id), unlike the
    // guid-list queries, which take m.podcast_id.
    final String _sql = "SELECT m.guid, e.ep_title, e.ep_pub_date, e.duration, e.podcast_id, e.created_at, e.modified_at, e.ep_image_url, e.media_url, e.media_size, m.play_pos, m.ep_state, m.ep_played_at, m.ep_dl_type, m.ep_favorite, m.ep_dl_id, m.created_at, m.modified_at FROM episode_meta m LEFT JOIN episodes as e ON e.guid = m.guid ORDER BY e.created_at LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // The SQL order is LIMIT ? OFFSET ?, so limit binds to argument 1 and offset to argument 2,
    // the reverse of the method's parameter order.
    _statement.bindLong(_argIndex, limit);
    _argIndex = 2;
    _statement.bindLong(_argIndex, offset);
    // Each change to either table re-runs the same page with the same limit and offset, so rows
    // can shift across page boundaries between emissions.
    return RxRoom.createFlowable(__db, true, new String[]{"episodes","episode_meta"}, new Callable<List<EpisodeAndMetaEntity>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<EpisodeAndMetaEntity> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
            final int _cursorIndexOfPodcastId = CursorUtil.getColumnIndexOrThrow(_cursor, "podcast_id");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
            final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_at");
            final int _cursorIndexOfPlayPos = CursorUtil.getColumnIndexOrThrow(_cursor, "play_pos");
            final int _cursorIndexOfEpState = CursorUtil.getColumnIndexOrThrow(_cursor, "ep_state");
            final int _cursorIndexOfEpPlayedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "ep_played_at");
            final int _cursorIndexOfDlType = CursorUtil.getColumnIndexOrThrow(_cursor, "ep_dl_type");
            final int _cursorIndexOfEpFav = CursorUtil.getColumnIndexOrThrow(_cursor, "ep_favorite");
            final int _cursorIndexOfEpDl_id = CursorUtil.getColumnIndexOrThrow(_cursor, "ep_dl_id");
            final int _cursorIndexOfCreatedAt_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
            final int _cursorIndexOfModifiedAt_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_at");
            final ArrayMap<String, EpisodeEntity> _collectionEpisode = new ArrayMap<String, EpisodeEntity>();
            while (_cursor.moveToNext()) {
              final String _tmpKey = _cursor.getString(_cursorIndexOfGuid);
              _collectionEpisode.put(_tmpKey, null);
            }
            _cursor.moveToPosition(-1);
            // Only guids on the current page are fetched, so a page of ten rows costs one small IN
            // query.
            __fetchRelationshipepisodesAscomSyleniaAndroidDataRoomEpisodeEntity(_collectionEpisode);
            final List<EpisodeAndMetaEntity> _result = new ArrayList<EpisodeAndMetaEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final EpisodeAndMetaEntity _item;
              final EpisodeMetaEntity _tmpEpisodeMeta;
              // Meta is built unless every listed column is NULL. m.guid comes from the driving
              // meta table, so in practice a meta is built for each row.
              if (!(_cursor.isNull(_cursorIndexOfGuid) && _cursor.isNull(_cursorIndexOfPodcastId) && _cursor.isNull(_cursorIndexOfCreatedAt) && _cursor.isNull(_cursorIndexOfModifiedAt) && _cursor.isNull(_cursorIndexOfPlayPos) && _cursor.isNull(_cursorIndexOfEpState) && _cursor.isNull(_cursorIndexOfEpPlayedAt) && _cursor.isNull(_cursorIndexOfDlType) && _cursor.isNull(_cursorIndexOfEpFav) && _cursor.isNull(_cursorIndexOfEpDl_id) && _cursor.isNull(_cursorIndexOfCreatedAt_1) && _cursor.isNull(_cursorIndexOfModifiedAt_1))) {
                final String _tmpGuid;
                if (_cursor.isNull(_cursorIndexOfGuid)) {
                  _tmpGuid = null;
                } else {
                  _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
                }
                final long _tmpPodcastId;
                // podcast_id is read as a primitive long with no null check; on this query it is
                // the episodes column.
                _tmpPodcastId = _cursor.getLong(_cursorIndexOfPodcastId);
                final Date _tmpCreatedAt;
                final Long _tmp;
                if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
                  _tmp = null;
                } else {
                  _tmp = _cursor.getLong(_cursorIndexOfCreatedAt);
                }
                _tmpCreatedAt = __roomDatabaseTypeConverter.fromTimestamp(_tmp);
                final Date _tmpModifiedAt;
                final Long _tmp_1;
                if (_cursor.isNull(_cursorIndexOfModifiedAt)) {
                  _tmp_1 = null;
                } else {
                  _tmp_1 = _cursor.getLong(_cursorIndexOfModifiedAt);
                }
                _tmpModifiedAt = __roomDatabaseTypeConverter.fromTimestamp(_tmp_1);
                final Long _tmpPlayPos;
                if (_cursor.isNull(_cursorIndexOfPlayPos)) {
                  _tmpPlayPos = null;
                } else {
                  _tmpPlayPos = _cursor.getLong(_cursorIndexOfPlayPos);
                }
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfEpState)) {
                  _tmp_2 = null;
                } else {
                  _tmp_2 = _cursor.getString(_cursorIndexOfEpState);
                }
                final Set<EpisodeState> _tmpEpState;
                _tmpEpState = __roomDatabaseTypeConverter.fromEpisodeStateToSet(_tmp_2);
                final Long _tmpEpPlayedAt;
                if (_cursor.isNull(_cursorIndexOfEpPlayedAt)) {
                  _tmpEpPlayedAt = null;
                } else {
                  _tmpEpPlayedAt = _cursor.getLong(_cursorIndexOfEpPlayedAt);
                }
                final String _tmp_3;
                if (_cursor.isNull(_cursorIndexOfDlType)) {
                  _tmp_3 = null;
                } else {
                  _tmp_3 = _cursor.getString(_cursorIndexOfDlType);
                }
                final PodcastContract.DownloadType _tmpDlType;
                _tmpDlType = __roomDatabaseTypeConverter.fromDownloadType(_tmp_3);
                final Boolean _tmp_4;
                final Integer _tmp_5;
                if (_cursor.isNull(_cursorIndexOfEpFav)) {
                  _tmp_5 = null;
                } else {
                  _tmp_5 = _cursor.getInt(_cursorIndexOfEpFav);
                }
                if (_tmp_5 == null) {
                  _tmp_4 = null;
                } else {
                  _tmp_4 = _tmp_5 != 0;
                }
                final Long _tmpEpDlId;
                if (_cursor.isNull(_cursorIndexOfEpDl_id)) {
                  _tmpEpDlId = null;
                } else {
                  _tmpEpDlId = _cursor.getLong(_cursorIndexOfEpDl_id);
                }
                final Date _tmpCreatedAt_1;
                final Long _tmp_6;
                if (_cursor.isNull(_cursorIndexOfCreatedAt_1)) {
                  _tmp_6 = null;
                } else {
                  _tmp_6 = _cursor.getLong(_cursorIndexOfCreatedAt_1);
                }
                _tmpCreatedAt_1 = __roomDatabaseTypeConverter.fromTimestamp(_tmp_6);
                final Date _tmpModifiedAt_1;
                final Long _tmp_7;
                if (_cursor.isNull(_cursorIndexOfModifiedAt_1)) {
                  _tmp_7 = null;
                } else {
                  _tmp_7 = _cursor.getLong(_cursorIndexOfModifiedAt_1);
                }
                _tmpModifiedAt_1 = __roomDatabaseTypeConverter.fromTimestamp(_tmp_7);
                // Built with null payed and null extension, since this page query does not select
                // them.
                _tmpEpisodeMeta = new EpisodeMetaEntity(_tmpGuid,_tmpPodcastId,_tmpPlayPos,null,_tmpEpState,_tmpEpPlayedAt,_tmpDlType,_tmp_4,_tmpEpDlId,_tmpCreatedAt,_tmpModifiedAt,null);
              }  else  {
                _tmpEpisodeMeta = null;
              }
              final EpisodeEntity _tmpEpisode;
              // The episode half is taken from the bulk-fetched map, not from the joined e
              // columns, so it carries the fetcher's column set.
              final String _tmpKey_1 = _cursor.getString(_cursorIndexOfGuid);
              _tmpEpisode = _collectionEpisode.get(_tmpKey_1);
              _item = new EpisodeAndMetaEntity(_tmpEpisodeMeta,_tmpEpisode);
              _result.add(_item);
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Runs the same paged query and assembly as getAllEpisodeItemsAndMeta, but as a one-shot Single.
   * It emits once per subscription and does not react to later table changes.
   */
  @Override
  public Single<List<EpisodeAndMetaEntity>> getAllMetasAndOptionalEpisodes(final int offset,
      final int limit) {
    // Argument order in this SQL is limit then offset, as in the Flowable version.
    final String _sql = "SELECT m.guid, e.ep_title, e.ep_pub_date, e.duration, e.podcast_id, e.created_at, e.modified_at, e.ep_image_url, e.media_url, e.media_size, m.play_pos, m.ep_state, m.ep_played_at, m.ep_dl_type, m.ep_favorite, m.ep_dl_id, m.created_at, m.modified_at FROM episode_meta m LEFT JOIN episodes as e ON e.guid = m.guid ORDER BY e.created_at LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 2;
    _statement.bindLong(_argIndex, offset);
    // Unlike the Flowable form, this emits an empty list rather than an error when the page holds
    // no rows.
    return RxRoom.createSingle(new Callable<List<EpisodeAndMetaEntity>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<EpisodeAndMetaEntity> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
            final int _cursorIndexOfPodcastId = CursorUtil.getColumnIndexOrThrow(_cursor, "podcast_id");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
            final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_at");
            final int _cursorIndexOfPlayPos = CursorUtil.getColumnIndexOrThrow(_cursor, "play_pos");
            final int _cursorIndexOfEpState = CursorUtil.getColumnIndexOrThrow(_cursor, "ep_state");
            final int _cursorIndexOfEpPlayedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "ep_played_at");
            final int _cursorIndexOfDlType = CursorUtil.getColumnIndexOrThrow(_cursor, "ep_dl_type");
            final int _cursorIndexOfEpFav = CursorUtil.getColumnIndexOrThrow(_cursor, "ep_favorite");
            final int _cursorIndexOfEpDl_id = CursorUtil.getColumnIndexOrThrow(_cursor, "ep_dl_id");
            final int _cursorIndexOfCreatedAt_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
            final int _cursorIndexOfModifiedAt_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_at");
            final ArrayMap<String, EpisodeEntity> _collectionEpisode = new ArrayMap<String, EpisodeEntity>();
            while (_cursor.moveToNext()) {
              final String _tmpKey = _cursor.getString(_cursorIndexOfGuid);
              _collectionEpisode.put(_tmpKey, null);
            }
            _cursor.moveToPosition(-1);
            // Bulk-loads the episodes for the page's guids in the same read transaction as the
            // page query.
            __fetchRelationshipepisodesAscomSyleniaAndroidDataRoomEpisodeEntity(_collectionEpisode);
            final List<EpisodeAndMetaEntity> _result = new ArrayList<EpisodeAndMetaEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final EpisodeAndMetaEntity _item;
              final EpisodeMetaEntity _tmpEpisodeMeta;
              if (!(_cursor.isNull(_cursorIndexOfGuid) && _cursor.isNull(_cursorIndexOfPodcastId) && _cursor.isNull(_cursorIndexOfCreatedAt) && _cursor.isNull(_cursorIndexOfModifiedAt) && _cursor.isNull(_cursorIndexOfPlayPos) && _cursor.isNull(_cursorIndexOfEpState) && _cursor.isNull(_cursorIndexOfEpPlayedAt) && _cursor.isNull(_cursorIndexOfDlType) && _cursor.isNull(_cursorIndexOfEpFav) && _cursor.isNull(_cursorIndexOfEpDl_id) && _cursor.isNull(_cursorIndexOfCreatedAt_1) && _cursor.isNull(_cursorIndexOfModifiedAt_1))) {
                final String _tmpGuid;
                if (_cursor.isNull(_cursorIndexOfGuid)) {
                  _tmpGuid = null;
                } else {
                  _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
                }
                final long _tmpPodcastId;
                _tmpPodcastId = _cursor.getLong(_cursorIndexOfPodcastId);
                final Date _tmpCreatedAt;
                final Long _tmp;
                if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
                  _tmp = null;
                } else {
                  _tmp = _cursor.getLong(_cursorIndexOfCreatedAt);
                }
                _tmpCreatedAt = __roomDatabaseTypeConverter.fromTimestamp(_tmp);
                final Date _tmpModifiedAt;
                final Long _tmp_1;
                if (_cursor.isNull(_cursorIndexOfModifiedAt)) {
                  _tmp_1 = null;
                } else {
                  _tmp_1 = _cursor.getLong(_cursorIndexOfModifiedAt);
                }
                _tmpModifiedAt = __roomDatabaseTypeConverter.fromTimestamp(_tmp_1);
                final Long _tmpPlayPos;
                if (_cursor.isNull(_cursorIndexOfPlayPos)) {
                  _tmpPlayPos = null;
                } else {
                  _tmpPlayPos = _cursor.getLong(_cursorIndexOfPlayPos);
                }
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfEpState)) {
                  _tmp_2 = null;
                } else {
                  _tmp_2 = _cursor.getString(_cursorIndexOfEpState);
                }
                final Set<EpisodeState> _tmpEpState;
                _tmpEpState = __roomDatabaseTypeConverter.fromEpisodeStateToSet(_tmp_2);
                final Long _tmpEpPlayedAt;
                if (_cursor.isNull(_cursorIndexOfEpPlayedAt)) {
                  _tmpEpPlayedAt = null;
                } else {
                  _tmpEpPlayedAt = _cursor.getLong(_cursorIndexOfEpPlayedAt);
                }
                final String _tmp_3;
                if (_cursor.isNull(_cursorIndexOfDlType)) {
                  _tmp_3 = null;
                } else {
                  _tmp_3 = _cursor.getString(_cursorIndexOfDlType);
                }
                final PodcastContract.DownloadType _tmpDlType;
                _tmpDlType = __roomDatabaseTypeConverter.fromDownloadType(_tmp_3);
                final Boolean _tmp_4;
                final Integer _tmp_5;
                if (_cursor.isNull(_cursorIndexOfEpFav)) {
                  _tmp_5 = null;
                } else {
                  _tmp_5 = _cursor.getInt(_cursorIndexOfEpFav);
                }
                if (_tmp_5 == null) {
                  _tmp_4 = null;
                } else {
                  _tmp_4 = _tmp_5 != 0;
                }
                final Long _tmpEpDlId;
                if (_cursor.isNull(_cursorIndexOfEpDl_id)) {
                  _tmpEpDlId = null;
                } else {
                  _tmpEpDlId = _cursor.getLong(_cursorIndexOfEpDl_id);
                }
                final Date _tmpCreatedAt_1;
                final Long _tmp_6;
                if (_cursor.isNull(_cursorIndexOfCreatedAt_1)) {
                  _tmp_6 = null;
                } else {
                  _tmp_6 = _cursor.getLong(_cursorIndexOfCreatedAt_1);
                }
                _tmpCreatedAt_1 = __roomDatabaseTypeConverter.fromTimestamp(_tmp_6);
                final Date _tmpModifiedAt_1;
                final Long _tmp_7;
                if (_cursor.isNull(_cursorIndexOfModifiedAt_1)) {
                  _tmp_7 = null;
                } else {
                  _tmp_7 = _cursor.getLong(_cursorIndexOfModifiedAt_1);
                }
                _tmpModifiedAt_1 = __roomDatabaseTypeConverter.fromTimestamp(_tmp_7);
                // The paged query omits payed and extension, so both constructor arguments are
                // null.
                _tmpEpisodeMeta = new EpisodeMetaEntity(_tmpGuid,_tmpPodcastId,_tmpPlayPos,null,_tmpEpState,_tmpEpPlayedAt,_tmpDlType,_tmp_4,_tmpEpDlId,_tmpCreatedAt,_tmpModifiedAt,null);
              }  else  {
                _tmpEpisodeMeta = null;
              }
              final EpisodeEntity _tmpEpisode;
              final String _tmpKey_1 = _cursor.getString(_cursorIndexOfGuid);
              _tmpEpisode = _collectionEpisode.get(_tmpKey_1);
              _item = new EpisodeAndMetaEntity(_tmpEpisodeMeta,_tmpEpisode);
              _result.add(_item);
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Drives the join from episodes, so every item starts from a stored episode, ordered by the
   * meta's modified_at ascending. The filter applies to ep_state, so rows whose ep_state is NULL,
   * including episodes with no meta row, drop out because NOT LIKE on NULL is not true.
   */
  @Override
  public Flowable<List<EpisodeAndMetaEntity>> getEpisodesWithDownloads() {
    // '%DELETED%' is a substring match, so any stored state text containing DELETED anywhere
    // excludes the row.
    final String _sql = "SELECT e.guid, e.ep_title, e.ep_pub_date, e.duration, e.podcast_id, e.created_at, e.modified_at, e.ep_image_url, e.media_url, e.media_size, e.media_type, m.guid, m.play_pos, m.ep_state, m.ep_played_at, m.ep_dl_type, m.ep_favorite, m.ep_dl_id, m.created_at, m.modified_at FROM episodes as e LEFT JOIN episode_meta m ON e.guid = m.guid WHERE ep_state NOT LIKE '%DELETED%' ORDER BY m.modified_at";
    // The query has no placeholders, so nothing is bound. The same statement is reused for every
    // re-run until finalize releases it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Re-emits whenever episodes or episode_meta changes, for example when a meta's state or
    // modified time is updated.
    return RxRoom.createFlowable(__db, true, new String[]{"episodes","episode_meta"}, new Callable<List<EpisodeAndMetaEntity>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<EpisodeAndMetaEntity> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
            final int _cursorIndexOfPodcastId = CursorUtil.getColumnIndexOrThrow(_cursor, "podcast_id");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
            final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_at");
            final int _cursorIndexOfGuid_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
            final int _cursorIndexOfPlayPos = CursorUtil.getColumnIndexOrThrow(_cursor, "play_pos");
            final int _cursorIndexOfEpState = CursorUtil.getColumnIndexOrThrow(_cursor, "ep_state");
            final int _cursorIndexOfEpPlayedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "ep_played_at");
            final int _cursorIndexOfDlType = CursorUtil.getColumnIndexOrThrow(_cursor, "ep_dl_type");
            final int _cursorIndexOfEpFav = CursorUtil.getColumnIndexOrThrow(_cursor, "ep_favorite");
            final int _cursorIndexOfEpDl_id = CursorUtil.getColumnIndexOrThrow(_cursor, "ep_dl_id");
            final int _cursorIndexOfCreatedAt_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
            final int _cursorIndexOfModifiedAt_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_at");
            final ArrayMap<String, EpisodeEntity> _collectionEpisode = new ArrayMap<String, EpisodeEntity>();
            while (_cursor.moveToNext()) {
              final String _tmpKey = _cursor.getString(_cursorIndexOfGuid);
              _collectionEpisode.put(_tmpKey, null);
            }
            _cursor.moveToPosition(-1);
            // Episodes are fetched again by guid through the relationship loader, so the episode
            // half uses the lighter EpisodeEntity columns even though the query already selected e
            // columns.
            __fetchRelationshipepisodesAscomSyleniaAndroidDataRoomEpisodeEntity(_collectionEpisode);
            final List<EpisodeAndMetaEntity> _result = new ArrayList<EpisodeAndMetaEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final EpisodeAndMetaEntity _item;
              final EpisodeMetaEntity _tmpEpisodeMeta;
              // This all-NULL test also lists the second guid lookup; a meta is skipped only if
              // every listed column is NULL.
              if (!(_cursor.isNull(_cursorIndexOfGuid) && _cursor.isNull(_cursorIndexOfPodcastId) && _cursor.isNull(_cursorIndexOfCreatedAt) && _cursor.isNull(_cursorIndexOfModifiedAt) && _cursor.isNull(_cursorIndexOfGuid_1) && _cursor.isNull(_cursorIndexOfPlayPos) && _cursor.isNull(_cursorIndexOfEpState) && _cursor.isNull(_cursorIndexOfEpPlayedAt) && _cursor.isNull(_cursorIndexOfDlType) && _cursor.isNull(_cursorIndexOfEpFav) && _cursor.isNull(_cursorIndexOfEpDl_id) && _cursor.isNull(_cursorIndexOfCreatedAt_1) && _cursor.isNull(_cursorIndexOfModifiedAt_1))) {
                final String _tmpGuid;
                if (_cursor.isNull(_cursorIndexOfGuid)) {
                  _tmpGuid = null;
                } else {
                  _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
                }
                final long _tmpPodcastId;
                _tmpPodcastId = _cursor.getLong(_cursorIndexOfPodcastId);
                final Date _tmpCreatedAt;
                final Long _tmp;
                if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
                  _tmp = null;
                } else {
                  _tmp = _cursor.getLong(_cursorIndexOfCreatedAt);
                }
                _tmpCreatedAt = __roomDatabaseTypeConverter.fromTimestamp(_tmp);
                final Date _tmpModifiedAt;
                final Long _tmp_1;
                if (_cursor.isNull(_cursorIndexOfModifiedAt)) {
                  _tmp_1 = null;
                } else {
                  _tmp_1 = _cursor.getLong(_cursorIndexOfModifiedAt);
                }
                _tmpModifiedAt = __roomDatabaseTypeConverter.fromTimestamp(_tmp_1);
                if (!_cursor.isNull(_cursorIndexOfGuid_1)) {
                  _cursor.getString(_cursorIndexOfGuid_1);
                }
                final Long _tmpPlayPos;
                if (_cursor.isNull(_cursorIndexOfPlayPos)) {
                  _tmpPlayPos = null;
                } else {
                  _tmpPlayPos = _cursor.getLong(_cursorIndexOfPlayPos);
                }
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfEpState)) {
                  _tmp_2 = null;
                } else {
                  _tmp_2 = _cursor.getString(_cursorIndexOfEpState);
                }
                final Set<EpisodeState> _tmpEpState;
                _tmpEpState = __roomDatabaseTypeConverter.fromEpisodeStateToSet(_tmp_2);
                final Long _tmpEpPlayedAt;
                if (_cursor.isNull(_cursorIndexOfEpPlayedAt)) {
                  _tmpEpPlayedAt = null;
                } else {
                  _tmpEpPlayedAt = _cursor.getLong(_cursorIndexOfEpPlayedAt);
                }
                final String _tmp_3;
                if (_cursor.isNull(_cursorIndexOfDlType)) {
                  _tmp_3 = null;
                } else {
                  _tmp_3 = _cursor.getString(_cursorIndexOfDlType);
                }
                final PodcastContract.DownloadType _tmpDlType;
                _tmpDlType = __roomDatabaseTypeConverter.fromDownloadType(_tmp_3);
                final Boolean _tmp_4;
                final Integer _tmp_5;
                if (_cursor.isNull(_cursorIndexOfEpFav)) {
                  _tmp_5 = null;
                } else {
                  _tmp_5 = _cursor.getInt(_cursorIndexOfEpFav);
                }
                if (_tmp_5 == null) {
                  _tmp_4 = null;
                } else {
                  _tmp_4 = _tmp_5 != 0;
                }
                final Long _tmpEpDlId;
                if (_cursor.isNull(_cursorIndexOfEpDl_id)) {
                  _tmpEpDlId = null;
                } else {
                  _tmpEpDlId = _cursor.getLong(_cursorIndexOfEpDl_id);
                }
                final Date _tmpCreatedAt_1;
                final Long _tmp_6;
                if (_cursor.isNull(_cursorIndexOfCreatedAt_1)) {
                  _tmp_6 = null;
                } else {
                  _tmp_6 = _cursor.getLong(_cursorIndexOfCreatedAt_1);
                }
                _tmpCreatedAt_1 = __roomDatabaseTypeConverter.fromTimestamp(_tmp_6);
                final Date _tmpModifiedAt_1;
                final Long _tmp_7;
                if (_cursor.isNull(_cursorIndexOfModifiedAt_1)) {
                  _tmp_7 = null;
                } else {
                  _tmp_7 = _cursor.getLong(_cursorIndexOfModifiedAt_1);
                }
                _tmpModifiedAt_1 = __roomDatabaseTypeConverter.fromTimestamp(_tmp_7);
                // Meta here is built with null payed and extension, since the select list omits
                // them.
                _tmpEpisodeMeta = new EpisodeMetaEntity(_tmpGuid,_tmpPodcastId,_tmpPlayPos,null,_tmpEpState,_tmpEpPlayedAt,_tmpDlType,_tmp_4,_tmpEpDlId,_tmpCreatedAt,_tmpModifiedAt,null);
              }  else  {
                _tmpEpisodeMeta = null;
              }
              final EpisodeEntity _tmpEpisode;
              final String _tmpKey_1 = _cursor.getString(_cursorIndexOfGuid);
              _tmpEpisode = _collectionEpisode.get(_tmpKey_1);
              _item = new EpisodeAndMetaEntity(_tmpEpisodeMeta,_tmpEpisode);
              _result.add(_item);
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Returns a page of episodes published after pubDate, newest first, whose meta state contains
   * neither DELETED nor COMPLETED. Episodes without a meta row never appear, because the NOT LIKE
   * tests on a NULL ep_state are not true.
   */
  @Override
  public Flowable<List<EpisodeAndMetaEntity>> getInboxEpisodesAndMetaCreatedAfter(
      final Date pubDate, final int offset, final int limit) {
    // ORDER BY e.ep_pub_date DESC puts the most recent publication first. LIMIT and OFFSET then
    // cut the page from that order.
    final String _sql = "SELECT e.guid, e.ep_title, e.ep_pub_date, e.duration, e.podcast_id, e.created_at, e.modified_at, e.ep_image_url, e.media_url, e.media_size, m.play_pos, m.ep_state, m.ep_played_at, m.ep_dl_type, m.ep_favorite, m.ep_dl_id, m.created_at, m.modified_at FROM episodes as e LEFT JOIN episode_meta m ON e.guid = m.guid WHERE e.ep_pub_date > ? AND m.ep_state NOT LIKE '%DELETED%' AND m.ep_state NOT LIKE '%COMPLETED%' ORDER BY e.ep_pub_date DESC LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // The date is converted with the same converter used for stored dates, so the comparison is
    // made between values of the same form. A null pubDate binds NULL, and "> NULL" is never true,
    // so such a call emits empty lists.
    final Long _tmp = __roomDatabaseTypeConverter.dateToTimestamp(pubDate);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    // Argument 2 is limit and argument 3 is offset, following the LIMIT ? OFFSET ? order in the
    // SQL.
    _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 3;
    _statement.bindLong(_argIndex, offset);
    return RxRoom.createFlowable(__db, true, new String[]{"episodes","episode_meta"}, new Callable<List<EpisodeAndMetaEntity>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<EpisodeAndMetaEntity> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
            final int _cursorIndexOfPodcastId = CursorUtil.getColumnIndexOrThrow(_cursor, "podcast_id");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
            final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_at");
            final int _cursorIndexOfPlayPos = CursorUtil.getColumnIndexOrThrow(_cursor, "play_pos");
            final int _cursorIndexOfEpState = CursorUtil.getColumnIndexOrThrow(_cursor, "ep_state");
            final int _cursorIndexOfEpPlayedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "ep_played_at");
            final int _cursorIndexOfDlType = CursorUtil.getColumnIndexOrThrow(_cursor, "ep_dl_type");
            final int _cursorIndexOfEpFav = CursorUtil.getColumnIndexOrThrow(_cursor, "ep_favorite");
            final int _cursorIndexOfEpDl_id = CursorUtil.getColumnIndexOrThrow(_cursor, "ep_dl_id");
            final int _cursorIndexOfCreatedAt_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
            final int _cursorIndexOfModifiedAt_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_at");
            final ArrayMap<String, EpisodeEntity> _collectionEpisode = new ArrayMap<String, EpisodeEntity>();
            while (_cursor.moveToNext()) {
              final String _tmpKey = _cursor.getString(_cursorIndexOfGuid);
              _collectionEpisode.put(_tmpKey, null);
            }
            _cursor.moveToPosition(-1);
            // Only the guids of the current page are loaded, in the same transaction as the page
            // query.
            __fetchRelationshipepisodesAscomSyleniaAndroidDataRoomEpisodeEntity(_collectionEpisode);
            final List<EpisodeAndMetaEntity> _result = new ArrayList<EpisodeAndMetaEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final EpisodeAndMetaEntity _item;
              final EpisodeMetaEntity _tmpEpisodeMeta;
              if (!(_cursor.isNull(_cursorIndexOfGuid) && _cursor.isNull(_cursorIndexOfPodcastId) && _cursor.isNull(_cursorIndexOfCreatedAt) && _cursor.isNull(_cursorIndexOfModifiedAt) && _cursor.isNull(_cursorIndexOfPlayPos) && _cursor.isNull(_cursorIndexOfEpState) && _cursor.isNull(_cursorIndexOfEpPlayedAt) && _cursor.isNull(_cursorIndexOfDlType) && _cursor.isNull(_cursorIndexOfEpFav) && _cursor.isNull(_cursorIndexOfEpDl_id) && _cursor.isNull(_cursorIndexOfCreatedAt_1) && _cursor.isNull(_cursorIndexOfModifiedAt_1))) {
                final String _tmpGuid;
                if (_cursor.isNull(_cursorIndexOfGuid)) {
                  _tmpGuid = null;
                } else {
                  _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
                }
                final long _tmpPodcastId;
                _tmpPodcastId = _cursor.getLong(_cursorIndexOfPodcastId);
                final Date _tmpCreatedAt;
                final Long _tmp;
                if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
                  _tmp = null;
                } else {
                  _tmp = _cursor.getLong(_cursorIndexOfCreatedAt);
                }
                _tmpCreatedAt = __roomDatabaseTypeConverter.fromTimestamp(_tmp);
                final Date _tmpModifiedAt;
                final Long _tmp_1;
                if (_cursor.isNull(_cursorIndexOfModifiedAt)) {
                  _tmp_1 = null;
                } else {
                  _tmp_1 = _cursor.getLong(_cursorIndexOfModifiedAt);
                }
                _tmpModifiedAt = __roomDatabaseTypeConverter.fromTimestamp(_tmp_1);
                final Long _tmpPlayPos;
                if (_cursor.isNull(_cursorIndexOfPlayPos)) {
                  _tmpPlayPos = null;
                } else {
                  _tmpPlayPos = _cursor.getLong(_cursorIndexOfPlayPos);
                }
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfEpState)) {
                  _tmp_2 = null;
                } else {
                  _tmp_2 = _cursor.getString(_cursorIndexOfEpState);
                }
                final Set<EpisodeState> _tmpEpState;
                _tmpEpState = __roomDatabaseTypeConverter.fromEpisodeStateToSet(_tmp_2);
                final Long _tmpEpPlayedAt;
                if (_cursor.isNull(_cursorIndexOfEpPlayedAt)) {
                  _tmpEpPlayedAt = null;
                } else {
                  _tmpEpPlayedAt = _cursor.getLong(_cursorIndexOfEpPlayedAt);
                }
                final String _tmp_3;
                if (_cursor.isNull(_cursorIndexOfDlType)) {
                  _tmp_3 = null;
                } else {
                  _tmp_3 = _cursor.getString(_cursorIndexOfDlType);
                }
                final PodcastContract.DownloadType _tmpDlType;
                _tmpDlType = __roomDatabaseTypeConverter.fromDownloadType(_tmp_3);
                final Boolean _tmp_4;
                final Integer _tmp_5;
                if (_cursor.isNull(_cursorIndexOfEpFav)) {
                  _tmp_5 = null;
                } else {
                  _tmp_5 = _cursor.getInt(_cursorIndexOfEpFav);
                }
                if (_tmp_5 == null) {
                  _tmp_4 = null;
                } else {
                  _tmp_4 = _tmp_5 != 0;
                }
                final Long _tmpEpDlId;
                if (_cursor.isNull(_cursorIndexOfEpDl_id)) {
                  _tmpEpDlId = null;
                } else {
                  _tmpEpDlId = _cursor.getLong(_cursorIndexOfEpDl_id);
                }
                final Date _tmpCreatedAt_1;
                final Long _tmp_6;
                if (_cursor.isNull(_cursorIndexOfCreatedAt_1)) {
                  _tmp_6 = null;
                } else {
                  _tmp_6 = _cursor.getLong(_cursorIndexOfCreatedAt_1);
                }
                _tmpCreatedAt_1 = __roomDatabaseTypeConverter.fromTimestamp(_tmp_6);
                final Date _tmpModifiedAt_1;
                final Long _tmp_7;
                if (_cursor.isNull(_cursorIndexOfModifiedAt_1)) {
                  _tmp_7 = null;
                } else {
                  _tmp_7 = _cursor.getLong(_cursorIndexOfModifiedAt_1);
                }
                _tmpModifiedAt_1 = __roomDatabaseTypeConverter.fromTimestamp(_tmp_7);
                // payed and extension are not selected by this query, so the meta carries null for
                // both.
                _tmpEpisodeMeta = new EpisodeMetaEntity(_tmpGuid,_tmpPodcastId,_tmpPlayPos,null,_tmpEpState,_tmpEpPlayedAt,_tmpDlType,_tmp_4,_tmpEpDlId,_tmpCreatedAt,_tmpModifiedAt,null);
              }  else  {
                _tmpEpisodeMeta = null;
              }
              final EpisodeEntity _tmpEpisode;
              final String _tmpKey_1 = _cursor.getString(_cursorIndexOfGuid);
              _tmpEpisode = _collectionEpisode.get(_tmpKey_1);
              _item = new EpisodeAndMetaEntity(_tmpEpisodeMeta,_tmpEpisode);
              _result.add(_item);
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Lists episodes whose meta has the given favorite flag, ordered by publication date ascending.
   * The comma join with m.guid = e.guid is an inner join, so an episode without a meta row is
   * never listed.
   */
  @Override
  public Flowable<List<EpisodeAndMetaEntity>> getFavoriteEpisodesAndMeta(final boolean isFavorite) {
    // SELECT * over both tables returns same-named columns from each side, such as guid,
    // podcast_id, created_at, modified_at and extension. Each name is resolved by a single lookup.
    final String _sql = "SELECT * FROM episodes e, episode_meta m WHERE m.ep_favorite = ? AND m.guid = e.guid ORDER BY e.ep_pub_date";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The flag binds as 1 or 0. A stored ep_favorite of 2 reads back as true elsewhere but does
    // not match = 1 here, and a NULL ep_favorite matches neither true nor false.
    final int _tmp = isFavorite ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    return RxRoom.createFlowable(__db, true, new String[]{"episodes","episode_meta"}, new Callable<List<EpisodeAndMetaEntity>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<EpisodeAndMetaEntity> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
            final int _cursorIndexOfPodcastId = CursorUtil.getColumnIndexOrThrow(_cursor, "podcast_id");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
            final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_at");
            final int _cursorIndexOfExtension = CursorUtil.getColumnIndexOrThrow(_cursor, "extension");
            final int _cursorIndexOfGuid_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
            final int _cursorIndexOfPodcastId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "podcast_id");
            final int _cursorIndexOfPlayPos = CursorUtil.getColumnIndexOrThrow(_cursor, "play_pos");
            // payed exists on episode_meta and reaches this cursor through SELECT *, so this
            // query, unlike the others, can fill the meta's payed field.
            final int _cursorIndexOfPayed = CursorUtil.getColumnIndexOrThrow(_cursor, "payed");
            final int _cursorIndexOfEpState = CursorUtil.getColumnIndexOrThrow(_cursor, "ep_state");
            final int _cursorIndexOfEpPlayedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "ep_played_at");
            final int _cursorIndexOfDlType = CursorUtil.getColumnIndexOrThrow(_cursor, "ep_dl_type");
            final int _cursorIndexOfEpFav = CursorUtil.getColumnIndexOrThrow(_cursor, "ep_favorite");
            final int _cursorIndexOfEpDl_id = CursorUtil.getColumnIndexOrThrow(_cursor, "ep_dl_id");
            final int _cursorIndexOfCreatedAt_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
            final int _cursorIndexOfModifiedAt_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_at");
            final int _cursorIndexOfExtension_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "extension");
            final ArrayMap<String, EpisodeEntity> _collectionEpisode = new ArrayMap<String, EpisodeEntity>();
            while (_cursor.moveToNext()) {
              final String _tmpKey = _cursor.getString(_cursorIndexOfGuid);
              _collectionEpisode.put(_tmpKey, null);
            }
            _cursor.moveToPosition(-1);
            // The episode half is still fetched through the relationship loader keyed by guid,
            // rather than being built from the episode columns already in this cursor.
            __fetchRelationshipepisodesAscomSyleniaAndroidDataRoomEpisodeEntity(_collectionEpisode);
            final List<EpisodeAndMetaEntity> _result = new ArrayList<EpisodeAndMetaEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final EpisodeAndMetaEntity _item;
              final EpisodeMetaEntity _tmpEpisodeMeta;
              // The test covers all seventeen looked-up columns, so the meta is dropped only when
              // every one is NULL.
              if (!(_cursor.isNull(_cursorIndexOfGuid) && _cursor.isNull(_cursorIndexOfPodcastId) && _cursor.isNull(_cursorIndexOfCreatedAt) && _cursor.isNull(_cursorIndexOfModifiedAt) && _cursor.isNull(_cursorIndexOfExtension) && _cursor.isNull(_cursorIndexOfGuid_1) && _cursor.isNull(_cursorIndexOfPodcastId_1) && _cursor.isNull(_cursorIndexOfPlayPos) && _cursor.isNull(_cursorIndexOfPayed) && _cursor.isNull(_cursorIndexOfEpState) && _cursor.isNull(_cursorIndexOfEpPlayedAt) && _cursor.isNull(_cursorIndexOfDlType) && _cursor.isNull(_cursorIndexOfEpFav) && _cursor.isNull(_cursorIndexOfEpDl_id) && _cursor.isNull(_cursorIndexOfCreatedAt_1) && _cursor.isNull(_cursorIndexOfModifiedAt_1) && _cursor.isNull(_cursorIndexOfExtension_1))) {
                final String _tmpGuid;
                if (_cursor.isNull(_cursorIndexOfGuid)) {
                  _tmpGuid = null;
                } else {
                  _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
                }
                final long _tmpPodcastId;
                _tmpPodcastId = _cursor.getLong(_cursorIndexOfPodcastId);
                final Date _tmpCreatedAt;
                final Long _tmp_1;
                if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
                  _tmp_1 = null;
                } else {
                  _tmp_1 = _cursor.getLong(_cursorIndexOfCreatedAt);
                }
                _tmpCreatedAt = __roomDatabaseTypeConverter.fromTimestamp(_tmp_1);
                final Date _tmpModifiedAt;
                final Long _tmp_2;
                if (_cursor.isNull(_cursorIndexOfModifiedAt)) {
                  _tmp_2 = null;
                } else {
                  _tmp_2 = _cursor.getLong(_cursorIndexOfModifiedAt);
                }
                _tmpModifiedAt = __roomDatabaseTypeConverter.fromTimestamp(_tmp_2);
                final String _tmpExtension;
                if (_cursor.isNull(_cursorIndexOfExtension)) {
                  _tmpExtension = null;
                } else {
                  _tmpExtension = _cursor.getString(_cursorIndexOfExtension);
                }
                if (!_cursor.isNull(_cursorIndexOfGuid_1)) {
                  _cursor.getString(_cursorIndexOfGuid_1);
                }
                _cursor.getLong(_cursorIndexOfPodcastId_1);
                final Long _tmpPlayPos;
                if (_cursor.isNull(_cursorIndexOfPlayPos)) {
                  _tmpPlayPos = null;
                } else {
                  _tmpPlayPos = _cursor.getLong(_cursorIndexOfPlayPos);
                }
                // payed is stored as an integer and becomes a Boolean by the same rule as
                // favorite: NULL gives null, 0 gives false, anything else gives true.
                final Boolean _tmpPayed;
                final Integer _tmp_3;
                if (_cursor.isNull(_cursorIndexOfPayed)) {
                  _tmp_3 = null;
                } else {
                  _tmp_3 = _cursor.getInt(_cursorIndexOfPayed);
                }
                if (_tmp_3 == null) {
                  _tmpPayed = null;
                } else {
                  _tmpPayed = _tmp_3 != 0;
                }
                final String _tmp_4;
                if (_cursor.isNull(_cursorIndexOfEpState)) {
                  _tmp_4 = null;
                } else {
                  _tmp_4 = _cursor.getString(_cursorIndexOfEpState);
                }
                final Set<EpisodeState> _tmpEpState;
                _tmpEpState = __roomDatabaseTypeConverter.fromEpisodeStateToSet(_tmp_4);
                final Long _tmpEpPlayedAt;
                if (_cursor.isNull(_cursorIndexOfEpPlayedAt)) {
                  _tmpEpPlayedAt = null;
                } else {
                  _tmpEpPlayedAt = _cursor.getLong(_cursorIndexOfEpPlayedAt);
                }
                final String _tmp_5;
                if (_cursor.isNull(_cursorIndexOfDlType)) {
                  _tmp_5 = null;
                } else {
                  _tmp_5 = _cursor.getString(_cursorIndexOfDlType);
                }
                final PodcastContract.DownloadType _tmpDlType;
                _tmpDlType = __roomDatabaseTypeConverter.fromDownloadType(_tmp_5);
                final Boolean _tmp_6;
                final Integer _tmp_7;
                if (_cursor.isNull(_cursorIndexOfEpFav)) {
                  _tmp_7 = null;
                } else {
                  _tmp_7 = _cursor.getInt(_cursorIndexOfEpFav);
                }
                if (_tmp_7 == null) {
                  _tmp_6 = null;
                } else {
                  _tmp_6 = _tmp_7 != 0;
                }
                final Long _tmpEpDlId;
                if (_cursor.isNull(_cursorIndexOfEpDl_id)) {
                  _tmpEpDlId = null;
                } else {
                  _tmpEpDlId = _cursor.getLong(_cursorIndexOfEpDl_id);
                }
                final Date _tmpCreatedAt_1;
                final Long _tmp_8;
                if (_cursor.isNull(_cursorIndexOfCreatedAt_1)) {
                  _tmp_8 = null;
                } else {
                  _tmp_8 = _cursor.getLong(_cursorIndexOfCreatedAt_1);
                }
                _tmpCreatedAt_1 = __roomDatabaseTypeConverter.fromTimestamp(_tmp_8);
                final Date _tmpModifiedAt_1;
                final Long _tmp_9;
                if (_cursor.isNull(_cursorIndexOfModifiedAt_1)) {
                  _tmp_9 = null;
                } else {
                  _tmp_9 = _cursor.getLong(_cursorIndexOfModifiedAt_1);
                }
                _tmpModifiedAt_1 = __roomDatabaseTypeConverter.fromTimestamp(_tmp_9);
                if (!_cursor.isNull(_cursorIndexOfExtension_1)) {
                  _cursor.getString(_cursorIndexOfExtension_1);
                }
                // With SELECT *, payed and extension are available, so the meta gets real values
                // instead of the nulls used by the narrower joins.
                _tmpEpisodeMeta = new EpisodeMetaEntity(_tmpGuid,_tmpPodcastId,_tmpPlayPos,_tmpPayed,_tmpEpState,_tmpEpPlayedAt,_tmpDlType,_tmp_6,_tmpEpDlId,_tmpCreatedAt,_tmpModifiedAt,_tmpExtension);
              }  else  {
                _tmpEpisodeMeta = null;
              }
              final EpisodeEntity _tmpEpisode;
              final String _tmpKey_1 = _cursor.getString(_cursorIndexOfGuid);
              _tmpEpisode = _collectionEpisode.get(_tmpKey_1);
              _item = new EpisodeAndMetaEntity(_tmpEpisodeMeta,_tmpEpisode);
              _result.add(_item);
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Finds the episode whose meta holds the given download id and emits it once, or fails with
   * EmptyResultSetException when none matches. The WHERE on m.ep_dl_id discards join rows that
   * have no meta, so an episode without meta can never be returned.
   */
  @Override
  public Single<EpisodeAndMetaEntity> getEpisodeForDownloadId(final long downloadId) {
    // In SQLite, == is the same equality test as =. LIMIT 1 keeps at most one row even if several
    // metas share the id.
    final String _sql = "SELECT e.guid, e.ep_title, e.ep_pub_date, e.duration, e.podcast_id, e.created_at, e.modified_at, e.ep_image_url, e.media_url, e.media_size, m.play_pos, m.ep_state, m.ep_played_at, m.ep_dl_type, m.ep_favorite, m.ep_dl_id, m.created_at, m.modified_at FROM episodes as e LEFT JOIN episode_meta m ON e.guid = m.guid WHERE m.ep_dl_id == ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // downloadId is a primitive long, so there is no NULL branch; a row whose ep_dl_id is NULL can
    // never match it.
    _statement.bindLong(_argIndex, downloadId);
    return RxRoom.createSingle(new Callable<EpisodeAndMetaEntity>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public EpisodeAndMetaEntity call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
            final int _cursorIndexOfPodcastId = CursorUtil.getColumnIndexOrThrow(_cursor, "podcast_id");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
            final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_at");
            final int _cursorIndexOfPlayPos = CursorUtil.getColumnIndexOrThrow(_cursor, "play_pos");
            final int _cursorIndexOfEpState = CursorUtil.getColumnIndexOrThrow(_cursor, "ep_state");
            final int _cursorIndexOfEpPlayedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "ep_played_at");
            final int _cursorIndexOfDlType = CursorUtil.getColumnIndexOrThrow(_cursor, "ep_dl_type");
            final int _cursorIndexOfEpFav = CursorUtil.getColumnIndexOrThrow(_cursor, "ep_favorite");
            final int _cursorIndexOfEpDl_id = CursorUtil.getColumnIndexOrThrow(_cursor, "ep_dl_id");
            final int _cursorIndexOfCreatedAt_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
            final int _cursorIndexOfModifiedAt_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_at");
            final ArrayMap<String, EpisodeEntity> _collectionEpisode = new ArrayMap<String, EpisodeEntity>();
            while (_cursor.moveToNext()) {
              final String _tmpKey = _cursor.getString(_cursorIndexOfGuid);
              _collectionEpisode.put(_tmpKey, null);
            }
            _cursor.moveToPosition(-1);
            // At most one guid is collected because of LIMIT 1, so the follow-up fetch is a
            // single-key query.
            __fetchRelationshipepisodesAscomSyleniaAndroidDataRoomEpisodeEntity(_collectionEpisode);
            final EpisodeAndMetaEntity _result;
            // moveToFirst after the rewind positions the cursor on the only row, or returns false
            // for an empty result, which leads to the exception below.
            if(_cursor.moveToFirst()) {
              final EpisodeMetaEntity _tmpEpisodeMeta;
              if (!(_cursor.isNull(_cursorIndexOfGuid) && _cursor.isNull(_cursorIndexOfPodcastId) && _cursor.isNull(_cursorIndexOfCreatedAt) && _cursor.isNull(_cursorIndexOfModifiedAt) && _cursor.isNull(_cursorIndexOfPlayPos) && _cursor.isNull(_cursorIndexOfEpState) && _cursor.isNull(_cursorIndexOfEpPlayedAt) && _cursor.isNull(_cursorIndexOfDlType) && _cursor.isNull(_cursorIndexOfEpFav) && _cursor.isNull(_cursorIndexOfEpDl_id) && _cursor.isNull(_cursorIndexOfCreatedAt_1) && _cursor.isNull(_cursorIndexOfModifiedAt_1))) {
                final String _tmpGuid;
                if (_cursor.isNull(_cursorIndexOfGuid)) {
                  _tmpGuid = null;
                } else {
                  _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
                }
                final long _tmpPodcastId;
                _tmpPodcastId = _cursor.getLong(_cursorIndexOfPodcastId);
                final Date _tmpCreatedAt;
                final Long _tmp;
                if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
                  _tmp = null;
                } else {
                  _tmp = _cursor.getLong(_cursorIndexOfCreatedAt);
                }
                _tmpCreatedAt = __roomDatabaseTypeConverter.fromTimestamp(_tmp);
                final Date _tmpModifiedAt;
                final Long _tmp_1;
                if (_cursor.isNull(_cursorIndexOfModifiedAt)) {
                  _tmp_1 = null;
                } else {
                  _tmp_1 = _cursor.getLong(_cursorIndexOfModifiedAt);
                }
                _tmpModifiedAt = __roomDatabaseTypeConverter.fromTimestamp(_tmp_1);
                final Long _tmpPlayPos;
                if (_cursor.isNull(_cursorIndexOfPlayPos)) {
                  _tmpPlayPos = null;
                } else {
                  _tmpPlayPos = _cursor.getLong(_cursorIndexOfPlayPos);
                }
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfEpState)) {
                  _tmp_2 = null;
                } else {
                  _tmp_2 = _cursor.getString(_cursorIndexOfEpState);
                }
                final Set<EpisodeState> _tmpEpState;
                _tmpEpState = __roomDatabaseTypeConverter.fromEpisodeStateToSet(_tmp_2);
                final Long _tmpEpPlayedAt;
                if (_cursor.isNull(_cursorIndexOfEpPlayedAt)) {
                  _tmpEpPlayedAt = null;
                } else {
                  _tmpEpPlayedAt = _cursor.getLong(_cursorIndexOfEpPlayedAt);
                }
                final String _tmp_3;
                if (_cursor.isNull(_cursorIndexOfDlType)) {
                  _tmp_3 = null;
                } else {
                  _tmp_3 = _cursor.getString(_cursorIndexOfDlType);
                }
                final PodcastContract.DownloadType _tmpDlType;
                _tmpDlType = __roomDatabaseTypeConverter.fromDownloadType(_tmp_3);
                final Boolean _tmp_4;
                final Integer _tmp_5;
                if (_cursor.isNull(_cursorIndexOfEpFav)) {
                  _tmp_5 = null;
                } else {
                  _tmp_5 = _cursor.getInt(_cursorIndexOfEpFav);
                }
                if (_tmp_5 == null) {
                  _tmp_4 = null;
                } else {
                  _tmp_4 = _tmp_5 != 0;
                }
                final Long _tmpEpDlId;
                if (_cursor.isNull(_cursorIndexOfEpDl_id)) {
                  _tmpEpDlId = null;
                } else {
                  _tmpEpDlId = _cursor.getLong(_cursorIndexOfEpDl_id);
                }
                final Date _tmpCreatedAt_1;
                final Long _tmp_6;
                if (_cursor.isNull(_cursorIndexOfCreatedAt_1)) {
                  _tmp_6 = null;
                } else {
                  _tmp_6 = _cursor.getLong(_cursorIndexOfCreatedAt_1);
                }
                _tmpCreatedAt_1 = __roomDatabaseTypeConverter.fromTimestamp(_tmp_6);
                final Date _tmpModifiedAt_1;
                final Long _tmp_7;
                if (_cursor.isNull(_cursorIndexOfModifiedAt_1)) {
                  _tmp_7 = null;
                } else {
                  _tmp_7 = _cursor.getLong(_cursorIndexOfModifiedAt_1);
                }
                _tmpModifiedAt_1 = __roomDatabaseTypeConverter.fromTimestamp(_tmp_7);
                _tmpEpisodeMeta = new EpisodeMetaEntity(_tmpGuid,_tmpPodcastId,_tmpPlayPos,null,_tmpEpState,_tmpEpPlayedAt,_tmpDlType,_tmp_4,_tmpEpDlId,_tmpCreatedAt,_tmpModifiedAt,null);
              }  else  {
                _tmpEpisodeMeta = null;
              }
              final EpisodeEntity _tmpEpisode;
              final String _tmpKey_1 = _cursor.getString(_cursorIndexOfGuid);
              _tmpEpisode = _collectionEpisode.get(_tmpKey_1);
              _result = new EpisodeAndMetaEntity(_tmpEpisodeMeta,_tmpEpisode);
            }  else  {
              _result = null;
            }
            // Thrown inside the transaction and before mark-successful; the transaction only read
            // data, so ending it unmarked loses nothing, and the Single reports the error.
            if (_result == null) {
              throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Returns guid and podcast_id for every episodes row, synchronously on the calling thread and
   * without a transaction. It loads the whole table into one list, so its size grows with the
   * number of stored episodes.
   */
  @Override
  public List<GuidAndPodcastId> getAllEpisodeGuidsSync() {
    // Selects only two columns, so the cursor stays narrow even for a large table.
    final String _sql = "SELECT guid, podcast_id FROM episodes";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room's guard for blocking calls, run before the query; the query itself opens no
    // transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfPodcastId = CursorUtil.getColumnIndexOrThrow(_cursor, "podcast_id");
      final List<GuidAndPodcastId> _result = new ArrayList<GuidAndPodcastId>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final GuidAndPodcastId _item;
        final String _tmpGuid;
        if (_cursor.isNull(_cursorIndexOfGuid)) {
          _tmpGuid = null;
        } else {
          _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
        }
        final long _tmpPodcastId;
        // podcast_id is read into a primitive long without a null check, as GuidAndPodcastId takes
        // a long.
        _tmpPodcastId = _cursor.getLong(_cursorIndexOfPodcastId);
        _item = new GuidAndPodcastId(_tmpGuid,_tmpPodcastId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Deletes the episodes rows whose guid is in the list and emits how many were removed. The SQL
   * is built inside the callable, so the list's contents are read at subscription time, and
   * changes made to it before subscribing are included.
   */
  @Override
  public Single<Integer> delete(final List<String> guids) {
    // Single.fromCallable repeats the whole delete for every subscription; a second run over the
    // same guids finds nothing left and emits 0.
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // One placeholder per element. For example, two guids make "DELETE FROM episodes WHERE
        // guid in (?,?)", and an empty list makes "in ()", which deletes nothing.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM episodes WHERE guid in (");
        final int _inputSize = guids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // Compiled directly from the database rather than taken from the query pool, because a
        // DELETE runs through executeUpdateDelete instead of returning a cursor.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (String _item : guids) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindString(_argIndex, _item);
          }
          _argIndex ++;
        }
        // Binding happens before the transaction opens; only executing the statement needs to be
        // inside it.
        __db.beginTransaction();
        try {
          // Returns the number of rows removed. A guid listed twice still removes its row once,
          // because IN matches each row once.
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * The same DELETE as the Single form, run on the calling thread and returning the removed-row
   * count directly.
   */
  @Override
  public int deleteSync(final List<String> guids) {
    // The guard runs before any SQL is built, so a blocking call inside a suspending transaction
    // is rejected before doing any work.
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM episodes WHERE guid in (");
    final int _inputSize = guids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // A fresh statement is compiled for every call, since the placeholder count depends on the
    // list size.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : guids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      // The count is read inside the transaction; if executeUpdateDelete throws, the finally block
      // ends the transaction without marking it successful.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns an empty list because the single converter this class needs is created internally, so
   * the database does not have to provide any converter instance.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Fills the given map in place: each key is a guid, and each value becomes the episode_meta row
   * with that guid or stays null if there is none. Callers open a transaction before calling, so
   * this read shares their snapshot. Keys must already be in the map with null values; the method
   * never adds keys.
   */
  private void __fetchRelationshipepisodeMetaAscomSyleniaAndroidDataRoomEpisodeMetaEntity(
      final ArrayMap<String, EpisodeMetaEntity> _map) {
    // An empty map would produce "IN ()" and an unneeded query, so it returns at once.
    if (_map.isEmpty()) {
      return;
    }
    // Fetch in chunks so a single query stays under SQLite's bind parameter limit.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Splits the keys into chunks no larger than the bind limit. With a limit of 999 and 2,100
      // keys, it fetches chunks of 999, 999 and 102. Each chunk map is at most the limit, so the
      // recursive call always takes the direct query path below and never recurses again.
      ArrayMap<String, EpisodeMetaEntity> _tmpInnerMap = new ArrayMap<String, EpisodeMetaEntity>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      // Walks the outer map by position; _tmpIndex counts keys in the current chunk, and _mapIndex
      // counts keys consumed overall.
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), null);
        _mapIndex++;
        _tmpIndex++;
        // A full chunk is fetched at once, and a new inner map is started for the next keys.
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipepisodeMetaAscomSyleniaAndroidDataRoomEpisodeMetaEntity(_tmpInnerMap);
          // Copies the chunk's results back into the caller's map, replacing the null placeholders
          // for found guids; guids without a row are written back as null.
          _map.putAll((Map<? extends String, ? extends EpisodeMetaEntity>) _tmpInnerMap);
          _tmpInnerMap = new ArrayMap<String, EpisodeMetaEntity>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Fetches the remaining partial chunk, for example the last 102 keys of 2,100. It is skipped
      // when the key count is an exact multiple of the limit.
      if(_tmpIndex > 0) {
        __fetchRelationshipepisodeMetaAscomSyleniaAndroidDataRoomEpisodeMetaEntity(_tmpInnerMap);
        _map.putAll((Map<? extends String, ? extends EpisodeMetaEntity>) _tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The explicit column order here fixes the numeric positions 0 to 11 assigned below;
    // reordering the list without updating those positions would read the wrong columns.
    _stringBuilder.append("SELECT `guid`,`podcast_id`,`play_pos`,`payed`,`ep_state`,`ep_played_at`,`ep_dl_type`,`ep_favorite`,`ep_dl_id`,`created_at`,`modified_at`,`extension` FROM `episode_meta` WHERE `guid` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Placeholders are bound in the map's key order. A null key would bind NULL and match no row.
    for (int i = 0; i < _map.size(); i++) {
      final String _item = _map.keyAt(i);
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // A single forward pass over the rows, so the cursor does not need to be copied.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // If the key column cannot be found, the method returns and leaves every value null rather
      // than failing.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "guid");
      if (_itemKeyIndex == -1) {
        return;
      }
      // Fixed positions matching the SELECT list above, used instead of name lookups for each
      // column.
      final int _cursorIndexOfGuid = 0;
      final int _cursorIndexOfPodcastId = 1;
      final int _cursorIndexOfPlayPos = 2;
      final int _cursorIndexOfPayed = 3;
      final int _cursorIndexOfEpState = 4;
      final int _cursorIndexOfEpPlayedAt = 5;
      final int _cursorIndexOfDlType = 6;
      final int _cursorIndexOfEpFav = 7;
      final int _cursorIndexOfEpDl_id = 8;
      final int _cursorIndexOfCreatedAt = 9;
      final int _cursorIndexOfModifiedAt = 10;
      final int _cursorIndexOfExtension = 11;
      while (_cursor.moveToNext()) {
        // Rows without a guid cannot be matched to a key and are skipped.
        if (_cursor.isNull(_itemKeyIndex)) {
          continue;
        }
        final String _tmpKey = _cursor.getString(_itemKeyIndex);
        // Only rows whose guid was requested are built, so any extra row the query might return is
        // ignored.
        if (_map.containsKey(_tmpKey)) {
          final EpisodeMetaEntity _item_1;
          final String _tmpGuid;
          if (_cursor.isNull(_cursorIndexOfGuid)) {
            _tmpGuid = null;
          } else {
            _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
          }
          final long _tmpPodcastId;
          _tmpPodcastId = _cursor.getLong(_cursorIndexOfPodcastId);
          final Long _tmpPlayPos;
          if (_cursor.isNull(_cursorIndexOfPlayPos)) {
            _tmpPlayPos = null;
          } else {
            _tmpPlayPos = _cursor.getLong(_cursorIndexOfPlayPos);
          }
          final Boolean _tmpPayed;
          final Integer _tmp;
          if (_cursor.isNull(_cursorIndexOfPayed)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getInt(_cursorIndexOfPayed);
          }
          if (_tmp == null) {
            _tmpPayed = null;
          } else {
            // Same integer-to-Boolean rule as favorite: NULL gives null, 0 gives false, any other
            // value gives true.
            _tmpPayed = _tmp != 0;
          }
          final String _tmp_1;
          if (_cursor.isNull(_cursorIndexOfEpState)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getString(_cursorIndexOfEpState);
          }
          final Set<EpisodeState> _tmpEpState;
          _tmpEpState = __roomDatabaseTypeConverter.fromEpisodeStateToSet(_tmp_1);
          final Long _tmpEpPlayedAt;
          if (_cursor.isNull(_cursorIndexOfEpPlayedAt)) {
            _tmpEpPlayedAt = null;
          } else {
            _tmpEpPlayedAt = _cursor.getLong(_cursorIndexOfEpPlayedAt);
          }
          final String _tmp_2;
          if (_cursor.isNull(_cursorIndexOfDlType)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getString(_cursorIndexOfDlType);
          }
          final PodcastContract.DownloadType _tmpDlType;
          _tmpDlType = __roomDatabaseTypeConverter.fromDownloadType(_tmp_2);
          final Boolean _tmpEpFav;
          final Integer _tmp_3;
          if (_cursor.isNull(_cursorIndexOfEpFav)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _cursor.getInt(_cursorIndexOfEpFav);
          }
          if (_tmp_3 == null) {
            _tmpEpFav = null;
          } else {
            _tmpEpFav = _tmp_3 != 0;
          }
          final Long _tmpEpDlId;
          if (_cursor.isNull(_cursorIndexOfEpDl_id)) {
            _tmpEpDlId = null;
          } else {
            _tmpEpDlId = _cursor.getLong(_cursorIndexOfEpDl_id);
          }
          final Date _tmpCreatedAt;
          final Long _tmp_4;
          if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _cursor.getLong(_cursorIndexOfCreatedAt);
          }
          _tmpCreatedAt = __roomDatabaseTypeConverter.fromTimestamp(_tmp_4);
          final Date _tmpModifiedAt;
          final Long _tmp_5;
          if (_cursor.isNull(_cursorIndexOfModifiedAt)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = _cursor.getLong(_cursorIndexOfModifiedAt);
          }
          _tmpModifiedAt = __roomDatabaseTypeConverter.fromTimestamp(_tmp_5);
          final String _tmpExtension;
          if (_cursor.isNull(_cursorIndexOfExtension)) {
            _tmpExtension = null;
          } else {
            _tmpExtension = _cursor.getString(_cursorIndexOfExtension);
          }
          // This is the only path in this class that fills every EpisodeMetaEntity field from
          // stored columns, payed and extension included.
          _item_1 = new EpisodeMetaEntity(_tmpGuid,_tmpPodcastId,_tmpPlayPos,_tmpPayed,_tmpEpState,_tmpEpPlayedAt,_tmpDlType,_tmpEpFav,_tmpEpDlId,_tmpCreatedAt,_tmpModifiedAt,_tmpExtension);
          // Replaces the placeholder for this guid. If two rows carried the same guid, the later
          // row would overwrite the earlier one.
          _map.put(_tmpKey, _item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Fills the given map in place with EpisodeEntity objects read from episodes by guid, leaving
   * null for guids with no row. Like the meta fetcher, it relies on the caller's transaction,
   * never adds keys, and splits large key sets into chunks.
   */
  private void __fetchRelationshipepisodesAscomSyleniaAndroidDataRoomEpisodeEntity(
      final ArrayMap<String, EpisodeEntity> _map) {
    // Returns early so that no "IN ()" query is built for an empty key set.
    if (_map.isEmpty()) {
      return;
    }
    // Fetch in chunks so a single query stays under SQLite's bind parameter limit.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      ArrayMap<String, EpisodeEntity> _tmpInnerMap = new ArrayMap<String, EpisodeEntity>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // Same chunk walk as the meta fetcher: every full chunk is loaded and merged back at once,
        // and the leftover keys are handled after the loop.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), null);
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipepisodesAscomSyleniaAndroidDataRoomEpisodeEntity(_tmpInnerMap);
          _map.putAll((Map<? extends String, ? extends EpisodeEntity>) _tmpInnerMap);
          _tmpInnerMap = new ArrayMap<String, EpisodeEntity>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Handles the final partial chunk; when the key count divides evenly by the limit, the loop
      // has already fetched everything.
      if(_tmpIndex > 0) {
        __fetchRelationshipepisodesAscomSyleniaAndroidDataRoomEpisodeEntity(_tmpInnerMap);
        _map.putAll((Map<? extends String, ? extends EpisodeEntity>) _tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Eleven columns in this fixed order map to positions 0 to 10 below; media_type comes before
    // media_size here, matching those positions.
    _stringBuilder.append("SELECT `guid`,`ep_title`,`ep_pub_date`,`duration`,`podcast_id`,`created_at`,`modified_at`,`ep_image_url`,`media_url`,`media_type`,`media_size` FROM `episodes` WHERE `guid` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds keys in map order, one argument per key, matching the placeholder count computed from
    // the map size.
    for (int i = 0; i < _map.size(); i++) {
      final String _item = _map.keyAt(i);
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // Returns with the map unchanged if the guid column is absent from the result.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "guid");
      if (_itemKeyIndex == -1) {
        return;
      }
      // Positions follow the SELECT list. Description, link, extension and payment URL are not
      // read because the lighter entity has no fields for them.
      final int _cursorIndexOfGuid = 0;
      final int _cursorIndexOfTitle = 1;
      final int _cursorIndexOfPubDate = 2;
      final int _cursorIndexOfDuration = 3;
      final int _cursorIndexOfPodcastId = 4;
      final int _cursorIndexOfCreatedAt = 5;
      final int _cursorIndexOfModifiedAt = 6;
      final int _cursorIndexOfImageUrl = 7;
      final int _cursorIndexOfMediaUrl = 8;
      final int _cursorIndexOfMediaType = 9;
      final int _cursorIndexOfMediaSize = 10;
      while (_cursor.moveToNext()) {
        final String _tmpKey = _cursor.getString(_itemKeyIndex);
        // Builds an entity only for requested guids, so the map never gains keys it was not given.
        if (_map.containsKey(_tmpKey)) {
          final EpisodeEntity _item_1;
          final String _tmpGuid;
          if (_cursor.isNull(_cursorIndexOfGuid)) {
            _tmpGuid = null;
          } else {
            _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
          }
          final String _tmpTitle;
          if (_cursor.isNull(_cursorIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
          }
          final Date _tmpPubDate;
          final Long _tmp;
          if (_cursor.isNull(_cursorIndexOfPubDate)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getLong(_cursorIndexOfPubDate);
          }
          _tmpPubDate = __roomDatabaseTypeConverter.fromTimestamp(_tmp);
          final Long _tmpDuration;
          if (_cursor.isNull(_cursorIndexOfDuration)) {
            _tmpDuration = null;
          } else {
            _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
          }
          final Long _tmpPodcastId;
          if (_cursor.isNull(_cursorIndexOfPodcastId)) {
            _tmpPodcastId = null;
          } else {
            _tmpPodcastId = _cursor.getLong(_cursorIndexOfPodcastId);
          }
          final Date _tmpCreatedAt;
          final Long _tmp_1;
          if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getLong(_cursorIndexOfCreatedAt);
          }
          _tmpCreatedAt = __roomDatabaseTypeConverter.fromTimestamp(_tmp_1);
          final Date _tmpModifiedAt;
          final Long _tmp_2;
          if (_cursor.isNull(_cursorIndexOfModifiedAt)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getLong(_cursorIndexOfModifiedAt);
          }
          _tmpModifiedAt = __roomDatabaseTypeConverter.fromTimestamp(_tmp_2);
          final String _tmpImageUrl;
          if (_cursor.isNull(_cursorIndexOfImageUrl)) {
            _tmpImageUrl = null;
          } else {
            _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
          }
          final Download _tmpDownload;
          // Download is rebuilt unless all three media columns are NULL, the same rule the
          // full-entity readers use. media_size is read directly because Download takes a
          // primitive size.
          if (!(_cursor.isNull(_cursorIndexOfMediaUrl) && _cursor.isNull(_cursorIndexOfMediaType) && _cursor.isNull(_cursorIndexOfMediaSize))) {
            final String _tmpUrl;
            if (_cursor.isNull(_cursorIndexOfMediaUrl)) {
              _tmpUrl = null;
            } else {
              _tmpUrl = _cursor.getString(_cursorIndexOfMediaUrl);
            }
            final String _tmpContentType;
            if (_cursor.isNull(_cursorIndexOfMediaType)) {
              _tmpContentType = null;
            } else {
              _tmpContentType = _cursor.getString(_cursorIndexOfMediaType);
            }
            final long _tmpSize;
            // media_size is read with no null check before it is passed to the Download
            // constructor.
            _tmpSize = _cursor.getLong(_cursorIndexOfMediaSize);
            _tmpDownload = new Download(_tmpUrl,_tmpContentType,_tmpSize);
          }  else  {
            _tmpDownload = null;
          }
          // Assembled from the nine fields this query provides; this is the shape that every
          // EpisodeAndMetaEntity result carries as its episode half.
          _item_1 = new EpisodeEntity(_tmpGuid,_tmpTitle,_tmpPubDate,_tmpDuration,_tmpPodcastId,_tmpCreatedAt,_tmpModifiedAt,_tmpImageUrl,_tmpDownload);
          // Overwrites the null placeholder. A repeated guid in the results would leave the last
          // row's entity in the map.
          _map.put(_tmpKey, _item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }
}
