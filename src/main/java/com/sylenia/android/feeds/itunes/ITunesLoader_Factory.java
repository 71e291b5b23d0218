/*
 * Builds ITunesLoader instances for dependency injection. The two providers are stored at
 * construction and nothing is resolved until get(). Each get() then asks both providers for a
 * DiscoveryApiClient and a Scheduler and passes them to newInstance, which calls the ITunesLoader
 * constructor. create() wraps the providers in a new factory, and newInstance serves callers that
 * already hold both dependencies.
 */
package com.sylenia.android.feeds.itunes;

import com.sylenia.android.network.DiscoveryApiClient;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class ITunesLoader_Factory implements Factory<ITunesLoader> {
  private final Provider<DiscoveryApiClient> podcastDiscoveryApiClientProvider;

  private final Provider<Scheduler> schedulerProvider;

  public ITunesLoader_Factory(Provider<DiscoveryApiClient> podcastDiscoveryApiClientProvider,
      Provider<Scheduler> schedulerProvider) {
    this.podcastDiscoveryApiClientProvider = podcastDiscoveryApiClientProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public ITunesLoader get() {
    // Both providers are queried on every call, so whether loaders share a client or scheduler
    // depends on how those providers are scoped.
    return newInstance(podcastDiscoveryApiClientProvider.get(), schedulerProvider.get());
  }

  public static ITunesLoader_Factory create(
      Provider<DiscoveryApiClient> podcastDiscoveryApiClientProvider,
      Provider<Scheduler> schedulerProvider) {
    return new ITunesLoader_Factory(podcastDiscoveryApiClientProvider, schedulerProvider);
  }

  public static ITunesLoader newInstance(DiscoveryApiClient podcastDiscoveryApiClient,
      Scheduler scheduler) {
    return new ITunesLoader(podcastDiscoveryApiClient, scheduler);
  }
}
