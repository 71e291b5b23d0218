/*
 * Sets DownloadCleanupWorker's episode editor, episode source and download repository from their
 * providers. injectMembers draws one value from each provider in that order and hands each to a
 * matching static setter. The setters write the worker's fields directly and can be called alone
 * with values built elsewhere. Because injection sets fields rather than constructor arguments,
 * the worker must be injected before its code reads them.
 */
package com.sylenia.android.clean.jobs;

import com.sylenia.android.data.repository.DownloadRepository;
import com.sylenia.android.domain.EpisodeEditor;
import com.sylenia.android.domain.EpisodeSource;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected fields of DownloadCleanupWorker after WorkManager has created it.
 */
public final class DownloadCleanupWorker_MembersInjector
    implements MembersInjector<DownloadCleanupWorker> {
  private final Provider<EpisodeEditor> episodeEditorProvider;

  private final Provider<EpisodeSource> episodeSourceProvider;

  private final Provider<DownloadRepository> downloadRepositoryProvider;

  public DownloadCleanupWorker_MembersInjector(Provider<EpisodeEditor> episodeEditorProvider,
      Provider<EpisodeSource> episodeSourceProvider,
      Provider<DownloadRepository> downloadRepositoryProvider) {
    this.episodeEditorProvider = episodeEditorProvider;
    this.episodeSourceProvider = episodeSourceProvider;
    this.downloadRepositoryProvider = downloadRepositoryProvider;
  }

  public static MembersInjector<DownloadCleanupWorker> create(
      Provider<EpisodeEditor> episodeEditorProvider, Provider<EpisodeSource> episodeSourceProvider,
      Provider<DownloadRepository> downloadRepositoryProvider) {
    return new DownloadCleanupWorker_MembersInjector(episodeEditorProvider, episodeSourceProvider, downloadRepositoryProvider);
  }

  @Override
  public void injectMembers(DownloadCleanupWorker instance) {
    // If a provider throws, the fields before it are already set and the later ones stay unset.
    injectEpisodeEditor(instance, episodeEditorProvider.get());
    injectEpisodeSource(instance, episodeSourceProvider.get());
    injectDownloadRepository(instance, downloadRepositoryProvider.get());
  }

  public static void injectEpisodeEditor(DownloadCleanupWorker instance,
      EpisodeEditor episodeEditor) {
    instance.episodeEditor = episodeEditor;
  }

  public static void injectEpisodeSource(DownloadCleanupWorker instance,
      EpisodeSource episodeSource) {
    instance.episodeSource = episodeSource;
  }

  public static void injectDownloadRepository(DownloadCleanupWorker instance,
      DownloadRepository downloadRepository) {
    // Direct field writes require all three fields to be non-private in DownloadCleanupWorker.
    instance.downloadRepository = downloadRepository;
  }
}
