/*
 * Lets Dagger construct PodcastSource on demand from six dependencies. The constructor stores the
 * providers without resolving them. get() resolves all six on every call, in constructor order,
 * and passes them to newInstance, which only calls the PodcastSource constructor. create is the
 * static entry for wiring, and newInstance builds a source from values already in hand, bypassing
 * the providers. The factory holds no instance, so each get() builds a new source.
 */
package com.sylenia.android.domain;

import com.sylenia.android.data.repository.PodcastRepository;
import com.sylenia.android.data.repository.RemotePodcastRepository;
import com.sylenia.android.feeds.itunes.ITunesLoader;
import com.sylenia.android.network.DiscoveryApiClient;
import com.sylenia.android.util.Settings;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

/**
 * Builds PodcastSource from its scheduler, the local and remote repositories, settings and the
 * discovery clients.
 */
public final class PodcastSource_Factory implements Factory<PodcastSource> {
  private final Provider<Scheduler> schedulerProvider;

  private final Provider<PodcastRepository> podcastRepositoryProvider;

  private final Provider<RemotePodcastRepository> remotePodcastRepositoryProvider;

  private final Provider<Settings> settingsProvider;

  private final Provider<ITunesLoader> iTunesLoaderProvider;

  private final Provider<DiscoveryApiClient> discoveryApiClientProvider;

  public PodcastSource_Factory(Provider<Scheduler> schedulerProvider,
      Provider<PodcastRepository> podcastRepositoryProvider,
      Provider<RemotePodcastRepository> remotePodcastRepositoryProvider,
      Provider<Settings> settingsProvider, Provider<ITunesLoader> iTunesLoaderProvider,
      Provider<DiscoveryApiClient> discoveryApiClientProvider) {
    this.schedulerProvider = schedulerProvider;
    this.podcastRepositoryProvider = podcastRepositoryProvider;
    this.remotePodcastRepositoryProvider = remotePodcastRepositoryProvider;
    this.settingsProvider = settingsProvider;
    this.iTunesLoaderProvider = iTunesLoaderProvider;
    this.discoveryApiClientProvider = discoveryApiClientProvider;
  }

  @Override
  public PodcastSource get() {
    // All six providers are asked on each call before PodcastSource exists, so a slow or failing
    // dependency delays or fails this get() itself.
    return newInstance(schedulerProvider.get(), podcastRepositoryProvider.get(), remotePodcastRepositoryProvider.get(), settingsProvider.get(), iTunesLoaderProvider.get(), discoveryApiClientProvider.get());
  }

  public static PodcastSource_Factory create(Provider<Scheduler> schedulerProvider,
      Provider<PodcastRepository> podcastRepositoryProvider,
      Provider<RemotePodcastRepository> remotePodcastRepositoryProvider,
      Provider<Settings> settingsProvider, Provider<ITunesLoader> iTunesLoaderProvider,
      Provider<DiscoveryApiClient> discoveryApiClientProvider) {
    return new PodcastSource_Factory(schedulerProvider, podcastRepositoryProvider, remotePodcastRepositoryProvider, settingsProvider, iTunesLoaderProvider, discoveryApiClientProvider);
  }

  public static PodcastSource newInstance(Scheduler scheduler, PodcastRepository podcastRepository,
      RemotePodcastRepository remotePodcastRepository, Settings settings, ITunesLoader iTunesLoader,
      DiscoveryApiClient discoveryApiClient) {
    // Every parameter here has its own type, so passing providers out of order in get() fails to
    // compile rather than silently mixing up dependencies.
    return new PodcastSource(scheduler, podcastRepository, remotePodcastRepository, settings, iTunesLoader, discoveryApiClient);
  }
}
