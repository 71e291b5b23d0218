/*
 * Assembles a SelectingDataSource.Factory from two ExoPlayer source factories, a
 * CacheDataSource.Factory and a DefaultDataSourceFactory, by passing both to
 * ApplicationModule.provideDecidingDataSourceFactory. Each get() pulls fresh values from both
 * providers and calls the module again, and a null result raises a NullPointerException. The
 * static provideDecidingDataSourceFactory offers the same step to callers that already hold both
 * inputs.
 */
package com.sylenia.android.di;

import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.sylenia.android.clean.media.exoplayer.SelectingDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideDecidingDataSourceFactoryFactory implements Factory<SelectingDataSource.Factory> {
  private final ApplicationModule module;

  /**
   * Supplies the caching source factory, which becomes the module's first argument.
   */
  private final Provider<CacheDataSource.Factory> cacheDataSourceFacotryProvider;

  /**
   * Supplies the plain DefaultDataSourceFactory, which the module receives as its second argument.
   */
  private final Provider<DefaultDataSourceFactory> defaultDataSourceFactoryProvider;

  public ApplicationModule_ProvideDecidingDataSourceFactoryFactory(ApplicationModule module,
      Provider<CacheDataSource.Factory> cacheDataSourceFacotryProvider,
      Provider<DefaultDataSourceFactory> defaultDataSourceFactoryProvider) {
    this.module = module;
    this.cacheDataSourceFacotryProvider = cacheDataSourceFacotryProvider;
    this.defaultDataSourceFactoryProvider = defaultDataSourceFactoryProvider;
  }

  @Override
  public SelectingDataSource.Factory get() {
    // Java evaluates arguments left to right, so the cache provider is queried first. If it
    // throws, the default provider is never consulted.
    return provideDecidingDataSourceFactory(module, cacheDataSourceFacotryProvider.get(), defaultDataSourceFactoryProvider.get());
  }

  public static ApplicationModule_ProvideDecidingDataSourceFactoryFactory create(
      ApplicationModule module, Provider<CacheDataSource.Factory> cacheDataSourceFacotryProvider,
      Provider<DefaultDataSourceFactory> defaultDataSourceFactoryProvider) {
    return new ApplicationModule_ProvideDecidingDataSourceFactoryFactory(module, cacheDataSourceFacotryProvider, defaultDataSourceFactoryProvider);
  }

  public static SelectingDataSource.Factory provideDecidingDataSourceFactory(
      ApplicationModule instance, CacheDataSource.Factory cacheDataSourceFacotry,
      DefaultDataSourceFactory defaultDataSourceFactory) {
    return Preconditions.checkNotNull(
        instance.provideDecidingDataSourceFactory(cacheDataSourceFacotry, defaultDataSourceFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
