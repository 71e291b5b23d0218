/*
 * Creates PodcastPresenter instances for injection. get() resolves the four providers and hands
 * their values to newInstance(), which calls the presenter constructor in that argument order.
 * create() is how a component wires the providers in, and newInstance() serves callers that
 * already hold the dependencies.
 */
package com.sylenia.android.clean.podcast;

import com.sylenia.android.clean.common.usecases.SharingUseCase;
import com.sylenia.android.clean.common.util.StringProvider;
import com.sylenia.android.domain.PodcastSource;
import com.sylenia.android.domain.usecases.DownloadLatestEpisodes;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds PodcastPresenter from the podcast source, sharing, the latest-episodes download and
 * strings.
 */
public final class PodcastPresenter_Factory implements Factory<PodcastPresenter> {
  private final Provider<PodcastSource> podcastSourceProvider;

  private final Provider<SharingUseCase> sharingUseCaseProvider;

  private final Provider<DownloadLatestEpisodes> downloadLatestEpisodesProvider;

  /**
   * Supplies the concrete StringProvider class, whereas the episode view-model factory takes the
   * IStringProvider interface.
   */
  private final Provider<StringProvider> stringProvider;

  public PodcastPresenter_Factory(Provider<PodcastSource> podcastSourceProvider,
      Provider<SharingUseCase> sharingUseCaseProvider,
      Provider<DownloadLatestEpisodes> downloadLatestEpisodesProvider,
      Provider<StringProvider> stringProvider) {
    this.podcastSourceProvider = podcastSourceProvider;
    this.sharingUseCaseProvider = sharingUseCaseProvider;
    this.downloadLatestEpisodesProvider = downloadLatestEpisodesProvider;
    this.stringProvider = stringProvider;
  }

  @Override
  public PodcastPresenter get() {
    // No caching: each call builds a new PodcastPresenter from freshly resolved dependencies.
    return newInstance(podcastSourceProvider.get(), sharingUseCaseProvider.get(), downloadLatestEpisodesProvider.get(), stringProvider.get());
  }

  public static PodcastPresenter_Factory create(Provider<PodcastSource> podcastSourceProvider,
      Provider<SharingUseCase> sharingUseCaseProvider,
      Provider<DownloadLatestEpisodes> downloadLatestEpisodesProvider,
      Provider<StringProvider> stringProvider) {
    return new PodcastPresenter_Factory(podcastSourceProvider, sharingUseCaseProvider, downloadLatestEpisodesProvider, stringProvider);
  }

  public static PodcastPresenter newInstance(PodcastSource podcastSource,
      SharingUseCase sharingUseCase, DownloadLatestEpisodes downloadLatestEpisodes,
      StringProvider stringProvider) {
    // The order is podcast source, sharing, download, strings, matching the constructor; because
    // the four types differ, swapping two would fail to compile.
    return new PodcastPresenter(podcastSource, sharingUseCase, downloadLatestEpisodes, stringProvider);
  }
}
