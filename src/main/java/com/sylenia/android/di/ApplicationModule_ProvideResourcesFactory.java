/*
 * Produces Resources for injection by feeding the app object from its provider into
 * ApplicationModule.provideResources and null-checking what comes back.
 */
package com.sylenia.android.di;

import android.content.res.Resources;

import com.sylenia.android.SyleniaApp;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies Resources from SyleniaApp rather than from a plain Context. The app is resolved
 * through appProvider on each get().
 */
public final class ApplicationModule_ProvideResourcesFactory implements Factory<Resources> {
  private final ApplicationModule module;

  /**
   * Typed to SyleniaApp, so whatever feeds this provider must supply that class, not just any
   * Context.
   */
  private final Provider<SyleniaApp> appProvider;

  public ApplicationModule_ProvideResourcesFactory(ApplicationModule module,
      Provider<SyleniaApp> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public Resources get() {
    return provideResources(module, appProvider.get());
  }

  public static ApplicationModule_ProvideResourcesFactory create(ApplicationModule module,
      Provider<SyleniaApp> appProvider) {
    return new ApplicationModule_ProvideResourcesFactory(module, appProvider);
  }

  /**
   * Static entry point that bypasses appProvider; the caller passes the app directly.
   */
  public static Resources provideResources(ApplicationModule instance, SyleniaApp app) {
    // A null Resources from the module ends in a NullPointerException instead of being injected.
    return Preconditions.checkNotNull(instance.provideResources(app), "Cannot return null from a non-@Nullable @Provides method");
  }
}
