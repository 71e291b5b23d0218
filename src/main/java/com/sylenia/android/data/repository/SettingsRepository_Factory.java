/*
 * Builds a SettingsRepository from a Scheduler, an Android Context and Settings. The constructor
 * or create() stores the three providers, get() resolves them in that order, and newInstance
 * passes the results to the constructor.
 */
package com.sylenia.android.data.repository;

import android.content.Context;

import com.sylenia.android.util.Settings;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

/**
 * Builds SettingsRepository from its scheduler, the context and settings.
 */
public final class SettingsRepository_Factory implements Factory<SettingsRepository> {
  private final Provider<Scheduler> schedulerProvider;

  private final Provider<Context> contextProvider;

  private final Provider<Settings> settingsProvider;

  public SettingsRepository_Factory(Provider<Scheduler> schedulerProvider,
      Provider<Context> contextProvider, Provider<Settings> settingsProvider) {
    this.schedulerProvider = schedulerProvider;
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
  }

  /**
   * Nothing is cached here: each call resolves all three providers and constructs a fresh
   * repository, so whether instances are shared depends on the scope the caller gives this
   * factory.
   */
  @Override
  public SettingsRepository get() {
    return newInstance(schedulerProvider.get(), contextProvider.get(), settingsProvider.get());
  }

  public static SettingsRepository_Factory create(Provider<Scheduler> schedulerProvider,
      Provider<Context> contextProvider, Provider<Settings> settingsProvider) {
    return new SettingsRepository_Factory(schedulerProvider, contextProvider, settingsProvider);
  }

  public static SettingsRepository newInstance(Scheduler scheduler, Context context,
      Settings settings) {
    return new SettingsRepository(scheduler, context, settings);
  }
}
