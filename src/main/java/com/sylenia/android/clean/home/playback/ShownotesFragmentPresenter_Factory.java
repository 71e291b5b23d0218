/*
 * Supplies ShownotesFragmentPresenter instances to the dependency graph. get() resolves the
 * PlayerUseCase, EpisodeSource and Context providers and hands them to newInstance(), which calls
 * the presenter's constructor. create() only wraps the three providers, and nothing is cached, so
 * every get() produces a new presenter.
 */
package com.sylenia.android.clean.home.playback;

import android.content.Context;

import com.sylenia.android.domain.EpisodeSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShownotesFragmentPresenter_Factory implements Factory<ShownotesFragmentPresenter> {
  private final Provider<PlayerUseCase> playerUseCaseProvider;

  private final Provider<EpisodeSource> episodeSourceProvider;

  private final Provider<Context> contextProvider;

  public ShownotesFragmentPresenter_Factory(Provider<PlayerUseCase> playerUseCaseProvider,
      Provider<EpisodeSource> episodeSourceProvider, Provider<Context> contextProvider) {
    this.playerUseCaseProvider = playerUseCaseProvider;
    this.episodeSourceProvider = episodeSourceProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ShownotesFragmentPresenter get() {
    // The providers are resolved at call time, in the order of the presenter constructor's
    // parameters. A provider that throws stops the presenter from being built.
    return newInstance(playerUseCaseProvider.get(), episodeSourceProvider.get(), contextProvider.get());
  }

  public static ShownotesFragmentPresenter_Factory create(
      Provider<PlayerUseCase> playerUseCaseProvider, Provider<EpisodeSource> episodeSourceProvider,
      Provider<Context> contextProvider) {
    return new ShownotesFragmentPresenter_Factory(playerUseCaseProvider, episodeSourceProvider, contextProvider);
  }

  public static ShownotesFragmentPresenter newInstance(PlayerUseCase playerUseCase,
      EpisodeSource episodeSource, Context context) {
    return new ShownotesFragmentPresenter(playerUseCase, episodeSource, context);
  }
}
