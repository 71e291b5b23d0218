/*
 * Hands out an EpisodeDao obtained by passing an AppDatabase into
 * DatabaseModule.provideEpisodeDao; get() resolves the database first, then delegates to the
 * static method that null-checks the result.
 */
package com.sylenia.android.di.modules;

import com.sylenia.android.data.room.AppDatabase;
import com.sylenia.android.data.room.EpisodeDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideEpisodeDaoFactory implements Factory<EpisodeDao> {
  private final DatabaseModule module;

  /**
   * Holds the way to reach the database rather than the database itself, so nothing is resolved
   * until get() runs.
   */
  private final Provider<AppDatabase> appDatabaseProvider;

  public DatabaseModule_ProvideEpisodeDaoFactory(DatabaseModule module,
      Provider<AppDatabase> appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public EpisodeDao get() {
    return provideEpisodeDao(module, appDatabaseProvider.get());
  }

  public static DatabaseModule_ProvideEpisodeDaoFactory create(DatabaseModule module,
      Provider<AppDatabase> appDatabaseProvider) {
    return new DatabaseModule_ProvideEpisodeDaoFactory(module, appDatabaseProvider);
  }

  /**
   * Callable directly by code that already holds the database, which skips the provider.
   */
  public static EpisodeDao provideEpisodeDao(DatabaseModule instance, AppDatabase appDatabase) {
    return Preconditions.checkNotNull(instance.provideEpisodeDao(appDatabase), "Cannot return null from a non-@Nullable @Provides method");
  }
}
