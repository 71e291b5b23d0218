/*
 * Obtains a DownloadManager from ApplicationModule.provideDownloadManager, using a Context pulled
 * from contextProvider at each get(). The factory stores only its module and provider, so a new
 * lookup happens on every call, and a null manager raises a NullPointerException.
 */
package com.sylenia.android.di;

import android.app.DownloadManager;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideDownloadManagerFactory implements Factory<DownloadManager> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideDownloadManagerFactory(ApplicationModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public DownloadManager get() {
    return provideDownloadManager(module, contextProvider.get());
  }

  public static ApplicationModule_ProvideDownloadManagerFactory create(ApplicationModule module,
      Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideDownloadManagerFactory(module, contextProvider);
  }

  public static DownloadManager provideDownloadManager(ApplicationModule instance,
      Context context) {
    return Preconditions.checkNotNull(
        instance.provideDownloadManager(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
