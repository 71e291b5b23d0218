/*
 * Wires ConnectivityStatusRepository for injection. get() resolves the scheduler and context
 * providers and passes them, scheduler first, to newInstance(), which calls the constructor.
 * create() gives a component the factory built from the two providers.
 */
package com.sylenia.android.data.repository;

import android.content.Context;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

/**
 * Builds ConnectivityStatusRepository from its scheduler and the context.
 */
public final class ConnectivityStatusRepository_Factory
    implements Factory<ConnectivityStatusRepository> {
  private final Provider<Scheduler> schedulerProvider;

  private final Provider<Context> contextProvider;

  public ConnectivityStatusRepository_Factory(Provider<Scheduler> schedulerProvider,
      Provider<Context> contextProvider) {
    this.schedulerProvider = schedulerProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ConnectivityStatusRepository get() {
    // Each call builds a new repository; nothing is kept between calls.
    return newInstance(schedulerProvider.get(), contextProvider.get());
  }

  public static ConnectivityStatusRepository_Factory create(Provider<Scheduler> schedulerProvider,
      Provider<Context> contextProvider) {
    return new ConnectivityStatusRepository_Factory(schedulerProvider, contextProvider);
  }

  /**
   * The order is scheduler then context, unlike DownloadRepository_Factory, which takes the
   * context first.
   */
  public static ConnectivityStatusRepository newInstance(Scheduler scheduler, Context context) {
    return new ConnectivityStatusRepository(scheduler, context);
  }
}
