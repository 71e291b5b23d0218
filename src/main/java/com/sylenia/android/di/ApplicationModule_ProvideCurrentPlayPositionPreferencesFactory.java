/*
 * Yields the SharedPreferences that ApplicationModule.provideCurrentPlayPositionPreferences builds
 * from a Context taken from contextProvider, and a null result raises a NullPointerException. Its
 * declared type is plain SharedPreferences, the same as the default and how-many-times preference
 * factories in this package, so only the module method it calls sets it apart.
 */
package com.sylenia.android.di;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideCurrentPlayPositionPreferencesFactory implements Factory<SharedPreferences> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideCurrentPlayPositionPreferencesFactory(ApplicationModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    // Each call fetches a Context and calls the module again, and no preferences object is kept
    // here.
    return provideCurrentPlayPositionPreferences(module, contextProvider.get());
  }

  public static ApplicationModule_ProvideCurrentPlayPositionPreferencesFactory create(
      ApplicationModule module, Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideCurrentPlayPositionPreferencesFactory(module, contextProvider);
  }

  public static SharedPreferences provideCurrentPlayPositionPreferences(ApplicationModule instance,
      Context context) {
    return Preconditions.checkNotNull(
        instance.provideCurrentPlayPositionPreferences(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
