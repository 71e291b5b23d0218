/*
 * Creates ItunesIdRepository for injection. get() resolves the scheduler and iTunes loader
 * providers and passes them to newInstance(), which calls the constructor; create() wraps the two
 * providers.
 */
package com.sylenia.android.data.repository;

import com.sylenia.android.feeds.itunes.ITunesLoader;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

/**
 * Builds ItunesIdRepository from its scheduler and an iTunes loader.
 */
public final class ItunesIdRepository_Factory implements Factory<ItunesIdRepository> {
  private final Provider<Scheduler> schedulerProvider;

  private final Provider<ITunesLoader> iTunesLoaderProvider;

  public ItunesIdRepository_Factory(Provider<Scheduler> schedulerProvider,
      Provider<ITunesLoader> iTunesLoaderProvider) {
    this.schedulerProvider = schedulerProvider;
    this.iTunesLoaderProvider = iTunesLoaderProvider;
  }

  @Override
  public ItunesIdRepository get() {
    // Each call returns a new repository with an empty url map, so cached urls are shared only by
    // callers that share one repository instance.
    return newInstance(schedulerProvider.get(), iTunesLoaderProvider.get());
  }

  public static ItunesIdRepository_Factory create(Provider<Scheduler> schedulerProvider,
      Provider<ITunesLoader> iTunesLoaderProvider) {
    return new ItunesIdRepository_Factory(schedulerProvider, iTunesLoaderProvider);
  }

  public static ItunesIdRepository newInstance(Scheduler scheduler, ITunesLoader iTunesLoader) {
    return new ItunesIdRepository(scheduler, iTunesLoader);
  }
}
