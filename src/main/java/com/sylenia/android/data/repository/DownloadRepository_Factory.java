/*
 * Creates DownloadRepository for injection. get() resolves all seven providers and forwards the
 * values positionally to newInstance(), which calls the constructor. create() builds the factory
 * from the providers, and newInstance() lets a caller with ready values skip them.
 */
package com.sylenia.android.data.repository;

import android.content.Context;

import com.sylenia.android.core.tools.BackgroundDetector;
import com.sylenia.android.core.tools.StorageHelper;
import com.sylenia.android.util.Settings;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

/**
 * Builds DownloadRepository, which registers with the background detector when constructed.
 */
public final class DownloadRepository_Factory implements Factory<DownloadRepository> {
  private final Provider<Context> contextProvider;

  /**
   * Each BackgroundDetector registers its own lifecycle callbacks on the app when built, so a
   * provider that returned a new detector per call would add another set of callbacks every time.
   */
  private final Provider<BackgroundDetector> backgroundDetectorProvider;

  private final Provider<Settings> settingsProvider;

  /**
   * StorageHelper_Factory builds a new helper per get(), so unless the binding is scoped each
   * repository receives its own helper.
   */
  private final Provider<StorageHelper> storageHelperProvider;

  private final Provider<EpisodeRepository> episodeRepositoryProvider;

  private final Provider<Scheduler> schedulerProvider;

  private final Provider<ConnectivityStatusRepository> connectivityStatusRepositoryProvider;

  public DownloadRepository_Factory(Provider<Context> contextProvider,
      Provider<BackgroundDetector> backgroundDetectorProvider, Provider<Settings> settingsProvider,
      Provider<StorageHelper> storageHelperProvider,
      Provider<EpisodeRepository> episodeRepositoryProvider, Provider<Scheduler> schedulerProvider,
      Provider<ConnectivityStatusRepository> connectivityStatusRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.backgroundDetectorProvider = backgroundDetectorProvider;
    this.settingsProvider = settingsProvider;
    this.storageHelperProvider = storageHelperProvider;
    this.episodeRepositoryProvider = episodeRepositoryProvider;
    this.schedulerProvider = schedulerProvider;
    this.connectivityStatusRepositoryProvider = connectivityStatusRepositoryProvider;
  }

  @Override
  public DownloadRepository get() {
    // The arguments follow the constructor order. All seven types are distinct, so a reordering
    // would fail to compile rather than pass the wrong object.
    return newInstance(contextProvider.get(), backgroundDetectorProvider.get(), settingsProvider.get(), storageHelperProvider.get(), episodeRepositoryProvider.get(), schedulerProvider.get(), connectivityStatusRepositoryProvider.get());
  }

  public static DownloadRepository_Factory create(Provider<Context> contextProvider,
      Provider<BackgroundDetector> backgroundDetectorProvider, Provider<Settings> settingsProvider,
      Provider<StorageHelper> storageHelperProvider,
      Provider<EpisodeRepository> episodeRepositoryProvider, Provider<Scheduler> schedulerProvider,
      Provider<ConnectivityStatusRepository> connectivityStatusRepositoryProvider) {
    return new DownloadRepository_Factory(contextProvider, backgroundDetectorProvider, settingsProvider, storageHelperProvider, episodeRepositoryProvider, schedulerProvider, connectivityStatusRepositoryProvider);
  }

  public static DownloadRepository newInstance(Context context,
      BackgroundDetector backgroundDetector, Settings settings, StorageHelper storageHelper,
      EpisodeRepository episodeRepository, Scheduler scheduler,
      ConnectivityStatusRepository connectivityStatusRepository) {
    return new DownloadRepository(context, backgroundDetector, settings, storageHelper, episodeRepository, scheduler, connectivityStatusRepository);
  }
}
