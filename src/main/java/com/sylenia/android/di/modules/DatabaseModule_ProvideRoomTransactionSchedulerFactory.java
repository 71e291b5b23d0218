/*
 * Yields a second Scheduler derived from an AppDatabase, through
 * DatabaseModule.provideRoomTransactionScheduler; it has the same shape as the room scheduler
 * factory but calls a different module method.
 */
package com.sylenia.android.di.modules;

import com.sylenia.android.data.room.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class DatabaseModule_ProvideRoomTransactionSchedulerFactory implements Factory<Scheduler> {
  private final DatabaseModule module;

  /**
   * Resolved on every get(); the scheduler is built from whatever database instance this provider
   * returns at that moment.
   */
  private final Provider<AppDatabase> dbProvider;

  public DatabaseModule_ProvideRoomTransactionSchedulerFactory(DatabaseModule module,
      Provider<AppDatabase> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public Scheduler get() {
    // Both Scheduler factories share a return type, so only the module method called tells their
    // results apart.
    return provideRoomTransactionScheduler(module, dbProvider.get());
  }

  public static DatabaseModule_ProvideRoomTransactionSchedulerFactory create(DatabaseModule module,
      Provider<AppDatabase> dbProvider) {
    return new DatabaseModule_ProvideRoomTransactionSchedulerFactory(module, dbProvider);
  }

  public static Scheduler provideRoomTransactionScheduler(DatabaseModule instance,
      AppDatabase db) {
    // A null from the module leads to a NullPointerException here.
    return Preconditions.checkNotNull(instance.provideRoomTransactionScheduler(db), "Cannot return null from a non-@Nullable @Provides method");
  }
}
