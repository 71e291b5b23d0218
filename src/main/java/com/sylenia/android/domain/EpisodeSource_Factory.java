/*
 * Adapts EpisodeSource's constructor to Dagger's Factory. Seven providers, a scheduler and six
 * repositories including the current play position, are stored at creation. They are resolved only
 * in get(), which builds a fresh EpisodeSource each time. create() hands the component a factory,
 * and newInstance constructs EpisodeSource directly when the component already holds every
 * argument. The factory adds no logic; it only keeps the argument order aligned with the
 * constructor.
 */
package com.sylenia.android.domain;

import com.sylenia.android.clean.common.CurrentPlayPositionRepository;
import com.sylenia.android.data.repository.DownloadRepository;
import com.sylenia.android.data.repository.EpisodeRepository;
import com.sylenia.android.data.repository.PlaylistRepository;
import com.sylenia.android.data.repository.PodcastRepository;
import com.sylenia.android.data.repository.RemotePodcastRepository;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

/**
 * Builds EpisodeSource from its scheduler and the repositories it reads episodes from.
 */
public final class EpisodeSource_Factory implements Factory<EpisodeSource> {
  private final Provider<Scheduler> schedulerProvider;

  private final Provider<EpisodeRepository> episodeRepositoryProvider;

  private final Provider<PodcastRepository> podcastRepositoryProvider;

  private final Provider<RemotePodcastRepository> remotePodcastRepositoryProvider;

  private final Provider<PlaylistRepository> playlistRepositoryProvider;

  private final Provider<DownloadRepository> downloadRepositoryProvider;

  private final Provider<CurrentPlayPositionRepository> currentPlayPositionRepositoryProvider;

  /**
   * Parameter order here, in create and in newInstance must match EpisodeSource's constructor;
   * since every type is distinct, a mismatch is a compile error rather than a silent swap.
   */
  public EpisodeSource_Factory(Provider<Scheduler> schedulerProvider,
      Provider<EpisodeRepository> episodeRepositoryProvider,
      Provider<PodcastRepository> podcastRepositoryProvider,
      Provider<RemotePodcastRepository> remotePodcastRepositoryProvider,
      Provider<PlaylistRepository> playlistRepositoryProvider,
      Provider<DownloadRepository> downloadRepositoryProvider,
      Provider<CurrentPlayPositionRepository> currentPlayPositionRepositoryProvider) {
    this.schedulerProvider = schedulerProvider;
    this.episodeRepositoryProvider = episodeRepositoryProvider;
    this.podcastRepositoryProvider = podcastRepositoryProvider;
    this.remotePodcastRepositoryProvider = remotePodcastRepositoryProvider;
    this.playlistRepositoryProvider = playlistRepositoryProvider;
    this.downloadRepositoryProvider = downloadRepositoryProvider;
    this.currentPlayPositionRepositoryProvider = currentPlayPositionRepositoryProvider;
  }

  @Override
  public EpisodeSource get() {
    // Each provider is resolved on every call, in constructor order; if a repository provider
    // builds new objects, each EpisodeSource gets its own.
    return newInstance(schedulerProvider.get(), episodeRepositoryProvider.get(), podcastRepositoryProvider.get(), remotePodcastRepositoryProvider.get(), playlistRepositoryProvider.get(), downloadRepositoryProvider.get(), currentPlayPositionRepositoryProvider.get());
  }

  public static EpisodeSource_Factory create(Provider<Scheduler> schedulerProvider,
      Provider<EpisodeRepository> episodeRepositoryProvider,
      Provider<PodcastRepository> podcastRepositoryProvider,
      Provider<RemotePodcastRepository> remotePodcastRepositoryProvider,
      Provider<PlaylistRepository> playlistRepositoryProvider,
      Provider<DownloadRepository> downloadRepositoryProvider,
      Provider<CurrentPlayPositionRepository> currentPlayPositionRepositoryProvider) {
    return new EpisodeSource_Factory(schedulerProvider, episodeRepositoryProvider, podcastRepositoryProvider, remotePodcastRepositoryProvider, playlistRepositoryProvider, downloadRepositoryProvider, currentPlayPositionRepositoryProvider);
  }

  /**
   * Static, so generated component code can call it with instances it already holds and skip the
   * Provider indirection.
   */
  public static EpisodeSource newInstance(Scheduler scheduler, EpisodeRepository episodeRepository,
      PodcastRepository podcastRepository, RemotePodcastRepository remotePodcastRepository,
      PlaylistRepository playlistRepository, DownloadRepository downloadRepository,
      CurrentPlayPositionRepository currentPlayPositionRepository) {
    return new EpisodeSource(scheduler, episodeRepository, podcastRepository, remotePodcastRepository, playlistRepository, downloadRepository, currentPlayPositionRepository);
  }
}
