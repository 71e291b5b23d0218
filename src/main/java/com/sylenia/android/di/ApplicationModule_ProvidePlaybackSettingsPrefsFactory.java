/*
 * Supplies a SharedPreferences from ApplicationModule.providePlaybackSettingsPrefs; get() resolves
 * a Context from its provider and hands it, along with the module, to the static provide method.
 */
package com.sylenia.android.di;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * The bound type alone does not separate this from the other SharedPreferences factories; only the
 * module method it calls decides which preferences come back.
 */
public final class ApplicationModule_ProvidePlaybackSettingsPrefsFactory implements Factory<SharedPreferences> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvidePlaybackSettingsPrefsFactory(ApplicationModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    return providePlaybackSettingsPrefs(module, contextProvider.get());
  }

  public static ApplicationModule_ProvidePlaybackSettingsPrefsFactory create(ApplicationModule module,
      Provider<Context> contextProvider) {
    return new ApplicationModule_ProvidePlaybackSettingsPrefsFactory(module, contextProvider);
  }

  public static SharedPreferences providePlaybackSettingsPrefs(ApplicationModule instance,
      Context context) {
    // Throws NullPointerException with this message if the module hands back null.
    return Preconditions.checkNotNull(instance.providePlaybackSettingsPrefs(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
