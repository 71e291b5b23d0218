/*
 * Creates PlayLogRepository for injection. get() resolves the scheduler and database providers and
 * passes them to newInstance(), which calls the constructor; create() builds the factory from the
 * two providers.
 */
package com.sylenia.android.data.repository;

import com.sylenia.android.data.room.AppDatabase;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

/**
 * Builds PlayLogRepository from its scheduler and the database.
 */
public final class PlayLogRepository_Factory implements Factory<PlayLogRepository> {
  private final Provider<Scheduler> schedulerProvider;

  private final Provider<AppDatabase> databaseProvider;

  public PlayLogRepository_Factory(Provider<Scheduler> schedulerProvider,
      Provider<AppDatabase> databaseProvider) {
    this.schedulerProvider = schedulerProvider;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public PlayLogRepository get() {
    // This factory does not cache; a single shared instance can only come from a scope wrapping
    // the factory, not from get().
    return newInstance(schedulerProvider.get(), databaseProvider.get());
  }

  public static PlayLogRepository_Factory create(Provider<Scheduler> schedulerProvider,
      Provider<AppDatabase> databaseProvider) {
    return new PlayLogRepository_Factory(schedulerProvider, databaseProvider);
  }

  public static PlayLogRepository newInstance(Scheduler scheduler, AppDatabase database) {
    return new PlayLogRepository(scheduler, database);
  }
}
