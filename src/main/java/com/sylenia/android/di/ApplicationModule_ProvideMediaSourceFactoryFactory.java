/*
 * Turns a SelectingDataSource.Factory into an ExoPlayer MediaSourceFactory through
 * ApplicationModule.provideMediaSourceFactory. get() pulls the data source factory from its
 * provider, then passes it and the module to the static provide method, which rejects a null
 * result.
 */
package com.sylenia.android.di;

import com.google.android.exoplayer2.source.MediaSourceFactory;
import com.sylenia.android.clean.media.exoplayer.SelectingDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideMediaSourceFactoryFactory implements Factory<MediaSourceFactory> {
  private final ApplicationModule module;

  /**
   * Queried once per get(); the data source factory is not kept between calls.
   */
  private final Provider<SelectingDataSource.Factory> dataSourceFactoryProvider;

  public ApplicationModule_ProvideMediaSourceFactoryFactory(ApplicationModule module,
      Provider<SelectingDataSource.Factory> dataSourceFactoryProvider) {
    this.module = module;
    this.dataSourceFactoryProvider = dataSourceFactoryProvider;
  }

  @Override
  public MediaSourceFactory get() {
    return provideMediaSourceFactory(module, dataSourceFactoryProvider.get());
  }

  /**
   * Static alternative to the constructor; both only store the two arguments and call neither of
   * them.
   */
  public static ApplicationModule_ProvideMediaSourceFactoryFactory create(ApplicationModule module,
      Provider<SelectingDataSource.Factory> dataSourceFactoryProvider) {
    return new ApplicationModule_ProvideMediaSourceFactoryFactory(module, dataSourceFactoryProvider);
  }

  public static MediaSourceFactory provideMediaSourceFactory(ApplicationModule instance,
      SelectingDataSource.Factory dataSourceFactory) {
    // A caller that already holds a data source factory can call this directly and skip the
    // provider lookup.
    return Preconditions.checkNotNull(instance.provideMediaSourceFactory(dataSourceFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
