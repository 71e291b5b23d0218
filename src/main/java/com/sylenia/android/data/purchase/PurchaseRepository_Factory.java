/*
 * Creates PurchaseRepository for injection. get() pulls the preferences, Gson and scheduler from
 * their providers and passes them to newInstance() in that order. create() wraps the three
 * providers, and newInstance() builds a repository directly from values.
 */
package com.sylenia.android.data.purchase;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

/**
 * Builds PurchaseRepository from the purchase preferences, the regular Gson and its scheduler.
 */
public final class PurchaseRepository_Factory implements Factory<PurchaseRepository> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<Gson> gsonProvider;

  /**
   * Which scheduler arrives depends on the binding behind this provider; nothing here tells one
   * scheduler from another.
   */
  private final Provider<Scheduler> schedulerProvider;

  public PurchaseRepository_Factory(Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<Gson> gsonProvider, Provider<Scheduler> schedulerProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.gsonProvider = gsonProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public PurchaseRepository get() {
    // Resolved anew on every call, so each get() yields a distinct PurchaseRepository unless a
    // scope wraps this factory.
    return newInstance(sharedPreferencesProvider.get(), gsonProvider.get(), schedulerProvider.get());
  }

  public static PurchaseRepository_Factory create(
      Provider<SharedPreferences> sharedPreferencesProvider, Provider<Gson> gsonProvider,
      Provider<Scheduler> schedulerProvider) {
    return new PurchaseRepository_Factory(sharedPreferencesProvider, gsonProvider, schedulerProvider);
  }

  public static PurchaseRepository newInstance(SharedPreferences sharedPreferences, Gson gson,
      Scheduler scheduler) {
    return new PurchaseRepository(sharedPreferences, gson, scheduler);
  }
}
