/*
 * Turns four providers into a RemotePodcastRepository. The constructor and create() only store the
 * providers. get() resolves the scheduler, the feed loader, the ItunesIdRepository and the
 * ProcastApiClient, in that order, and passes them to newInstance. newInstance calls the
 * constructor directly, so code that already holds the four objects can skip the providers.
 */
package com.sylenia.android.data.repository;

import com.sylenia.android.feeds.xml.FeedLoader;
import com.sylenia.android.network.ProcastApiClient;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

/**
 * Builds RemotePodcastRepository from its scheduler, the feed loader, the iTunes id repository and
 * the update API client.
 */
public final class RemotePodcastRepository_Factory implements Factory<RemotePodcastRepository> {
  private final Provider<Scheduler> schedulerProvider;

  private final Provider<FeedLoader> feedLoaderProvider;

  private final Provider<ItunesIdRepository> itunesIdRepositoryProvider;

  private final Provider<ProcastApiClient> procastApiClientProvider;

  public RemotePodcastRepository_Factory(Provider<Scheduler> schedulerProvider,
      Provider<FeedLoader> feedLoaderProvider,
      Provider<ItunesIdRepository> itunesIdRepositoryProvider,
      Provider<ProcastApiClient> procastApiClientProvider) {
    this.schedulerProvider = schedulerProvider;
    this.feedLoaderProvider = feedLoaderProvider;
    this.itunesIdRepositoryProvider = itunesIdRepositoryProvider;
    this.procastApiClientProvider = procastApiClientProvider;
  }

  /**
   * Each call asks every provider again and always returns a new repository. Arguments are
   * evaluated left to right, so if one provider throws, get() fails and the providers after it are
   * never asked.
   */
  @Override
  public RemotePodcastRepository get() {
    return newInstance(schedulerProvider.get(), feedLoaderProvider.get(), itunesIdRepositoryProvider.get(), procastApiClientProvider.get());
  }

  public static RemotePodcastRepository_Factory create(Provider<Scheduler> schedulerProvider,
      Provider<FeedLoader> feedLoaderProvider,
      Provider<ItunesIdRepository> itunesIdRepositoryProvider,
      Provider<ProcastApiClient> procastApiClientProvider) {
    return new RemotePodcastRepository_Factory(schedulerProvider, feedLoaderProvider, itunesIdRepositoryProvider, procastApiClientProvider);
  }

  /**
   * No checks happen here; whatever values are passed, including null, go straight to the
   * constructor.
   */
  public static RemotePodcastRepository newInstance(Scheduler scheduler, FeedLoader feedLoader,
      ItunesIdRepository itunesIdRepository, ProcastApiClient procastApiClient) {
    return new RemotePodcastRepository(scheduler, feedLoader, itunesIdRepository, procastApiClient);
  }
}
