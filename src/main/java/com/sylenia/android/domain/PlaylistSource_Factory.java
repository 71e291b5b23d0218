/*
 * Lets Dagger construct PlaylistSource on demand. The four providers are stored untouched at
 * construction. get() asks each of them once, in the order the PlaylistSource constructor expects,
 * and passes the values through newInstance. create wires the providers statically, while
 * newInstance builds a source from values a caller already has. Nothing is cached here, so
 * repeated get() calls yield separate sources.
 */
package com.sylenia.android.domain;

import com.sylenia.android.data.repository.PlaylistRepository;
import com.sylenia.android.data.repository.SettingsRepository;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

/**
 * Builds PlaylistSource from its scheduler, the playlist and settings repositories and the episode
 * source.
 */
public final class PlaylistSource_Factory implements Factory<PlaylistSource> {
  private final Provider<Scheduler> schedulerProvider;

  private final Provider<PlaylistRepository> playlistRepositoryProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<EpisodeSource> episodeSourceProvider;

  public PlaylistSource_Factory(Provider<Scheduler> schedulerProvider,
      Provider<PlaylistRepository> playlistRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<EpisodeSource> episodeSourceProvider) {
    this.schedulerProvider = schedulerProvider;
    this.playlistRepositoryProvider = playlistRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.episodeSourceProvider = episodeSourceProvider;
  }

  @Override
  public PlaylistSource get() {
    // The providers are resolved on each call, scheduler first and episode source last, so a
    // dependency that fails to build fails this get(), not create.
    return newInstance(schedulerProvider.get(), playlistRepositoryProvider.get(), settingsRepositoryProvider.get(), episodeSourceProvider.get());
  }

  public static PlaylistSource_Factory create(Provider<Scheduler> schedulerProvider,
      Provider<PlaylistRepository> playlistRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<EpisodeSource> episodeSourceProvider) {
    return new PlaylistSource_Factory(schedulerProvider, playlistRepositoryProvider, settingsRepositoryProvider, episodeSourceProvider);
  }

  public static PlaylistSource newInstance(Scheduler scheduler,
      PlaylistRepository playlistRepository, SettingsRepository settingsRepository,
      EpisodeSource episodeSource) {
    // newInstance never touches the providers, so it can build a source outside the graph from
    // values supplied directly.
    return new PlaylistSource(scheduler, playlistRepository, settingsRepository, episodeSource);
  }
}
