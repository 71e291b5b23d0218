/*
 * Builds CurrentPlayPositionRepository objects for Dagger from a SharedPreferences provider:
 * create wraps the provider, get reads it and calls newInstance, and newInstance simply invokes
 * the constructor.
 */
package com.sylenia.android.clean.common;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CurrentPlayPositionRepository_Factory
    implements Factory<CurrentPlayPositionRepository> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public CurrentPlayPositionRepository_Factory(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public CurrentPlayPositionRepository get() {
    // The provider is read on each get, so a new repository is built on every call, each around
    // whatever SharedPreferences the provider returns at that moment.
    return newInstance(sharedPreferencesProvider.get());
  }

  public static CurrentPlayPositionRepository_Factory create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new CurrentPlayPositionRepository_Factory(sharedPreferencesProvider);
  }

  public static CurrentPlayPositionRepository newInstance(SharedPreferences sharedPreferences) {
    return new CurrentPlayPositionRepository(sharedPreferences);
  }
}
