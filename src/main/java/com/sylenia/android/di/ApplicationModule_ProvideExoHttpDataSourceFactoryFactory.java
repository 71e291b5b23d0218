/*
 * Creates the DefaultDataSourceFactory that ApplicationModule.provideExoHttpDataSourceFactory
 * returns for a Context taken from contextProvider. Every get() repeats the Context lookup and the
 * module call, and a null result raises a NullPointerException.
 */
package com.sylenia.android.di;

import android.content.Context;

import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideExoHttpDataSourceFactoryFactory implements Factory<DefaultDataSourceFactory> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideExoHttpDataSourceFactoryFactory(ApplicationModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public DefaultDataSourceFactory get() {
    // The Context is fetched first and then the module is called, and no result is kept between
    // calls.
    return provideExoHttpDataSourceFactory(module, contextProvider.get());
  }

  public static ApplicationModule_ProvideExoHttpDataSourceFactoryFactory create(
      ApplicationModule module, Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideExoHttpDataSourceFactoryFactory(module, contextProvider);
  }

  /**
   * Static and public, so the same null-checked call works with a module and a Context in hand and
   * no factory object.
   */
  public static DefaultDataSourceFactory provideExoHttpDataSourceFactory(ApplicationModule instance,
      Context context) {
    return Preconditions.checkNotNull(
        instance.provideExoHttpDataSourceFactory(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
