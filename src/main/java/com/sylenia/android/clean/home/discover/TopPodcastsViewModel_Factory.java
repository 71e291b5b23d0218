/*
 * Creates TopPodcastsViewModel instances from a Context, a PodcastSource and a Settings. The
 * factory holds three Providers, and get() pulls one value from each and calls newInstance, which
 * runs the constructor, so every get() yields a new view model.
 */
package com.sylenia.android.clean.home.discover;

import android.content.Context;

import com.sylenia.android.domain.PodcastSource;
import com.sylenia.android.util.Settings;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TopPodcastsViewModel_Factory implements Factory<TopPodcastsViewModel> {
  private final Provider<Context> appContextProvider;

  private final Provider<PodcastSource> podcastSourceProvider;

  private final Provider<Settings> settingsProvider;

  /**
   * This constructor takes the context first, while TopPodcastsFragment_MembersInjector takes the
   * podcast source first; each class keeps its own order.
   */
  public TopPodcastsViewModel_Factory(Provider<Context> appContextProvider,
      Provider<PodcastSource> podcastSourceProvider, Provider<Settings> settingsProvider) {
    this.appContextProvider = appContextProvider;
    this.podcastSourceProvider = podcastSourceProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public TopPodcastsViewModel get() {
    return newInstance(appContextProvider.get(), podcastSourceProvider.get(), settingsProvider.get());
  }

  public static TopPodcastsViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<PodcastSource> podcastSourceProvider, Provider<Settings> settingsProvider) {
    return new TopPodcastsViewModel_Factory(appContextProvider, podcastSourceProvider, settingsProvider);
  }

  /**
   * Static, so callers that already hold plain values can build the view model without going
   * through the providers.
   */
  public static TopPodcastsViewModel newInstance(Context appContext, PodcastSource podcastSource, Settings settings) {
    return new TopPodcastsViewModel(appContext, podcastSource, settings);
  }
}
