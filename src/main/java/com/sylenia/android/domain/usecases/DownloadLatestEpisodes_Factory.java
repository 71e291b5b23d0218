/*
 * Lets Dagger construct the DownloadLatestEpisodes use case from a scheduler, the remote podcast
 * repository and the episode editor. The constructor keeps the three providers unresolved. get()
 * resolves them in constructor order and passes them to newInstance, which calls the
 * DownloadLatestEpisodes constructor. create wires the providers statically, and newInstance
 * builds the use case from values a caller already holds.
 */
package com.sylenia.android.domain.usecases;

import com.sylenia.android.data.repository.RemotePodcastRepository;
import com.sylenia.android.domain.EpisodeEditor;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

/**
 * Builds a new DownloadLatestEpisodes on every get() call.
 */
public final class DownloadLatestEpisodes_Factory implements Factory<DownloadLatestEpisodes> {
  private final Provider<Scheduler> schedulerProvider;

  private final Provider<RemotePodcastRepository> remotePodcastRepositoryProvider;

  private final Provider<EpisodeEditor> episodeEditorProvider;

  public DownloadLatestEpisodes_Factory(Provider<Scheduler> schedulerProvider,
      Provider<RemotePodcastRepository> remotePodcastRepositoryProvider,
      Provider<EpisodeEditor> episodeEditorProvider) {
    this.schedulerProvider = schedulerProvider;
    this.remotePodcastRepositoryProvider = remotePodcastRepositoryProvider;
    this.episodeEditorProvider = episodeEditorProvider;
  }

  @Override
  public DownloadLatestEpisodes get() {
    // The providers are consulted afresh each time, so each new use case gets whatever scheduler
    // and repositories the providers give at that moment.
    return newInstance(schedulerProvider.get(), remotePodcastRepositoryProvider.get(), episodeEditorProvider.get());
  }

  public static DownloadLatestEpisodes_Factory create(Provider<Scheduler> schedulerProvider,
      Provider<RemotePodcastRepository> remotePodcastRepositoryProvider,
      Provider<EpisodeEditor> episodeEditorProvider) {
    return new DownloadLatestEpisodes_Factory(schedulerProvider, remotePodcastRepositoryProvider, episodeEditorProvider);
  }

  public static DownloadLatestEpisodes newInstance(Scheduler scheduler,
      RemotePodcastRepository remotePodcastRepository, EpisodeEditor episodeEditor) {
    return new DownloadLatestEpisodes(scheduler, remotePodcastRepository, episodeEditor);
  }
}
