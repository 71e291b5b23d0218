/*
 * Supplies an EpisodeDao by resolving the AppDatabase and handing it to
 * ApplicationModule.provideEpisodeDao. Dagger's null check turns a null DAO into an immediate
 * NullPointerException.
 */
package com.sylenia.android.di;

import com.sylenia.android.data.room.AppDatabase;
import com.sylenia.android.data.room.EpisodeDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideEpisodeDaoFactory implements Factory<EpisodeDao> {
  private final ApplicationModule module;

  private final Provider<AppDatabase> appDatabaseProvider;

  public ApplicationModule_ProvideEpisodeDaoFactory(ApplicationModule module,
      Provider<AppDatabase> appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public EpisodeDao get() {
    // The database is requested on every call, so each EpisodeDao request depends on the
    // AppDatabase provider succeeding first.
    return provideEpisodeDao(module, appDatabaseProvider.get());
  }

  public static ApplicationModule_ProvideEpisodeDaoFactory create(ApplicationModule module,
      Provider<AppDatabase> appDatabaseProvider) {
    return new ApplicationModule_ProvideEpisodeDaoFactory(module, appDatabaseProvider);
  }

  public static EpisodeDao provideEpisodeDao(ApplicationModule instance, AppDatabase appDatabase) {
    return Preconditions.checkNotNullFromProvides(instance.provideEpisodeDao(appDatabase));
  }
}
