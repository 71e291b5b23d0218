/*
 * Provides a File for the dependency graph. It resolves another File from cacheDirProvider and
 * passes it to ApplicationModule.provideCacheDirHttp, which derives the result. Dagger's null
 * check turns a null return into a NullPointerException, and nothing is cached, so each get()
 * calls the module again.
 */
package com.sylenia.android.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.io.File;

import javax.inject.Provider;

public final class ApplicationModule_ProvideCacheDirHttpFactory implements Factory<File> {
  private final ApplicationModule module;

  private final Provider<File> cacheDirProvider;

  public ApplicationModule_ProvideCacheDirHttpFactory(ApplicationModule module,
      Provider<File> cacheDirProvider) {
    this.module = module;
    this.cacheDirProvider = cacheDirProvider;
  }

  @Override
  public File get() {
    return provideCacheDirHttp(module, cacheDirProvider.get());
  }

  public static ApplicationModule_ProvideCacheDirHttpFactory create(ApplicationModule module,
      Provider<File> cacheDirProvider) {
    return new ApplicationModule_ProvideCacheDirHttpFactory(module, cacheDirProvider);
  }

  public static File provideCacheDirHttp(ApplicationModule instance, File cacheDir) {
    return Preconditions.checkNotNullFromProvides(instance.provideCacheDirHttp(cacheDir));
  }
}
