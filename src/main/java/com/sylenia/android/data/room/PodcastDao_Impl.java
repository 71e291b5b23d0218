/*
 * Stores podcasts in the `podcasts` table and reads them back, each paired with its `podcast_meta`
 * row. Writes go through an insertion adapter that skips a clashing row, a full-row update adapter
 * and two shared partial UPDATE statements, each write run in its own transaction. Every read that
 * returns PodcastAndMetaEntity runs its SELECT inside a transaction and hands the cursor to one
 * private helper. The helper collects the podcast ids, fetches their meta rows in batches, and
 * then pairs each row with its meta, all within the same transaction. The id-only lookups read a
 * single column, skip the meta step and fail when nothing matches. Flowable reads watch both
 * tables and re-run when either changes.
 */
package com.sylenia.android.data.room;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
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

import com.sylenia.android.storage.PodcastContract;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO for the `podcasts` table. Every lookup returns the podcast together with its
 * `podcast_meta` row, read in one transaction by a second, batched query. A podcast that has no
 * meta row yet gets a placeholder meta with id 0, which callers take as "meta missing".
 */
public final class PodcastDao_Impl implements PodcastDao {
  /**
   * All adapters, shared statements and queries run on this database, and the read transactions
   * opened on it also cover the helper's second query.
   */
  private final RoomDatabase __db;

  /**
   * INSERT OR IGNORE: a podcast whose feed url is already stored is skipped and the insert reports
   * -1. A storage id of 0 is bound as NULL, so SQLite assigns the next `_id`.
   */
  private final EntityInsertionAdapter<PodcastEntity> __insertionAdapterOfPodcastEntity;

  /**
   * One instance converts Dates and the subscription state to stored values and back. The write
   * paths, the queries that filter by state and the meta reader all use it, so stored and compared
   * values stay in one form.
   */
  private final RoomDatabaseTypeConverter __roomDatabaseTypeConverter = new RoomDatabaseTypeConverter();

  /**
   * Writes all twenty columns of an entity, so a field left null on the entity clears its column.
   * UPDATE OR ABORT makes the statement fail, rather than skip the row, when the new values break
   * a table constraint.
   */
  private final EntityDeletionOrUpdateAdapter<PodcastEntity> __updateAdapterOfPodcastEntity;

