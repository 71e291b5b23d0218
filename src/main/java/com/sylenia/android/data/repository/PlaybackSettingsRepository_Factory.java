/*
 * Creates PlaybackSettingsRepository for injection. get() resolves the scheduler and preferences
 * providers and passes them, scheduler first, to newInstance(), which calls the constructor;
 * create() builds the factory from the two providers.
 */
package com.sylenia.android.data.repository;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

/**
 * Builds PlaybackSettingsRepository from its scheduler and the playback settings preferences.
 */
public final class PlaybackSettingsRepository_Factory
    implements Factory<PlaybackSettingsRepository> {
  private final Provider<Scheduler> schedulerProvider;

  /**
   * Which SharedPreferences instance arrives is fixed by the binding behind this provider; the
   * factory takes whatever it returns.
   */
  private final Provider<SharedPreferences> prefsProvider;

  public PlaybackSettingsRepository_Factory(Provider<Scheduler> schedulerProvider,
      Provider<SharedPreferences> prefsProvider) {
    this.schedulerProvider = schedulerProvider;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public PlaybackSettingsRepository get() {
    // No caching, so each call yields a new repository over whichever preferences object the
    // provider returns.
    return newInstance(schedulerProvider.get(), prefsProvider.get());
  }

  public static PlaybackSettingsRepository_Factory create(Provider<Scheduler> schedulerProvider,
      Provider<SharedPreferences> prefsProvider) {
    return new PlaybackSettingsRepository_Factory(schedulerProvider, prefsProvider);
  }

  public static PlaybackSettingsRepository newInstance(Scheduler scheduler,
      SharedPreferences prefs) {
    return new PlaybackSettingsRepository(scheduler, prefs);
  }
}
