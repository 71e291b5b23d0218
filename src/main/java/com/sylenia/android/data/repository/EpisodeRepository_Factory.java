/*
 * Creates EpisodeRepository for injection. get() resolves the scheduler, database and both DAO
 * providers and passes them to newInstance(), which calls the constructor in that order. create()
 * is how a component builds the factory from its providers.
 */
package com.sylenia.android.data.repository;

import com.sylenia.android.data.room.AppDatabase;
import com.sylenia.android.data.room.EpisodeDao;
import com.sylenia.android.data.room.EpisodeMetaDao;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

/**
 * Builds EpisodeRepository from its scheduler, the database and the two episode DAOs.
 */
public final class EpisodeRepository_Factory implements Factory<EpisodeRepository> {
  private final Provider<Scheduler> schedulerProvider;

  private final Provider<AppDatabase> databaseProvider;

  private final Provider<EpisodeDao> episodeDaoProvider;

  private final Provider<EpisodeMetaDao> episodeMetaDaoProvider;

  public EpisodeRepository_Factory(Provider<Scheduler> schedulerProvider,
      Provider<AppDatabase> databaseProvider, Provider<EpisodeDao> episodeDaoProvider,
      Provider<EpisodeMetaDao> episodeMetaDaoProvider) {
    this.schedulerProvider = schedulerProvider;
    this.databaseProvider = databaseProvider;
    this.episodeDaoProvider = episodeDaoProvider;
    this.episodeMetaDaoProvider = episodeMetaDaoProvider;
  }

  @Override
  public EpisodeRepository get() {
    // Each call resolves every provider again and returns a new repository; sharing one repository
    // needs a scoped binding around this factory.
    return newInstance(schedulerProvider.get(), databaseProvider.get(), episodeDaoProvider.get(), episodeMetaDaoProvider.get());
  }

  public static EpisodeRepository_Factory create(Provider<Scheduler> schedulerProvider,
      Provider<AppDatabase> databaseProvider, Provider<EpisodeDao> episodeDaoProvider,
      Provider<EpisodeMetaDao> episodeMetaDaoProvider) {
    return new EpisodeRepository_Factory(schedulerProvider, databaseProvider, episodeDaoProvider, episodeMetaDaoProvider);
  }

  public static EpisodeRepository newInstance(Scheduler scheduler, AppDatabase database,
      EpisodeDao episodeDao, EpisodeMetaDao episodeMetaDao) {
    // The four parameter types differ, so the compiler rejects a wrong argument order here.
    return new EpisodeRepository(scheduler, database, episodeDao, episodeMetaDao);
  }
}
