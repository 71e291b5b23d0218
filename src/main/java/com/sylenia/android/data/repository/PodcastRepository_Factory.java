/*
 * Supplies PodcastRepository instances: get() pulls a Scheduler and an AppDatabase from the two
 * providers and hands them to newInstance, which calls the constructor. create() only wraps the
 * providers, so nothing is resolved until get() runs.
 */
package com.sylenia.android.data.repository;

import com.sylenia.android.data.room.AppDatabase;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

/**
 * Builds PodcastRepository from its scheduler and the database.
 */
public final class PodcastRepository_Factory implements Factory<PodcastRepository> {
  private final Provider<Scheduler> schedulerProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  public PodcastRepository_Factory(Provider<Scheduler> schedulerProvider,
      Provider<AppDatabase> appDatabaseProvider) {
    this.schedulerProvider = schedulerProvider;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  /**
   * Both providers are asked again on every call, and a new repository is always built; any reuse
   * depends on how the caller scopes this factory.
   */
  @Override
  public PodcastRepository get() {
    return newInstance(schedulerProvider.get(), appDatabaseProvider.get());
  }

  public static PodcastRepository_Factory create(Provider<Scheduler> schedulerProvider,
      Provider<AppDatabase> appDatabaseProvider) {
    return new PodcastRepository_Factory(schedulerProvider, appDatabaseProvider);
  }

  public static PodcastRepository newInstance(Scheduler scheduler, AppDatabase appDatabase) {
    return new PodcastRepository(scheduler, appDatabase);
  }
}
