/*
 * Dagger factory for Settings: get() pulls a Context and a SharedPreferences from its two
 * providers on every call and constructs a new Settings, while create() and newInstance offer
 * provider-based and direct construction.
 */
package com.sylenia.android.util;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class Settings_Factory implements Factory<Settings> {
  private final Provider<Context> contextProvider;

  private final Provider<SharedPreferences> defSPProvider;

  public Settings_Factory(Provider<Context> contextProvider,
      Provider<SharedPreferences> defSPProvider) {
    this.contextProvider = contextProvider;
    this.defSPProvider = defSPProvider;
  }

  @Override
  public Settings get() {
    // Providers are consulted only here, not in the constructor, so each get() uses the values
    // they supply at that moment.
    return newInstance(contextProvider.get(), defSPProvider.get());
  }

  public static Settings_Factory create(Provider<Context> contextProvider,
      Provider<SharedPreferences> defSPProvider) {
    return new Settings_Factory(contextProvider, defSPProvider);
  }

  public static Settings newInstance(Context context, SharedPreferences defSP) {
    return new Settings(context, defSP);
  }
}
