/*
 * Supplies an EpisodeMetaDao the same way as the EpisodeDao factory. get() resolves the
 * AppDatabase, then ApplicationModule.provideEpisodeMetaDao produces the DAO, which must be
 * non-null or Dagger's check throws a NullPointerException.
 */
package com.sylenia.android.di;

import com.sylenia.android.data.room.AppDatabase;
import com.sylenia.android.data.room.EpisodeMetaDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideEpisodeMetaDaoFactory implements Factory<EpisodeMetaDao> {
  private final ApplicationModule module;

  private final Provider<AppDatabase> appDatabaseProvider;

  public ApplicationModule_ProvideEpisodeMetaDaoFactory(ApplicationModule module,
      Provider<AppDatabase> appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public EpisodeMetaDao get() {
    return provideEpisodeMetaDao(module, appDatabaseProvider.get());
  }

  public static ApplicationModule_ProvideEpisodeMetaDaoFactory create(ApplicationModule module,
      Provider<AppDatabase> appDatabaseProvider) {
    return new ApplicationModule_ProvideEpisodeMetaDaoFactory(module, appDatabaseProvider);
  }

  /**
   * Static, so a caller that already holds an AppDatabase can get the DAO, with the same null
   * check, without creating a factory.
   */
  public static EpisodeMetaDao provideEpisodeMetaDao(ApplicationModule instance,
      AppDatabase appDatabase) {
    return Preconditions.checkNotNullFromProvides(instance.provideEpisodeMetaDao(appDatabase));
  }
}
