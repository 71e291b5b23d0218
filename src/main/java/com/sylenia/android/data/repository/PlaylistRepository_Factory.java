/*
 * Creates PlaylistRepository for injection. get() resolves the scheduler and database providers
 * and hands them to newInstance(), which calls the constructor; create() builds the factory from
 * the two providers.
 */
package com.sylenia.android.data.repository;

import com.sylenia.android.data.room.AppDatabase;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

/**
 * Builds PlaylistRepository from its scheduler and the database.
 */
public final class PlaylistRepository_Factory implements Factory<PlaylistRepository> {
  private final Provider<Scheduler> schedulerProvider;

  private final Provider<AppDatabase> databaseProvider;

  public PlaylistRepository_Factory(Provider<Scheduler> schedulerProvider,
      Provider<AppDatabase> databaseProvider) {
    this.schedulerProvider = schedulerProvider;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public PlaylistRepository get() {
    // Returns a new repository on every call; sharing one needs a scoped binding around this
    // factory, as with the other repository factories here.
    return newInstance(schedulerProvider.get(), databaseProvider.get());
  }

  public static PlaylistRepository_Factory create(Provider<Scheduler> schedulerProvider,
      Provider<AppDatabase> databaseProvider) {
    return new PlaylistRepository_Factory(schedulerProvider, databaseProvider);
  }

  public static PlaylistRepository newInstance(Scheduler scheduler, AppDatabase database) {
    return new PlaylistRepository(scheduler, database);
  }
}
