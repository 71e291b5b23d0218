/*
 * Supplies a DownloadManagerInterface by handing the platform DownloadManager from
 * downloadManagerProvider to ApplicationModule.provideDownloadManagerInterface. The manager is
 * fetched and the module called on each get(), with no caching, and a null result raises a
 * NullPointerException.
 */
package com.sylenia.android.di;

import android.app.DownloadManager;

import com.sylenia.android.data.common.DownloadManagerInterface;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideDownloadManagerInterfaceFactory implements Factory<DownloadManagerInterface> {
  private final ApplicationModule module;

  /**
   * Queried at each get() ahead of the module call, because its value is the module's argument. An
   * exception thrown here means the module method never runs for that call.
   */
  private final Provider<DownloadManager> downloadManagerProvider;

  public ApplicationModule_ProvideDownloadManagerInterfaceFactory(ApplicationModule module,
      Provider<DownloadManager> downloadManagerProvider) {
    this.module = module;
    this.downloadManagerProvider = downloadManagerProvider;
  }

  @Override
  public DownloadManagerInterface get() {
    return provideDownloadManagerInterface(module, downloadManagerProvider.get());
  }

  public static ApplicationModule_ProvideDownloadManagerInterfaceFactory create(
      ApplicationModule module, Provider<DownloadManager> downloadManagerProvider) {
    return new ApplicationModule_ProvideDownloadManagerInterfaceFactory(module, downloadManagerProvider);
  }

  public static DownloadManagerInterface provideDownloadManagerInterface(
      ApplicationModule instance, DownloadManager downloadManager) {
    return Preconditions.checkNotNull(
        instance.provideDownloadManagerInterface(downloadManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
