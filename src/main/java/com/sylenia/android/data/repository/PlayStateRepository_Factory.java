/*
 * Creates PlayStateRepository for injection. get() resolves the scheduler provider and passes the
 * scheduler to newInstance(), which calls the constructor. create() builds the factory from that
 * one provider, and each get() returns a new repository.
 */
package com.sylenia.android.data.repository;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

/**
 * Builds PlayStateRepository from its scheduler.
 */
public final class PlayStateRepository_Factory implements Factory<PlayStateRepository> {
  private final Provider<Scheduler> schedulerProvider;

  public PlayStateRepository_Factory(Provider<Scheduler> schedulerProvider) {
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public PlayStateRepository get() {
    return newInstance(schedulerProvider.get());
  }

  public static PlayStateRepository_Factory create(Provider<Scheduler> schedulerProvider) {
    return new PlayStateRepository_Factory(schedulerProvider);
  }

  public static PlayStateRepository newInstance(Scheduler scheduler) {
    return new PlayStateRepository(scheduler);
  }
}
