/*
 * Builds ExoPlayer's CacheDataSource.Factory from a SimpleCache and an upstream
 * DefaultDataSourceFactory by handing both to ApplicationModule.provideExoCacheDataSourceFactory.
 * At each get() both providers are queried and the module is called, and a null return raises a
 * NullPointerException. Nothing produced is cached in this class.
 */
package com.sylenia.android.di;

import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideExoCacheDataSourceFactoryFactory implements Factory<CacheDataSource.Factory> {
  private final ApplicationModule module;

  /**
   * Supplies the SimpleCache. It is resolved first at each get(), so an exception here means the
   * upstream provider is never queried.
   */
  private final Provider<SimpleCache> cacheProvider;

  /**
   * Supplies the DefaultDataSourceFactory, which the module receives as its second argument.
   */
  private final Provider<DefaultDataSourceFactory> upstreamFactoryProvider;

  public ApplicationModule_ProvideExoCacheDataSourceFactoryFactory(ApplicationModule module,
      Provider<SimpleCache> cacheProvider,
      Provider<DefaultDataSourceFactory> upstreamFactoryProvider) {
    this.module = module;
    this.cacheProvider = cacheProvider;
    this.upstreamFactoryProvider = upstreamFactoryProvider;
  }

  @Override
  public CacheDataSource.Factory get() {
    return provideExoCacheDataSourceFactory(module, cacheProvider.get(), upstreamFactoryProvider.get());
  }

  public static ApplicationModule_ProvideExoCacheDataSourceFactoryFactory create(
      ApplicationModule module, Provider<SimpleCache> cacheProvider,
      Provider<DefaultDataSourceFactory> upstreamFactoryProvider) {
    return new ApplicationModule_ProvideExoCacheDataSourceFactoryFactory(module, cacheProvider, upstreamFactoryProvider);
  }

  public static CacheDataSource.Factory provideExoCacheDataSourceFactory(ApplicationModule instance,
      SimpleCache cache, DefaultDataSourceFactory upstreamFactory) {
    return Preconditions.checkNotNull(
        instance.provideExoCacheDataSourceFactory(cache, upstreamFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
