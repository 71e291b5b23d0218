/*
 * Supplies the SharedPreferences that ApplicationModule.provideHowManyTimesPreferences creates
 * from a Context read from contextProvider. Each get() repeats that lookup without caching, and a
 * null result raises a NullPointerException.
 */
package com.sylenia.android.di;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Shares the SharedPreferences type with the default and current-play-position preference
 * factories here. The module method it calls is the only thing in this class that sets its output
 * apart.
 */
public final class ApplicationModule_ProvideHowManyTimesPreferencesFactory implements Factory<SharedPreferences> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideHowManyTimesPreferencesFactory(ApplicationModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    return provideHowManyTimesPreferences(module, contextProvider.get());
  }

  public static ApplicationModule_ProvideHowManyTimesPreferencesFactory create(
      ApplicationModule module, Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideHowManyTimesPreferencesFactory(module, contextProvider);
  }

  public static SharedPreferences provideHowManyTimesPreferences(ApplicationModule instance,
      Context context) {
    return Preconditions.checkNotNull(
        instance.provideHowManyTimesPreferences(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
