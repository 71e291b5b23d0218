/*
 * Provides a SharedPreferences through ApplicationModule.provideTooltipPreferences, resolving a
 * Context from its provider on each get() and passing it with the module to the static method.
 */
package com.sylenia.android.di;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Shares its bound type with the other SharedPreferences factories, so the result depends only on
 * which module method this class calls.
 */
public final class ApplicationModule_ProvideTooltipPreferencesFactory implements Factory<SharedPreferences> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideTooltipPreferencesFactory(ApplicationModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    return provideTooltipPreferences(module, contextProvider.get());
  }

  public static ApplicationModule_ProvideTooltipPreferencesFactory create(ApplicationModule module,
      Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideTooltipPreferencesFactory(module, contextProvider);
  }

  public static SharedPreferences provideTooltipPreferences(ApplicationModule instance,
      Context context) {
    // The non-null check means a module that returns null fails right here with a
    // NullPointerException.
    return Preconditions.checkNotNull(instance.provideTooltipPreferences(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
