/*
 * Creates ExoPlayer's SimpleCache through ApplicationModule.provideSimpleCache, which takes both a
 * Context and a cache directory File. get() resolves the two providers in argument order, Context
 * first and then the directory, and hands them with the module to the static method.
 */
package com.sylenia.android.di;

import android.content.Context;

import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.io.File;

import javax.inject.Provider;

public final class ApplicationModule_ProvideSimpleCacheFactory implements Factory<SimpleCache> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  /**
   * Supplies the directory handed to the module; a File is fetched fresh on each get().
   */
  private final Provider<File> cacheDirProvider;

  public ApplicationModule_ProvideSimpleCacheFactory(ApplicationModule module,
      Provider<Context> contextProvider, Provider<File> cacheDirProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.cacheDirProvider = cacheDirProvider;
  }

  @Override
  public SimpleCache get() {
    // No cache instance is kept here; each get() asks the module again.
    return provideSimpleCache(module, contextProvider.get(), cacheDirProvider.get());
  }

  public static ApplicationModule_ProvideSimpleCacheFactory create(ApplicationModule module,
      Provider<Context> contextProvider, Provider<File> cacheDirProvider) {
    return new ApplicationModule_ProvideSimpleCacheFactory(module, contextProvider, cacheDirProvider);
  }

  public static SimpleCache provideSimpleCache(ApplicationModule instance, Context context,
      File cacheDir) {
    // Null from the module is rejected with a NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.provideSimpleCache(context, cacheDir), "Cannot return null from a non-@Nullable @Provides method");
  }
}
