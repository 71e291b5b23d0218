/*
 * Builds a TooltipsRepository from one SharedPreferences provider. get() resolves the provider on
 * every call and passes the result to newInstance, which constructs a new repository each time.
 */
package com.sylenia.android.data.repository;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds TooltipsRepository from the tooltip preferences.
 */
public final class TooltipsRepository_Factory implements Factory<TooltipsRepository> {
  private final Provider<SharedPreferences> prefsProvider;

  public TooltipsRepository_Factory(Provider<SharedPreferences> prefsProvider) {
    this.prefsProvider = prefsProvider;
  }

  @Override
  public TooltipsRepository get() {
    return newInstance(prefsProvider.get());
  }

  public static TooltipsRepository_Factory create(Provider<SharedPreferences> prefsProvider) {
    return new TooltipsRepository_Factory(prefsProvider);
  }

  /**
   * Bypasses the provider for callers that already hold the preferences.
   */
  public static TooltipsRepository newInstance(SharedPreferences prefs) {
    return new TooltipsRepository(prefs);
  }
}
