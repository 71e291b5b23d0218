/*
 * Derives a media cache File from a base cache directory. get() takes the base File from
 * cacheDirProvider and hands it to ApplicationModule.provideCacheDirMedia. No result is cached
 * here, and a null from the module raises a NullPointerException.
 */
package com.sylenia.android.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.io.File;

import javax.inject.Provider;

public final class ApplicationModule_ProvideCacheDirMediaFactory implements Factory<File> {
  private final ApplicationModule module;

  /**
   * A plain Provider<File>, so whoever constructs this factory chooses which File binding feeds
   * it.
   */
  private final Provider<File> cacheDirProvider;

  public ApplicationModule_ProvideCacheDirMediaFactory(ApplicationModule module,
      Provider<File> cacheDirProvider) {
    this.module = module;
    this.cacheDirProvider = cacheDirProvider;
  }

  @Override
  public File get() {
    return provideCacheDirMedia(module, cacheDirProvider.get());
  }

  public static ApplicationModule_ProvideCacheDirMediaFactory create(ApplicationModule module,
      Provider<File> cacheDirProvider) {
    return new ApplicationModule_ProvideCacheDirMediaFactory(module, cacheDirProvider);
  }

  public static File provideCacheDirMedia(ApplicationModule instance, File cacheDir) {
    return Preconditions.checkNotNull(
        instance.provideCacheDirMedia(cacheDir), "Cannot return null from a non-@Nullable @Provides method");
  }
}
