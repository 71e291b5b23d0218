/*
 * Fills the three dependencies of EpisodeCleanupWorker (the episode and playlist repositories and
 * a storage helper) into a worker that already exists. injectMembers takes one value from each
 * provider and passes it to the matching static setter, which writes the field directly. The
 * setters can also be called alone to set a single field. The worker's fields stay unset until
 * injectMembers has run on it.
 */
package com.sylenia.android.clean.jobs;

import com.sylenia.android.core.tools.StorageHelper;
import com.sylenia.android.data.repository.EpisodeRepository;
import com.sylenia.android.data.repository.PlaylistRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected fields of EpisodeCleanupWorker after WorkManager has created it.
 */
public final class EpisodeCleanupWorker_MembersInjector
    implements MembersInjector<EpisodeCleanupWorker> {
  /**
   * Providers are kept instead of values, so each injectMembers call asks for its objects again;
   * whether they are new or shared depends on the binding's scope.
   */
  private final Provider<EpisodeRepository> episodeRepositoryProvider;

  private final Provider<PlaylistRepository> playlistRepositoryProvider;

  private final Provider<StorageHelper> storageHelperProvider;

  public EpisodeCleanupWorker_MembersInjector(Provider<EpisodeRepository> episodeRepositoryProvider,
      Provider<PlaylistRepository> playlistRepositoryProvider,
      Provider<StorageHelper> storageHelperProvider) {
    this.episodeRepositoryProvider = episodeRepositoryProvider;
    this.playlistRepositoryProvider = playlistRepositoryProvider;
    this.storageHelperProvider = storageHelperProvider;
  }

  public static MembersInjector<EpisodeCleanupWorker> create(
      Provider<EpisodeRepository> episodeRepositoryProvider,
      Provider<PlaylistRepository> playlistRepositoryProvider,
      Provider<StorageHelper> storageHelperProvider) {
    return new EpisodeCleanupWorker_MembersInjector(episodeRepositoryProvider, playlistRepositoryProvider, storageHelperProvider);
  }

  @Override
  public void injectMembers(EpisodeCleanupWorker instance) {
    // If a provider throws, the fields before it are already set and the ones after it stay unset.
    injectEpisodeRepository(instance, episodeRepositoryProvider.get());
    injectPlaylistRepository(instance, playlistRepositoryProvider.get());
    injectStorageHelper(instance, storageHelperProvider.get());
  }

  public static void injectEpisodeRepository(EpisodeCleanupWorker instance,
      EpisodeRepository episodeRepository) {
    instance.episodeRepository = episodeRepository;
  }

  public static void injectPlaylistRepository(EpisodeCleanupWorker instance,
      PlaylistRepository playlistRepository) {
    instance.playlistRepository = playlistRepository;
  }

  public static void injectStorageHelper(EpisodeCleanupWorker instance,
      StorageHelper storageHelper) {
    instance.storageHelper = storageHelper;
  }
}
