/*
 * Builds a UserPreferenceRepository from a Context and Settings. get() resolves both providers,
 * context first, and newInstance calls the constructor with them. Unlike
 * SettingsRepository_Factory, it takes no Scheduler.
 */
package com.sylenia.android.data.repository;

import android.content.Context;

import com.sylenia.android.util.Settings;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds UserPreferenceRepository from the context and settings.
 */
public final class UserPreferenceRepository_Factory implements Factory<UserPreferenceRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<Settings> settingsProvider;

  public UserPreferenceRepository_Factory(Provider<Context> contextProvider,
      Provider<Settings> settingsProvider) {
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
  }

  /**
   * Each call yields a new repository from freshly resolved providers.
   */
  @Override
  public UserPreferenceRepository get() {
    return newInstance(contextProvider.get(), settingsProvider.get());
  }

  public static UserPreferenceRepository_Factory create(Provider<Context> contextProvider,
      Provider<Settings> settingsProvider) {
    return new UserPreferenceRepository_Factory(contextProvider, settingsProvider);
  }

  public static UserPreferenceRepository newInstance(Context context, Settings settings) {
    return new UserPreferenceRepository(context, settings);
  }
}
