/*
 * Adapts EpisodeEditor's constructor to Dagger's Factory. Six providers are held and resolved on
 * every get(), each time yielding a new EpisodeEditor. PodcastEditor arrives through a provider
 * like the repositories. create() gives the component a factory, and newInstance gives it a direct
 * constructor call.
 */
package com.sylenia.android.domain;

import com.sylenia.android.data.repository.DownloadRepository;
import com.sylenia.android.data.repository.EpisodeRepository;
import com.sylenia.android.data.repository.PlaylistRepository;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

/**
 * Builds EpisodeEditor. The two schedulers have one type, so their order is that of the
 * constructor: single first.
 */
public final class EpisodeEditor_Factory implements Factory<EpisodeEditor> {
  /**
   * This field and schedulerProvider are both Provider<Scheduler>, so swapping them anywhere in
   * this class still compiles and only changes which scheduler EpisodeEditor gets.
   */
  private final Provider<Scheduler> singleSchedulerProvider;

  private final Provider<Scheduler> schedulerProvider;

  private final Provider<PodcastEditor> podcastEditorProvider;

  private final Provider<EpisodeRepository> episodeRepositoryProvider;

  private final Provider<DownloadRepository> downloadRepositoryProvider;

  private final Provider<PlaylistRepository> playlistRepositoryProvider;

  public EpisodeEditor_Factory(Provider<Scheduler> singleSchedulerProvider,
      Provider<Scheduler> schedulerProvider, Provider<PodcastEditor> podcastEditorProvider,
      Provider<EpisodeRepository> episodeRepositoryProvider,
      Provider<DownloadRepository> downloadRepositoryProvider,
      Provider<PlaylistRepository> playlistRepositoryProvider) {
    this.singleSchedulerProvider = singleSchedulerProvider;
    this.schedulerProvider = schedulerProvider;
    this.podcastEditorProvider = podcastEditorProvider;
    this.episodeRepositoryProvider = episodeRepositoryProvider;
    this.downloadRepositoryProvider = downloadRepositoryProvider;
    this.playlistRepositoryProvider = playlistRepositoryProvider;
  }

  @Override
  public EpisodeEditor get() {
    // Providers are resolved left to right, schedulers first, before the constructor runs.
    return newInstance(singleSchedulerProvider.get(), schedulerProvider.get(), podcastEditorProvider.get(), episodeRepositoryProvider.get(), downloadRepositoryProvider.get(), playlistRepositoryProvider.get());
  }

  public static EpisodeEditor_Factory create(Provider<Scheduler> singleSchedulerProvider,
      Provider<Scheduler> schedulerProvider, Provider<PodcastEditor> podcastEditorProvider,
      Provider<EpisodeRepository> episodeRepositoryProvider,
      Provider<DownloadRepository> downloadRepositoryProvider,
      Provider<PlaylistRepository> playlistRepositoryProvider) {
    return new EpisodeEditor_Factory(singleSchedulerProvider, schedulerProvider, podcastEditorProvider, episodeRepositoryProvider, downloadRepositoryProvider, playlistRepositoryProvider);
  }

  public static EpisodeEditor newInstance(Scheduler singleScheduler, Scheduler scheduler,
      PodcastEditor podcastEditor, EpisodeRepository episodeRepository,
      DownloadRepository downloadRepository, PlaylistRepository playlistRepository) {
    // Scheduler order is the one place a mistake here would go unnoticed by the compiler; the
    // other parameters all differ in type.
    return new EpisodeEditor(singleScheduler, scheduler, podcastEditor, episodeRepository, downloadRepository, playlistRepository);
  }
}
