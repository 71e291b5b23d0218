/*
 * Provides an ImageHelperInterface by passing a Glide RequestManager from requestManagerProvider
 * to ApplicationModule.provideImageHelper. The RequestManager is fetched and the module called on
 * each get(), so no helper is retained here, and a null helper raises a NullPointerException.
 */
package com.sylenia.android.di;

import com.bumptech.glide.RequestManager;
import com.sylenia.android.clean.home.playback.mapper.ImageHelperInterface;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideImageHelperFactory implements Factory<ImageHelperInterface> {
  private final ApplicationModule module;

  /**
   * Held as a Provider so the RequestManager is looked up at each get() instead of when this
   * factory is constructed.
   */
  private final Provider<RequestManager> requestManagerProvider;

  public ApplicationModule_ProvideImageHelperFactory(ApplicationModule module,
      Provider<RequestManager> requestManagerProvider) {
    this.module = module;
    this.requestManagerProvider = requestManagerProvider;
  }

  @Override
  public ImageHelperInterface get() {
    return provideImageHelper(module, requestManagerProvider.get());
  }

  public static ApplicationModule_ProvideImageHelperFactory create(ApplicationModule module,
      Provider<RequestManager> requestManagerProvider) {
    return new ApplicationModule_ProvideImageHelperFactory(module, requestManagerProvider);
  }

  public static ImageHelperInterface provideImageHelper(ApplicationModule instance,
      RequestManager requestManager) {
    return Preconditions.checkNotNull(
        instance.provideImageHelper(requestManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
