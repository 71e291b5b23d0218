/*
 * Builds a BackgroundDetector for a SyleniaApp. get() pulls the app from its provider and passes
 * it to ApplicationModule.provideBackgroundDetector, and a null result raises a
 * NullPointerException. Neither the app nor the detector is stored, so each get() repeats both
 * steps.
 */
package com.sylenia.android.di;

import com.sylenia.android.SyleniaApp;
import com.sylenia.android.core.tools.BackgroundDetector;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideBackgroundDetectorFactory implements Factory<BackgroundDetector> {
  private final ApplicationModule module;

  /**
   * A Provider rather than the app itself, so the app is fetched at each get() and not at
   * construction.
   */
  private final Provider<SyleniaApp> appProvider;

  public ApplicationModule_ProvideBackgroundDetectorFactory(ApplicationModule module,
      Provider<SyleniaApp> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public BackgroundDetector get() {
    return provideBackgroundDetector(module, appProvider.get());
  }

  public static ApplicationModule_ProvideBackgroundDetectorFactory create(ApplicationModule module,
      Provider<SyleniaApp> appProvider) {
    return new ApplicationModule_ProvideBackgroundDetectorFactory(module, appProvider);
  }

  public static BackgroundDetector provideBackgroundDetector(ApplicationModule instance,
      SyleniaApp app) {
    return Preconditions.checkNotNull(
        instance.provideBackgroundDetector(app), "Cannot return null from a non-@Nullable @Provides method");
  }
}
