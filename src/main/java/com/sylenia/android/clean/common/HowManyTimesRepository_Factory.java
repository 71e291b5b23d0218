/*
 * Builds HowManyTimesRepository objects for Dagger: a SharedPreferences provider, stored by create
 * or the constructor, is read on every get and its result passed to newInstance.
 */
package com.sylenia.android.clean.common;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HowManyTimesRepository_Factory implements Factory<HowManyTimesRepository> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public HowManyTimesRepository_Factory(Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public HowManyTimesRepository get() {
    return newInstance(sharedPreferencesProvider.get());
  }

  public static HowManyTimesRepository_Factory create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new HowManyTimesRepository_Factory(sharedPreferencesProvider);
  }

  /**
   * Static entry point that skips the provider, for callers that already hold a SharedPreferences
   * instance.
   */
  public static HowManyTimesRepository newInstance(SharedPreferences sharedPreferences) {
    return new HowManyTimesRepository(sharedPreferences);
  }
}
