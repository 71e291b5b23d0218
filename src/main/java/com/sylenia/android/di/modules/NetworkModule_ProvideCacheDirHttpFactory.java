/*
 * Adapts NetworkModule.provideCacheDirHttp to Dagger's Factory. get() resolves the general cache
 * directory through cacheDirProvider and passes it to the module, which returns its http child;
 * the factory keeps no result. The static methods let the component create the factory or call the
 * module directly.
 */
package com.sylenia.android.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.io.File;

import javax.inject.Provider;

/**
 * Supplies the HTTP cache directory, a subfolder of the general cache directory.
 */
public final class NetworkModule_ProvideCacheDirHttpFactory implements Factory<File> {
  private final NetworkModule module;

  private final Provider<File> cacheDirProvider;

  public NetworkModule_ProvideCacheDirHttpFactory(NetworkModule module,
      Provider<File> cacheDirProvider) {
    this.module = module;
    this.cacheDirProvider = cacheDirProvider;
  }

  @Override
  public File get() {
    return provideCacheDirHttp(module, cacheDirProvider.get());
  }

  public static NetworkModule_ProvideCacheDirHttpFactory create(NetworkModule module,
      Provider<File> cacheDirProvider) {
    return new NetworkModule_ProvideCacheDirHttpFactory(module, cacheDirProvider);
  }

  public static File provideCacheDirHttp(NetworkModule instance, File cacheDir) {
    // A cacheDir of /c yields /c/http. checkNotNullFromProvides turns a null return from the
    // module into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideCacheDirHttp(cacheDir));
  }
}
