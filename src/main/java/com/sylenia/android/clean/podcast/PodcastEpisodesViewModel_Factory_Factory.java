/*
 * Supplies the view-model Factory for a podcast's episode list. get() resolves the podcast use
 * case, player use case, context, episode source and string provider, then passes them to
 * newInstance(), which calls the Factory constructor in that same positional order. create()
 * builds this object from the five providers. newInstance() lets a caller that already holds the
 * values skip the providers.
 */
package com.sylenia.android.clean.podcast;

import android.content.Context;

import com.sylenia.android.clean.common.util.IStringProvider;
import com.sylenia.android.clean.home.playback.PlayerUseCase;
import com.sylenia.android.core.PodcastUseCase;
import com.sylenia.android.domain.EpisodeSource;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Provides PodcastEpisodesViewModel.Factory, the view-model factory of a podcast's episode list.
 */
public final class PodcastEpisodesViewModel_Factory_Factory
    implements Factory<PodcastEpisodesViewModel.Factory> {
  private final Provider<PodcastUseCase> podcastUseCaseProvider;

  private final Provider<PlayerUseCase> playerUseCaseProvider;

  private final Provider<Context> contextProvider;

  private final Provider<EpisodeSource> episodeSourceProvider;

  private final Provider<IStringProvider> stringProvider;

  public PodcastEpisodesViewModel_Factory_Factory(Provider<PodcastUseCase> podcastUseCaseProvider,
      Provider<PlayerUseCase> playerUseCaseProvider, Provider<Context> contextProvider,
      Provider<EpisodeSource> episodeSourceProvider, Provider<IStringProvider> stringProvider) {
    this.podcastUseCaseProvider = podcastUseCaseProvider;
    this.playerUseCaseProvider = playerUseCaseProvider;
    this.contextProvider = contextProvider;
    this.episodeSourceProvider = episodeSourceProvider;
    this.stringProvider = stringProvider;
  }

  @Override
  public PodcastEpisodesViewModel.Factory get() {
    // Every call resolves all five providers again and returns a new Factory; nothing is cached
    // here.
    return newInstance(podcastUseCaseProvider.get(), playerUseCaseProvider.get(), contextProvider.get(), episodeSourceProvider.get(), stringProvider.get());
  }

  public static PodcastEpisodesViewModel_Factory_Factory create(
      Provider<PodcastUseCase> podcastUseCaseProvider,
      Provider<PlayerUseCase> playerUseCaseProvider, Provider<Context> contextProvider,
      Provider<EpisodeSource> episodeSourceProvider, Provider<IStringProvider> stringProvider) {
    return new PodcastEpisodesViewModel_Factory_Factory(podcastUseCaseProvider, playerUseCaseProvider, contextProvider, episodeSourceProvider, stringProvider);
  }

  public static PodcastEpisodesViewModel.Factory newInstance(PodcastUseCase podcastUseCase,
      PlayerUseCase playerUseCase, Context context, EpisodeSource episodeSource,
      IStringProvider stringProvider) {
    // Arguments are positional, so a change to the Factory constructor's parameter order must be
    // mirrored here and in get().
    return new PodcastEpisodesViewModel.Factory(podcastUseCase, playerUseCase, context, episodeSource, stringProvider);
  }
}
