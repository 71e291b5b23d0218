/*
 * Adapts NetworkModule.provideHttpCache to Dagger's Factory. get() resolves the HTTP cache
 * directory from cacheDirProvider and passes it to the module, which wraps it in an OkHttp Cache
 * with a 10,485,760-byte limit. The factory caches nothing itself.
 */
package com.sylenia.android.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.io.File;

import javax.inject.Provider;

import okhttp3.Cache;

/**
 * Supplies the OkHttp disk cache in the HTTP cache directory.
 */
public final class NetworkModule_ProvideHttpCacheFactory implements Factory<Cache> {
  private final NetworkModule module;

  private final Provider<File> cacheDirProvider;

  public NetworkModule_ProvideHttpCacheFactory(NetworkModule module,
      Provider<File> cacheDirProvider) {
    this.module = module;
    this.cacheDirProvider = cacheDirProvider;
  }

  @Override
  public Cache get() {
    return provideHttpCache(module, cacheDirProvider.get());
  }

  public static NetworkModule_ProvideHttpCacheFactory create(NetworkModule module,
      Provider<File> cacheDirProvider) {
    return new NetworkModule_ProvideHttpCacheFactory(module, cacheDirProvider);
  }

  public static Cache provideHttpCache(NetworkModule instance, File cacheDir) {
    // Each call builds a new Cache over whatever directory the provider gives, so without the
    // component's scoping two Cache objects could share one directory.
    return Preconditions.checkNotNullFromProvides(instance.provideHttpCache(cacheDir));
  }
}
