/*
 * Supplies a MainThreadProvider by passing each get() to ApplicationModule.getMainThreadProvider.
 * This class keeps only the module reference and stores no result, so repeated calls reach the
 * module each time.
 */
package com.sylenia.android.di;

import com.sylenia.android.util.MainThreadProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_GetMainThreadProviderFactory implements Factory<MainThreadProvider> {
  private final ApplicationModule module;

  public ApplicationModule_GetMainThreadProviderFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public MainThreadProvider get() {
    return getMainThreadProvider(module);
  }

  public static ApplicationModule_GetMainThreadProviderFactory create(ApplicationModule module) {
    return new ApplicationModule_GetMainThreadProviderFactory(module);
  }

  public static MainThreadProvider getMainThreadProvider(ApplicationModule instance) {
    return Preconditions.checkNotNull(
        instance.getMainThreadProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