  /**
   * Changes only last_episode_at of one row, leaving every other column as it is.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateLatestEpisodeDate;

  /**
   * Shared partial update used by updateShit. Its fifteen parameters follow the SET list and end
   * with the id.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateShit;

  public PodcastDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPodcastEntity = new EntityInsertionAdapter<PodcastEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `podcasts` (`feedUrl`,`_id`,`title`,`description`,`itunes_id`,`modified_at`,`item_count`,`image_url`,`pub_date`,`category`,`author`,`author_email`,`link`,`subtitle`,`language`,`copyright`,`payment_url`,`created_at`,`last_episode_at`,`extension`) VALUES (?,nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PodcastEntity value) {
        // Indexes 1 to 20 follow the column list of the INSERT text, in which feedUrl comes first
        // and `_id` second.
        if (value.getUrl() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUrl());
        }
        // Bound as a plain long with no null branch. nullif in the SQL then turns 0 into NULL.
        stmt.bindLong(2, value.getStorageId());
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDescription());
        }
        if (value.getItunesId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getItunesId());
        }
        final Long _tmp = __roomDatabaseTypeConverter.dateToTimestamp(value.getModifiedAt());
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp);
        }
        if (value.getItemCount() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getItemCount());
        }
        if (value.getImageUrl() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getImageUrl());
        }
        final Long _tmp_1 = __roomDatabaseTypeConverter.dateToTimestamp(value.getPubDate());
        if (_tmp_1 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_1);
        }
        // The genre field is stored in the `category` column. The cursor converter reads it back
        // from the same column.
        if (value.getGenre() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getGenre());
        }
        if (value.getAuthor() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getAuthor());
        }
        if (value.getAuthorEmail() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getAuthorEmail());
        }
        if (value.getLink() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getLink());
        }
        if (value.getSubTitle() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getSubTitle());
        }
        if (value.getLanguage() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getLanguage());
        }
        if (value.getCopyright() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getCopyright());
        }
        if (value.getPaymentUrl() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getPaymentUrl());
        }
        final Long _tmp_2 = __roomDatabaseTypeConverter.dateToTimestamp(value.getCreatedAt());
        if (_tmp_2 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, _tmp_2);
        }
        final Long _tmp_3 = __roomDatabaseTypeConverter.dateToTimestamp(value.getLastEpisodeAt());
        if (_tmp_3 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, _tmp_3);
        }
        if (value.getExtension() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getExtension());
        }
      }
    };
    // Matched by `_id`, bound a second time as the 21st parameter.
    this.__updateAdapterOfPodcastEntity = new EntityDeletionOrUpdateAdapter<PodcastEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `podcasts` SET `feedUrl` = ?,`_id` = ?,`title` = ?,`description` = ?,`itunes_id` = ?,`modified_at` = ?,`item_count` = ?,`image_url` = ?,`pub_date` = ?,`category` = ?,`author` = ?,`author_email` = ?,`link` = ?,`subtitle` = ?,`language` = ?,`copyright` = ?,`payment_url` = ?,`created_at` = ?,`last_episode_at` = ?,`extension` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PodcastEntity value) {
        // Indexes 1 to 20 match the SET list, in the same order as the insert binding. Index 21 is
        // the WHERE id.
        if (value.getUrl() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUrl());
        }
        // `_id` is also in the SET list, so the matched row's id is written again with the same
        // value it was matched by.
        stmt.bindLong(2, value.getStorageId());
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDescription());
        }
        if (value.getItunesId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getItunesId());
        }
        final Long _tmp = __roomDatabaseTypeConverter.dateToTimestamp(value.getModifiedAt());
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp);
        }
        if (value.getItemCount() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getItemCount());
        }
        if (value.getImageUrl() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getImageUrl());
        }
        final Long _tmp_1 = __roomDatabaseTypeConverter.dateToTimestamp(value.getPubDate());
        if (_tmp_1 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_1);
        }
        if (value.getGenre() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getGenre());
        }
        if (value.getAuthor() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getAuthor());
        }
        if (value.getAuthorEmail() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getAuthorEmail());
        }
        if (value.getLink() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getLink());
        }
        if (value.getSubTitle() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getSubTitle());
        }
        if (value.getLanguage() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getLanguage());
        }
        if (value.getCopyright() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getCopyright());
        }
        if (value.getPaymentUrl() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getPaymentUrl());
        }
        final Long _tmp_2 = __roomDatabaseTypeConverter.dateToTimestamp(value.getCreatedAt());
        if (_tmp_2 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, _tmp_2);
        }
        final Long _tmp_3 = __roomDatabaseTypeConverter.dateToTimestamp(value.getLastEpisodeAt());
        if (_tmp_3 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, _tmp_3);
        }
        if (value.getExtension() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getExtension());
        }
        stmt.bindLong(21, value.getStorageId());
      }
    };
    this.__preparedStmtOfUpdateLatestEpisodeDate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE podcasts SET last_episode_at = ? WHERE _id = ?";
        return _query;
      }
    };
    // The feed url, itunes id, created_at and last_episode_at are not part of this update.
    this.__preparedStmtOfUpdateShit = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE podcasts SET title = ?, description = ?, modified_at = ?, item_count = ?, image_url = ?, pub_date = ?, author = ?, author_email = ?, link = ?, subtitle = ?, language = ?, copyright = ?, payment_url = ?, category = ? WHERE _id = ?";
        return _query;
      }
    };
  }

  /**
   * Emits the new `_id`, or -1 when the feed url is already stored.
   */
  @Override
  public Single<Long> insertPodcast(final PodcastEntity podcast) {
    // Each subscription runs one insert in its own transaction, and the -1 result for a skipped
    // row passes through unchanged.
    return Single.fromCallable(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          final Long _result = __insertionAdapterOfPodcastEntity.insertAndReturnId(podcast);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public long insertSync(final PodcastEntity podcast) {
    // Blocking form of insertPodcast with the same results: the new `_id`, or -1 when the row is
    // skipped. It refuses to run inside an active suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfPodcastEntity.insertAndReturnId(podcast);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Single<Integer> update(final PodcastEntity... podcasts) {
    // Emits the number of rows changed, summed over all entities. An entity whose storage id has
    // no row adds 0, and an empty array emits 0. One transaction covers every entity, so a failure
    // on any of them rolls back the others.
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          int _total = 0;
          _total += __updateAdapterOfPodcastEntity.handleMultiple(podcasts);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public int updateLatestEpisodeDate(final long id, final Date date) {
    // Returns the number of rows changed, which is 0 when no podcast has the id. A null date, or
    // one the converter maps to null, clears last_episode_at.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLatestEpisodeDate.acquire();
    int _argIndex = 1;
    final Long _tmp = __roomDatabaseTypeConverter.dateToTimestamp(date);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, _tmp);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // The finally releases the shared statement even after a failed update, so later calls can
      // acquire it.
      __preparedStmtOfUpdateLatestEpisodeDate.release(_stmt);
    }
  }

  /**
   * Overwrites every listed column, so a null argument clears it. Returns 0 when no podcast has the
   * id.
   */
  @Override
  public int updateShit(final long id, final String title, final String description, final Date modifiedAt, final Integer itemCount, final String imageUrl, final Date pubDate, final String author, final String authorEmail, final String link, final String subTitle, final String language, final String copyright, final String paymentUrl, final String genre) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateShit.acquire();
    // The bind order must match the SET list of the shared statement. Indexes 1 to 14 are the
    // columns, with genre going to `category` at 14, and index 15 is the id in the WHERE clause.
    int _argIndex;
    _argIndex = 1;
    if (title == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, title);
    }
    _argIndex = 2;
    if (description == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, description);
    }
    _argIndex = 3;
    final Long _tmp = __roomDatabaseTypeConverter.dateToTimestamp(modifiedAt);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, _tmp);
    }
    _argIndex = 4;
    if (itemCount == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, itemCount);
    }
    _argIndex = 5;
    if (imageUrl == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, imageUrl);
    }
    _argIndex = 6;
    final Long _tmp_1 = __roomDatabaseTypeConverter.dateToTimestamp(pubDate);
    if (_tmp_1 == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, _tmp_1);
    }
    _argIndex = 7;
    if (author == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, author);
    }
    _argIndex = 8;
    if (authorEmail == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, authorEmail);
    }
    _argIndex = 9;
    if (link == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, link);
    }
    _argIndex = 10;
    if (subTitle == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, subTitle);
    }
    _argIndex = 11;
    if (language == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, language);
    }
    _argIndex = 12;
    if (copyright == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, copyright);
    }
    _argIndex = 13;
    if (paymentUrl == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, paymentUrl);
    }
    _argIndex = 14;
    if (genre == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, genre);
    }
    _argIndex = 15;
    // The id is bound last because WHERE follows all fourteen SET parameters in the SQL text.
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateShit.release(_stmt);
    }
  }

  /**
   * Every stored podcast with its meta row. Re-emits when `podcasts` or `podcast_meta` changes.
   */
  @Override
  public Flowable<List<PodcastAndMetaEntity>> allPodcasts() {
    // Selecting only podcast columns keeps the `_id` read by the helper unambiguous. No ORDER BY
    // is given, so the row order is whatever SQLite returns.
    final String _sql = "SELECT p.* FROM podcasts p";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The true flag tells the Flowable that its callable opens a transaction, which
    // beginTransaction below does. Both tables are watched because each item mixes data from both.
    return RxRoom.createFlowable(__db, true, new String[]{"podcast_meta","podcasts"}, new Callable<List<PodcastAndMetaEntity>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<PodcastAndMetaEntity> call() throws Exception {
        // The podcast query and the helper's meta query share this transaction, so a write can not
        // land between the two reads.
        __db.beginTransaction();
        try {
          // The copy flag is set because the helper reads the rows twice and runs another query
          // between the two passes.
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final List<PodcastAndMetaEntity> _result = __podcastAndMetaEntitiesFromCursor(_cursor);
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
   * Emits nothing while no podcast has this feed url, and then the row once it is stored.
   */
  @Override
  public Flowable<PodcastAndMetaEntity> getPodcastByFeedUrl(final String url) {
    // LIMIT 1 keeps a single row. The helper still returns a list, and its first item, or null,
    // becomes the result.
    final String _sql = "SELECT * FROM podcasts WHERE feedUrl = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, url);
    }
    // Re-runs when either table changes, so a later insert of this feed url or a change to its
    // meta row produces a new emission.
    return RxRoom.createFlowable(__db, true, new String[]{"podcast_meta","podcasts"}, new Callable<PodcastAndMetaEntity>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public PodcastAndMetaEntity call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final List<PodcastAndMetaEntity> _list = __podcastAndMetaEntitiesFromCursor(_cursor);
            final PodcastAndMetaEntity _result = _list.isEmpty() ? null : _list.get(0);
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
   * Fails with EmptyResultSetException when no podcast has this feed url.
   */
  @Override
  public Single<PodcastAndMetaEntity> getPodcastByFeedUrlOnce(final String url) {
    final String _sql = "SELECT * FROM podcasts WHERE feedUrl = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, url);
    }
    // createSingle runs the callable on each subscription. The bound statement is shared by every
    // subscription of the returned Single and released only on finalize.
    return RxRoom.createSingle(new Callable<PodcastAndMetaEntity>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public PodcastAndMetaEntity call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final List<PodcastAndMetaEntity> _list = __podcastAndMetaEntitiesFromCursor(_cursor);
            final PodcastAndMetaEntity _result = _list.isEmpty() ? null : _list.get(0);
            // Throwing before setTransactionSuccessful makes endTransaction roll back this
            // read-only transaction, and the exception becomes the Single's error.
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
   * Same flow as getPodcastByFeedUrl but matched on the storage id. While no podcast has the id,
   * nothing is emitted; once such a row exists, it is emitted with its meta.
   */
  @Override
  public Flowable<PodcastAndMetaEntity> getPodcastById(final long id) {
    final String _sql = "SELECT * FROM podcasts WHERE _id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return RxRoom.createFlowable(__db, true, new String[]{"podcast_meta","podcasts"}, new Callable<PodcastAndMetaEntity>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public PodcastAndMetaEntity call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final List<PodcastAndMetaEntity> _list = __podcastAndMetaEntitiesFromCursor(_cursor);
            final PodcastAndMetaEntity _result = _list.isEmpty() ? null : _list.get(0);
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
   * Same as getPodcastByFeedUrlOnce but matched on the storage id. An unknown id fails with
   * EmptyResultSetException.
   */
  @Override
  public Single<PodcastAndMetaEntity> getPodcastByIdOnce(final long id) {
    final String _sql = "SELECT * FROM podcasts WHERE _id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return RxRoom.createSingle(new Callable<PodcastAndMetaEntity>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public PodcastAndMetaEntity call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final List<PodcastAndMetaEntity> _list = __podcastAndMetaEntitiesFromCursor(_cursor);
            final PodcastAndMetaEntity _result = _list.isEmpty() ? null : _list.get(0);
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
   * Matched on itunes_id. A null id binds NULL, which `=` never matches, so such a stream emits
   * nothing.
   */
  @Override
  public Flowable<PodcastAndMetaEntity> getPodcastByItunesId(final String id) {
    final String _sql = "SELECT * FROM podcasts WHERE itunes_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    return RxRoom.createFlowable(__db, true, new String[]{"podcast_meta","podcasts"}, new Callable<PodcastAndMetaEntity>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public PodcastAndMetaEntity call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final List<PodcastAndMetaEntity> _list = __podcastAndMetaEntitiesFromCursor(_cursor);
            final PodcastAndMetaEntity _result = _list.isEmpty() ? null : _list.get(0);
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
   * Fails with EmptyResultSetException when no podcast has this itunes id, which is always the
   * case for a null id.
   */
  @Override
  public Single<PodcastAndMetaEntity> getPodcastByItunesIdOnce(final String id) {
    final String _sql = "SELECT * FROM podcasts WHERE itunes_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    return RxRoom.createSingle(new Callable<PodcastAndMetaEntity>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public PodcastAndMetaEntity call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final List<PodcastAndMetaEntity> _list = __podcastAndMetaEntitiesFromCursor(_cursor);
            final PodcastAndMetaEntity _result = _list.isEmpty() ? null : _list.get(0);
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
   * Reads only `_id`, so it needs no meta fetch and no transaction. The copy flag is false because
   * the cursor is read once.
   */
  @Override
  public Single<Long> getPodcastIdByFeedUrlOnce(final String url) {
    final String _sql = "SELECT _id FROM podcasts WHERE feedUrl = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, url);
    }
    return RxRoom.createSingle(new Callable<Long>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Long _result;
          // A missing row and a NULL `_id` both end as null, and either one raises
          // EmptyResultSetException below.
          if(_cursor.moveToFirst()) {
            final Long _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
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
   * Confirms that a storage id exists: it emits the same id back, or fails with
   * EmptyResultSetException.
   */
  @Override
  public Single<Long> getPodcastIdByIdOnce(final long id) {
    final String _sql = "SELECT _id FROM podcasts WHERE _id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return RxRoom.createSingle(new Callable<Long>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Long _result;
          if(_cursor.moveToFirst()) {
            final Long _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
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
   * Maps an itunes id to the storage id and fails with EmptyResultSetException when none matches.
   * A null id always fails, since `itunes_id = NULL` is never true.
   */
  @Override
  public Single<Long> getPodcastIdByItunesIdOnce(final String id) {
    final String _sql = "SELECT _id FROM podcasts WHERE itunes_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    return RxRoom.createSingle(new Callable<Long>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Long _result;
          if(_cursor.moveToFirst()) {
            final Long _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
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
   * Selects only the podcast columns, so `_id`, `created_at` and the other names that both tables
   * have are read from `podcasts`; the meta row comes from the relation fetch. Subscribed podcasts
   * come first. An empty ids list gives "in ()", which matches no rows.
   */
  @Override
  public Flowable<List<PodcastAndMetaEntity>> getPodcastsByDBIds(final List<Long> ids) {
    // The SQL text depends on how many ids there are, so the statement is built on each call.
    // Example: ids [4, 7] give `in (?,?)` followed by one state parameter, for three in all: 4 at
    // 1, 7 at 2 and SUBSCRIBED at 3.
    final StringBuilder _sb = StringUtil.newStringBuilder();
    // The inner JOIN drops ids that have no meta row. DISTINCT merges a podcast that the join
    // would return once for each matching meta row.
    _sb.append("SELECT DISTINCT podcasts.* FROM podcasts JOIN podcast_meta ON podcasts._id = podcast_meta.podcast_id WHERE podcasts._id in (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_sb, _inputSize);
    // The CASE gives subscribed podcasts 1 and all others 0, and DESC puts the 1s first. Within
    // each group the order is left to SQLite.
    _sb.append(") ORDER BY CASE WHEN podcast_meta.sub_state = ? THEN 1 ELSE 0 END DESC");
    final String _sql = _sb.toString();
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Long _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Set explicitly so the state parameter lands right after the last id placeholder, whatever
    // the loop did with the index.
    _argIndex = 1 + _inputSize;
    // The enum is turned into its stored string by the same converter the meta reader uses, so the
    // comparison matches what is stored.
    final String _tmp = __roomDatabaseTypeConverter.subscriptionStateToString(PodcastContract.PodcastSubscriptionState.SUBSCRIBED);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    return RxRoom.createFlowable(__db, true, new String[]{"podcast_meta","podcasts"}, new Callable<List<PodcastAndMetaEntity>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<PodcastAndMetaEntity> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final List<PodcastAndMetaEntity> _result = __podcastAndMetaEntitiesFromCursor(_cursor);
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
   * Each item of both lists gets its own placeholder: the feed urls first, then the itunes ids.
   */
  @Override
  public Flowable<List<PodcastAndMetaEntity>> getPodcastsByRemoteIds(final List<String> feedUrls,
      final List<String> itunesIds) {
    // Example: two feed urls and one itunes id give `feedUrl IN (?,?) OR itunes_id IN (?)`, with
    // the urls at 1 and 2 and the id at 3. An empty list gives `IN ()`, which matches nothing, so
    // the other list alone decides. A podcast that matches by both url and itunes id is one row
    // and appears once.
    final StringBuilder _sb = StringUtil.newStringBuilder();
    _sb.append("SELECT * FROM podcasts WHERE feedUrl IN (");
    final int _inputSize = feedUrls.size();
    StringUtil.appendPlaceholders(_sb, _inputSize);
    _sb.append(") OR itunes_id IN (");
    final int _inputSize_1 = itunesIds.size();
    StringUtil.appendPlaceholders(_sb, _inputSize_1);
    _sb.append(")");
    final String _sql = _sb.toString();
    final int _argCount = 0 + _inputSize + _inputSize_1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : feedUrls) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The index restarts right after the last url placeholder, where the itunes id placeholders
    // begin.
    _argIndex = 1 + _inputSize;
    for (String _item_1 : itunesIds) {
      if (_item_1 == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item_1);
      }
      _argIndex ++;
    }
    return RxRoom.createFlowable(__db, true, new String[]{"podcast_meta","podcasts"}, new Callable<List<PodcastAndMetaEntity>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<PodcastAndMetaEntity> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final List<PodcastAndMetaEntity> _result = __podcastAndMetaEntitiesFromCursor(_cursor);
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
   * Podcasts whose meta row has the subscription state SUBSCRIBED; a podcast without a meta row is
   * never subscribed.
   */
  @Override
  public Flowable<List<PodcastAndMetaEntity>> subscribedPodcasts() {
    // The state is bound as a parameter rather than written into the SQL text, and the JOIN needs
    // a meta row, so only podcasts with stored meta can match.
    final String _sql = "SELECT podcasts.* FROM podcasts JOIN podcast_meta ON podcasts._id = podcast_meta.podcast_id WHERE podcast_meta.sub_state = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp = __roomDatabaseTypeConverter.subscriptionStateToString(PodcastContract.PodcastSubscriptionState.SUBSCRIBED);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    return RxRoom.createFlowable(__db, true, new String[]{"podcast_meta","podcasts"}, new Callable<List<PodcastAndMetaEntity>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<PodcastAndMetaEntity> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final List<PodcastAndMetaEntity> _result = __podcastAndMetaEntitiesFromCursor(_cursor);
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
   * This DAO needs no converters to be supplied from outside, because it creates its own converter
   * as a field.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Reads the podcast rows of the cursor and attaches their meta rows, fetched in one batch keyed by
   * `_id`. A podcast without a meta row gets a placeholder meta (id 0, its own podcast id, state
   * NONE), because the meta of a PodcastAndMetaEntity can not be null.
   */
  private List<PodcastAndMetaEntity> __podcastAndMetaEntitiesFromCursor(final Cursor _cursor) {
    // OrThrow is used because pairing needs `_id`. A query without that column fails here instead
    // of pairing every row with id 0.
    final int _cursorIndexOfStorageId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
    // The keys are the podcast ids in the cursor, each first mapped to null. A repeated id
    // collapses into one key, so each id is fetched only once.
    final LongSparseArray<PodcastMetaEntity> _collectionMeta = new LongSparseArray<PodcastMetaEntity>();
    while (_cursor.moveToNext()) {
      final long _tmpKey = _cursor.getLong(_cursorIndexOfStorageId);
      _collectionMeta.put(_tmpKey, null);
    }
    // Rewinds to before the first row, so the second pass sees every row again after the first
    // pass moved the cursor to the end.
    _cursor.moveToPosition(-1);
    // Must finish before the second pass, which reads the meta rows from the filled map.
    __fetchRelationshippodcastMetaAscomSyleniaAndroidDataRoomPodcastMetaEntity(_collectionMeta);
    final List<PodcastAndMetaEntity> _result = new ArrayList<PodcastAndMetaEntity>(_cursor.getCount());
    while(_cursor.moveToNext()) {
      final PodcastEntity _tmpPodcast = __entityCursorConverter_comSyleniaAndroidDataRoomPodcastEntity(_cursor);
      final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfStorageId);
      PodcastMetaEntity _tmpMeta = _collectionMeta.get(_tmpKey_1);
      if (_tmpMeta == null) {
        _tmpMeta = new PodcastMetaEntity(0,_tmpKey_1,null,null,null,null,null,PodcastContract.PodcastSubscriptionState.NONE);
      }
      // Output follows the cursor's row order, so any ORDER BY in the calling query is kept.
      _result.add(new PodcastAndMetaEntity(_tmpPodcast,_tmpMeta));
    }
    return _result;
  }

  /**
   * Fills each podcast id of the map with its `podcast_meta` row; ids without a row keep null.
   */
  private void __fetchRelationshippodcastMetaAscomSyleniaAndroidDataRoomPodcastMetaEntity(
      final LongSparseArray<PodcastMetaEntity> _map) {
    // With no ids there is nothing to fetch, so an empty podcast list returns without running a
    // query.
    if (_map.isEmpty()) {
      return;
    }
    // Fetch in chunks so a single query stays under SQLite's bind parameter limit.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Example: with a limit of N and 2N+3 ids, the loop fetches two full chunks of N and the
      // tail branch fetches the last 3.
      LongSparseArray<PodcastMetaEntity> _tmpInnerMap = new LongSparseArray<PodcastMetaEntity>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // Copies keys in the map's index order. Each chunk is filled by a recursive call that
        // takes the single-query path, because a chunk never holds more keys than the limit.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), null);
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshippodcastMetaAscomSyleniaAndroidDataRoomPodcastMetaEntity(_tmpInnerMap);
          // putAll copies the chunk's results back into the caller's map. Ids without a meta row
          // stay null.
          _map.putAll(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<PodcastMetaEntity>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Fetches the last, partial chunk, which the loop leaves unfetched when the key count is not
      // a multiple of the limit.
      if(_tmpIndex > 0) {
        __fetchRelationshippodcastMetaAscomSyleniaAndroidDataRoomPodcastMetaEntity(_tmpInnerMap);
        _map.putAll(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Names every column explicitly, so the fixed indexes used below stay correct even if
    // `podcast_meta` gains columns.
    _stringBuilder.append("SELECT `_id`,`podcast_id`,`sync`,`payed`,`created_at`,`modified_at`,`extension`,`sub_state` FROM `podcast_meta` WHERE `podcast_id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds the keys in index order. The result rows come back in any order, which does not matter
    // because each row is matched by its podcast_id.
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "podcast_id");
      // The SELECT above always includes podcast_id, so this return is not reached with that
      // query. If it were, every id would keep null and get a placeholder meta.
      if (_itemKeyIndex == -1) {
        return;
      }
      // The indexes follow the column order of the SELECT above.
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfPodcastId = 1;
      final int _cursorIndexOfSyncSetting = 2;
      final int _cursorIndexOfIsPayedFor = 3;
      final int _cursorIndexOfCreatedAt = 4;
      final int _cursorIndexOfModifiedAt = 5;
      final int _cursorIndexOfExtension = 6;
      final int _cursorIndexOfSubscriptionState = 7;
      while (_cursor.moveToNext()) {
        final long _tmpKey = _cursor.getLong(_itemKeyIndex);
        // Skips rows for ids that were not asked for. When one podcast has several meta rows, put
        // keeps the last row read.
        if (_map.containsKey(_tmpKey)) {
          final PodcastMetaEntity _item_1;
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final long _tmpPodcastId;
          _tmpPodcastId = _cursor.getLong(_cursorIndexOfPodcastId);
          final String _tmpSyncSetting;
          if (_cursor.isNull(_cursorIndexOfSyncSetting)) {
            _tmpSyncSetting = null;
          } else {
            _tmpSyncSetting = _cursor.getString(_cursorIndexOfSyncSetting);
          }
          final String _tmpIsPayedFor;
          if (_cursor.isNull(_cursorIndexOfIsPayedFor)) {
            _tmpIsPayedFor = null;
          } else {
            _tmpIsPayedFor = _cursor.getString(_cursorIndexOfIsPayedFor);
          }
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
          final String _tmpExtension;
          if (_cursor.isNull(_cursorIndexOfExtension)) {
            _tmpExtension = null;
          } else {
            _tmpExtension = _cursor.getString(_cursorIndexOfExtension);
          }
          final String _tmp_2;
          if (_cursor.isNull(_cursorIndexOfSubscriptionState)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getString(_cursorIndexOfSubscriptionState);
          }
          final PodcastContract.PodcastSubscriptionState _tmpSubscriptionState;
          // A NULL sub_state reaches the converter as null, and its result is stored on the meta
          // entity without a check.
          _tmpSubscriptionState = __roomDatabaseTypeConverter.fromSubscriptionState(_tmp_2);
          _item_1 = new PodcastMetaEntity(_tmpId,_tmpPodcastId,_tmpSyncSetting,_tmpIsPayedFor,_tmpCreatedAt,_tmpModifiedAt,_tmpExtension,_tmpSubscriptionState);
          _map.put(_tmpKey, _item_1);
        }
      }
    } finally {
      _cursor.close();
      // This statement is acquired for one query only, so it is released here together with its
      // cursor.
      _stmt.release();
    }
  }

  /**
   * Columns are looked up by name, with -1 meaning absent, so a SELECT that returns only some
   * columns still converts. Missing text and dates become null, and a missing `_id` becomes 0.
   */
  private PodcastEntity __entityCursorConverter_comSyleniaAndroidDataRoomPodcastEntity(
      Cursor cursor) {
    final PodcastEntity _entity;
    final int _cursorIndexOfUrl = CursorUtil.getColumnIndex(cursor, "feedUrl");
    final int _cursorIndexOfStorageId = CursorUtil.getColumnIndex(cursor, "_id");
    final int _cursorIndexOfTitle = CursorUtil.getColumnIndex(cursor, "title");
    final int _cursorIndexOfDescription = CursorUtil.getColumnIndex(cursor, "description");
    final int _cursorIndexOfItunesId = CursorUtil.getColumnIndex(cursor, "itunes_id");
    final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndex(cursor, "modified_at");
    final int _cursorIndexOfItemCount = CursorUtil.getColumnIndex(cursor, "item_count");
    final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndex(cursor, "image_url");
    final int _cursorIndexOfPubDate = CursorUtil.getColumnIndex(cursor, "pub_date");
    // The `category` column fills the genre field, matching where the insert and update bindings
    // store it.
    final int _cursorIndexOfGenre = CursorUtil.getColumnIndex(cursor, "category");
    final int _cursorIndexOfAuthor = CursorUtil.getColumnIndex(cursor, "author");
    final int _cursorIndexOfAuthorEmail = CursorUtil.getColumnIndex(cursor, "author_email");
    final int _cursorIndexOfLink = CursorUtil.getColumnIndex(cursor, "link");
    final int _cursorIndexOfSubTitle = CursorUtil.getColumnIndex(cursor, "subtitle");
    final int _cursorIndexOfLanguage = CursorUtil.getColumnIndex(cursor, "language");
    final int _cursorIndexOfCopyright = CursorUtil.getColumnIndex(cursor, "copyright");
    final int _cursorIndexOfPaymentUrl = CursorUtil.getColumnIndex(cursor, "payment_url");
    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndex(cursor, "created_at");
    final int _cursorIndexOfLastEpisodeAt = CursorUtil.getColumnIndex(cursor, "last_episode_at");
    final int _cursorIndexOfExtension = CursorUtil.getColumnIndex(cursor, "extension");
    final String _tmpUrl;
    if (_cursorIndexOfUrl == -1 || cursor.isNull(_cursorIndexOfUrl)) {
      _tmpUrl = null;
    } else {
      _tmpUrl = cursor.getString(_cursorIndexOfUrl);
    }
    final long _tmpStorageId;
    // A primitive id can not be null, so an absent column falls back to 0. The insert adapter
    // would take 0 as a request for a new id.
    if (_cursorIndexOfStorageId == -1) {
      _tmpStorageId = 0;
    } else {
      _tmpStorageId = cursor.getLong(_cursorIndexOfStorageId);
    }
    final String _tmpTitle;
    if (_cursorIndexOfTitle == -1 || cursor.isNull(_cursorIndexOfTitle)) {
      _tmpTitle = null;
    } else {
      _tmpTitle = cursor.getString(_cursorIndexOfTitle);
    }
    final String _tmpDescription;
    if (_cursorIndexOfDescription == -1 || cursor.isNull(_cursorIndexOfDescription)) {
      _tmpDescription = null;
    } else {
      _tmpDescription = cursor.getString(_cursorIndexOfDescription);
    }
    final String _tmpItunesId;
    if (_cursorIndexOfItunesId == -1 || cursor.isNull(_cursorIndexOfItunesId)) {
      _tmpItunesId = null;
    } else {
      _tmpItunesId = cursor.getString(_cursorIndexOfItunesId);
    }
    final Date _tmpModifiedAt;
    final Long _tmp;
    if (_cursorIndexOfModifiedAt == -1 || cursor.isNull(_cursorIndexOfModifiedAt)) {
      _tmp = null;
    } else {
      _tmp = cursor.getLong(_cursorIndexOfModifiedAt);
    }
    _tmpModifiedAt = __roomDatabaseTypeConverter.fromTimestamp(_tmp);
    final Integer _tmpItemCount;
    if (_cursorIndexOfItemCount == -1 || cursor.isNull(_cursorIndexOfItemCount)) {
      _tmpItemCount = null;
    } else {
      _tmpItemCount = cursor.getInt(_cursorIndexOfItemCount);
    }
    final String _tmpImageUrl;
    if (_cursorIndexOfImageUrl == -1 || cursor.isNull(_cursorIndexOfImageUrl)) {
      _tmpImageUrl = null;
    } else {
      _tmpImageUrl = cursor.getString(_cursorIndexOfImageUrl);
    }
    final Date _tmpPubDate;
    final Long _tmp_1;
    if (_cursorIndexOfPubDate == -1 || cursor.isNull(_cursorIndexOfPubDate)) {
      _tmp_1 = null;
    } else {
      _tmp_1 = cursor.getLong(_cursorIndexOfPubDate);
    }
    _tmpPubDate = __roomDatabaseTypeConverter.fromTimestamp(_tmp_1);
    final String _tmpGenre;
    if (_cursorIndexOfGenre == -1 || cursor.isNull(_cursorIndexOfGenre)) {
      _tmpGenre = null;
    } else {
      _tmpGenre = cursor.getString(_cursorIndexOfGenre);
    }
    final String _tmpAuthor;
    if (_cursorIndexOfAuthor == -1 || cursor.isNull(_cursorIndexOfAuthor)) {
      _tmpAuthor = null;
    } else {
      _tmpAuthor = cursor.getString(_cursorIndexOfAuthor);
    }
    final String _tmpAuthorEmail;
    if (_cursorIndexOfAuthorEmail == -1 || cursor.isNull(_cursorIndexOfAuthorEmail)) {
      _tmpAuthorEmail = null;
    } else {
      _tmpAuthorEmail = cursor.getString(_cursorIndexOfAuthorEmail);
    }
    final String _tmpLink;
    if (_cursorIndexOfLink == -1 || cursor.isNull(_cursorIndexOfLink)) {
      _tmpLink = null;
    } else {
      _tmpLink = cursor.getString(_cursorIndexOfLink);
    }
    final String _tmpSubTitle;
    if (_cursorIndexOfSubTitle == -1 || cursor.isNull(_cursorIndexOfSubTitle)) {
      _tmpSubTitle = null;
    } else {
      _tmpSubTitle = cursor.getString(_cursorIndexOfSubTitle);
    }
    final String _tmpLanguage;
    if (_cursorIndexOfLanguage == -1 || cursor.isNull(_cursorIndexOfLanguage)) {
      _tmpLanguage = null;
    } else {
      _tmpLanguage = cursor.getString(_cursorIndexOfLanguage);
    }
    final String _tmpCopyright;
    if (_cursorIndexOfCopyright == -1 || cursor.isNull(_cursorIndexOfCopyright)) {
      _tmpCopyright = null;
    } else {
      _tmpCopyright = cursor.getString(_cursorIndexOfCopyright);
    }
    final String _tmpPaymentUrl;
    if (_cursorIndexOfPaymentUrl == -1 || cursor.isNull(_cursorIndexOfPaymentUrl)) {
      _tmpPaymentUrl = null;
    } else {
      _tmpPaymentUrl = cursor.getString(_cursorIndexOfPaymentUrl);
    }
    final Date _tmpCreatedAt;
    final Long _tmp_2;
    if (_cursorIndexOfCreatedAt == -1 || cursor.isNull(_cursorIndexOfCreatedAt)) {
      _tmp_2 = null;
    } else {
      _tmp_2 = cursor.getLong(_cursorIndexOfCreatedAt);
    }
    // The NULL check runs before conversion, so a missing or NULL created_at reaches the converter
    // as null.
    _tmpCreatedAt = __roomDatabaseTypeConverter.fromTimestamp(_tmp_2);
    final Date _tmpLastEpisodeAt;
    final Long _tmp_3;
    if (_cursorIndexOfLastEpisodeAt == -1 || cursor.isNull(_cursorIndexOfLastEpisodeAt)) {
      _tmp_3 = null;
    } else {
      _tmp_3 = cursor.getLong(_cursorIndexOfLastEpisodeAt);
    }
    _tmpLastEpisodeAt = __roomDatabaseTypeConverter.fromTimestamp(_tmp_3);
    final String _tmpExtension;
    if (_cursorIndexOfExtension == -1 || cursor.isNull(_cursorIndexOfExtension)) {
      _tmpExtension = null;
    } else {
      _tmpExtension = cursor.getString(_cursorIndexOfExtension);
    }
    _entity = new PodcastEntity(_tmpUrl,_tmpStorageId,_tmpTitle,_tmpDescription,_tmpItunesId,_tmpModifiedAt,_tmpItemCount,_tmpImageUrl,_tmpPubDate,_tmpGenre,_tmpAuthor,_tmpAuthorEmail,_tmpLink,_tmpSubTitle,_tmpLanguage,_tmpCopyright,_tmpPaymentUrl,_tmpCreatedAt,_tmpLastEpisodeAt,_tmpExtension);
    return _entity;
  }
}
