/*
 * Writes PodcastMetaEntity objects into podcast_meta through two prepared-statement adapters built
 * once in the constructor, one for inserts and one for updates. Both adapters bind the same eight
 * columns in the same order. They share one type converter, which turns the two dates into Long
 * timestamps and the subscription state into a String. insert and update wrap their work in a
 * Single whose callable opens a transaction on each subscription, while insertSync runs the same
 * insert directly on the calling thread. Every write begins a transaction, marks it successful
 * only after the adapter returns, and ends it in finally, so an exception rolls the write back.
 */
package com.sylenia.android.data.room;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Single;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO for the `podcast_meta` table (one row per podcast, keyed by `podcast_id`). The Rx
 * methods do nothing until subscribed; each write runs in its own transaction.
 */
public final class PodcastMetaDao_Impl implements PodcastMetaDao {
  private final RoomDatabase __db;

  /**
   * INSERT OR IGNORE: a meta row for a podcast that already has one (podcast_id is UNIQUE) is
   * skipped and the insert reports -1. An id of 0 is bound as NULL, so SQLite assigns the next one.
   */
  private final EntityInsertionAdapter<PodcastMetaEntity> __insertionAdapterOfPodcastMetaEntity;

  /**
   * Shared by both adapters' bind methods. A null from either conversion is bound as SQL NULL and
   * is never passed to bindLong or bindString.
   */
  private final RoomDatabaseTypeConverter __roomDatabaseTypeConverter = new RoomDatabaseTypeConverter();

  /**
   * UPDATE OR ABORT: a new value that breaks a constraint, such as another row's podcast_id,
   * throws. The surrounding transaction is then never marked successful, so the whole batch rolls
   * back.
   */
  private final EntityDeletionOrUpdateAdapter<PodcastMetaEntity> __updateAdapterOfPodcastMetaEntity;

  public PodcastMetaDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPodcastMetaEntity = new EntityInsertionAdapter<PodcastMetaEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `podcast_meta` (`_id`,`podcast_id`,`sync`,`payed`,`created_at`,`modified_at`,`extension`,`sub_state`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PodcastMetaEntity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getPodcastId());
        // Indices follow the column list in createQuery. Reordering the columns there means
        // renumbering every bind call here and in the update adapter.
        if (value.getSyncSetting() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSyncSetting());
        }
        if (value.isPayedFor() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.isPayedFor());
        }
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
        final String _tmp_2 = __roomDatabaseTypeConverter.subscriptionStateToString(value.getSubscriptionState());
        if (_tmp_2 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_2);
        }
      }
    };
    // Matched by the row id (`_id`), which is bound again as the last parameter.
    this.__updateAdapterOfPodcastMetaEntity = new EntityDeletionOrUpdateAdapter<PodcastMetaEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `podcast_meta` SET `_id` = ?,`podcast_id` = ?,`sync` = ?,`payed` = ?,`created_at` = ?,`modified_at` = ?,`extension` = ?,`sub_state` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PodcastMetaEntity value) {
        // Setting _id to the same id it is matched on leaves the row id unchanged, so only the
        // other seven columns take new values.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getPodcastId());
        if (value.getSyncSetting() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSyncSetting());
        }
        if (value.isPayedFor() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.isPayedFor());
        }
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
        final String _tmp_2 = __roomDatabaseTypeConverter.subscriptionStateToString(value.getSubscriptionState());
        if (_tmp_2 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_2);
        }
        stmt.bindLong(9, value.getId());
      }
    };
  }

  /**
   * Emits the new row id, or -1 when the podcast already has a meta row.
   */
  @Override
  public Single<Long> insert(final PodcastMetaEntity podcast) {
    return Single.fromCallable(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        // The transaction opens inside call, on the thread that subscribes, and not when insert
        // itself is called.
        __db.beginTransaction();
        try {
          final Long _result = __insertionAdapterOfPodcastMetaEntity.insertAndReturnId(podcast);
          // Reached only if insertAndReturnId returns. If it throws, endTransaction in finally
          // rolls the insert back and the error goes to the subscriber.
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public long insertSync(final PodcastMetaEntity podcast) {
    // Throws when the caller is inside a suspending transaction, so this blocking method is used
    // only from plain threads.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfPodcastMetaEntity.insertAndReturnId(podcast);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Single<Integer> update(final PodcastMetaEntity... podcasts) {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          int _total = 0;
          // handleMultiple runs the UPDATE once per entity and sums the changed-row counts. An
          // entity whose _id has no row adds 0, so passing two entities of which one exists emits
          // 1, and an empty array emits 0.
          _total += __updateAdapterOfPodcastMetaEntity.handleMultiple(podcasts);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Empty because the only converter, RoomDatabaseTypeConverter, is created directly by this class
   * and is not supplied by the database.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
