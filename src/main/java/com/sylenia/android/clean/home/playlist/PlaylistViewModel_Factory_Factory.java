/*
 * Builds PlaylistViewModel.Factory from five providers: the playlist source, the podcast and
 * player use cases, a string provider and a Context. get() asks every provider once, in
 * constructor order, and hands the values to the static newInstance, which calls the Factory
 * constructor. create wraps the providers the same way the public constructor does, and each get()
 * call yields a new view-model factory.
 */
package com.sylenia.android.clean.home.playlist;

import android.content.Context;

import com.sylenia.android.clean.common.util.StringProvider;
import com.sylenia.android.clean.home.playback.PlayerUseCase;
import com.sylenia.android.core.PodcastUseCase;
import com.sylenia.android.domain.PlaylistSource;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Provides PlaylistViewModel.Factory, the view-model factory that PlaylistFragment and
 * PlayerPlaylistFragment receive.
 */
public final class PlaylistViewModel_Factory_Factory implements Factory<PlaylistViewModel.Factory> {
  private final Provider<PlaylistSource> playlistSourceProvider;

  private final Provider<PodcastUseCase> podcastUseCaseProvider;

  private final Provider<PlayerUseCase> playerUseCaseProvider;

  /**
   * Despite its name this field holds a Provider of StringProvider; call get() on it to reach the
   * StringProvider.
   */
  private final Provider<StringProvider> stringProvider;

  private final Provider<Context> contextProvider;

  public PlaylistViewModel_Factory_Factory(Provider<PlaylistSource> playlistSourceProvider,
      Provider<PodcastUseCase> podcastUseCaseProvider,
      Provider<PlayerUseCase> playerUseCaseProvider, Provider<StringProvider> stringProvider,
      Provider<Context> contextProvider) {
    this.playlistSourceProvider = playlistSourceProvider;
    this.podcastUseCaseProvider = podcastUseCaseProvider;
    this.playerUseCaseProvider = playerUseCaseProvider;
    this.stringProvider = stringProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public PlaylistViewModel.Factory get() {
    // A provider that throws stops construction before the later providers are called.
    return newInstance(playlistSourceProvider.get(), podcastUseCaseProvider.get(), playerUseCaseProvider.get(), stringProvider.get(), contextProvider.get());
  }

  public static PlaylistViewModel_Factory_Factory create(
      Provider<PlaylistSource> playlistSourceProvider,
      Provider<PodcastUseCase> podcastUseCaseProvider,
      Provider<PlayerUseCase> playerUseCaseProvider, Provider<StringProvider> stringProvider,
      Provider<Context> contextProvider) {
    return new PlaylistViewModel_Factory_Factory(playlistSourceProvider, podcastUseCaseProvider, playerUseCaseProvider, stringProvider, contextProvider);
  }

  public static PlaylistViewModel.Factory newInstance(PlaylistSource playlistSource,
      PodcastUseCase podcastUseCase, PlayerUseCase playerUseCase, StringProvider stringProvider,
      Context context) {
    // Arguments pass to the Factory constructor unchanged and in the same order.
    return new PlaylistViewModel.Factory(playlistSource, podcastUseCase, playerUseCase, stringProvider, context);
  }
}
