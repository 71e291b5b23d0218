/*
 * Supplies an EpisodeMetaDao by resolving an AppDatabase from its provider and passing it to
 * DatabaseModule.provideEpisodeMetaDao, whose result is checked for null.
 */
package com.sylenia.android.di.modules;

import com.sylenia.android.data.room.AppDatabase;
import com.sylenia.android.data.room.EpisodeMetaDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideEpisodeMetaDaoFactory implements Factory<EpisodeMetaDao> {
  private final DatabaseModule module;

  /**
   * Takes the same input type as the EpisodeDao factory, so both DAOs come from whichever
   * AppDatabase their providers return.
   */
  private final Provider<AppDatabase> appDatabaseProvider;

  public DatabaseModule_ProvideEpisodeMetaDaoFactory(DatabaseModule module,
      Provider<AppDatabase> appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public EpisodeMetaDao get() {
    return provideEpisodeMetaDao(module, appDatabaseProvider.get());
  }

  public static DatabaseModule_ProvideEpisodeMetaDaoFactory create(DatabaseModule module,
      Provider<AppDatabase> appDatabaseProvider) {
    return new DatabaseModule_ProvideEpisodeMetaDaoFactory(module, appDatabaseProvider);
  }

  public static EpisodeMetaDao provideEpisodeMetaDao(DatabaseModule instance,
      AppDatabase appDatabase) {
    // Throws a NullPointerException with this message if the module yields null.
    return Preconditions.checkNotNull(instance.provideEpisodeMetaDao(appDatabase), "Cannot return null from a non-@Nullable @Provides method");
  }
}
