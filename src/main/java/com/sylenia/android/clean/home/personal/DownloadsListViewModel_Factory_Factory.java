/*
 * Produces a DownloadsListViewModel.Factory from five providers. Each get() resolves all five, in
 * constructor order, and passes the values to newInstance, which calls the Factory constructor.
 * create builds this object from the providers, and newInstance builds a Factory straight from
 * ready values. Nothing is cached, so every get() returns a new Factory.
 */
package com.sylenia.android.clean.home.personal;

import android.content.Context;

import com.sylenia.android.clean.common.util.IStringProvider;
import com.sylenia.android.clean.home.playback.PlayerUseCase;
import com.sylenia.android.core.PodcastUseCase;
import com.sylenia.android.domain.EpisodeSource;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Provides DownloadsListViewModel.Factory, the view-model factory of the downloads list.
 */
public final class DownloadsListViewModel_Factory_Factory
    implements Factory<DownloadsListViewModel.Factory> {
  private final Provider<EpisodeSource> episodeSourceProvider;

  private final Provider<PodcastUseCase> podcastUseCaseProvider;

  private final Provider<PlayerUseCase> playerUseCaseProvider;

  private final Provider<Context> contextProvider;

  /**
   * This is a Provider of IStringProvider and is resolved on each get() like the others.
   */
  private final Provider<IStringProvider> stringProvider;

  public DownloadsListViewModel_Factory_Factory(Provider<EpisodeSource> episodeSourceProvider,
      Provider<PodcastUseCase> podcastUseCaseProvider,
      Provider<PlayerUseCase> playerUseCaseProvider, Provider<Context> contextProvider,
      Provider<IStringProvider> stringProvider) {
    this.episodeSourceProvider = episodeSourceProvider;
    this.podcastUseCaseProvider = podcastUseCaseProvider;
    this.playerUseCaseProvider = playerUseCaseProvider;
    this.contextProvider = contextProvider;
    this.stringProvider = stringProvider;
  }

  @Override
  public DownloadsListViewModel.Factory get() {
    // The arguments follow newInstance's parameter order: episode source, podcast use case, player
    // use case, context, string provider.
    return newInstance(episodeSourceProvider.get(), podcastUseCaseProvider.get(), playerUseCaseProvider.get(), contextProvider.get(), stringProvider.get());
  }

  public static DownloadsListViewModel_Factory_Factory create(
      Provider<EpisodeSource> episodeSourceProvider,
      Provider<PodcastUseCase> podcastUseCaseProvider,
      Provider<PlayerUseCase> playerUseCaseProvider, Provider<Context> contextProvider,
      Provider<IStringProvider> stringProvider) {
    return new DownloadsListViewModel_Factory_Factory(episodeSourceProvider, podcastUseCaseProvider, playerUseCaseProvider, contextProvider, stringProvider);
  }

  /**
   * Every call makes a new Factory, with one argument per constructor parameter in the same order.
   */
  public static DownloadsListViewModel.Factory newInstance(EpisodeSource episodeSource,
      PodcastUseCase podcastUseCase, PlayerUseCase playerUseCase, Context context,
      IStringProvider stringProvider) {
    return new DownloadsListViewModel.Factory(episodeSource, podcastUseCase, playerUseCase, context, stringProvider);
  }
}
