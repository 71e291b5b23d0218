/*
 * Builds a PlayerUseCase from a Scheduler and a PlayerUseCaseDependencies bundle, so the use case
 * receives its sixteen collaborators as one argument. get() asks both providers each time and
 * makes a new use case, so sharing one instance depends on how this factory is scoped by its
 * caller.
 */
package com.sylenia.android.clean.home.playback;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

/**
 * Builds PlayerUseCase from its scheduler and its dependency set.
 */
public final class PlayerUseCase_Factory implements Factory<PlayerUseCase> {
  private final Provider<Scheduler> schedulerProvider;

  private final Provider<PlayerUseCaseDependencies> depsProvider;

  public PlayerUseCase_Factory(Provider<Scheduler> schedulerProvider,
      Provider<PlayerUseCaseDependencies> depsProvider) {
    this.schedulerProvider = schedulerProvider;
    this.depsProvider = depsProvider;
  }

  @Override
  public PlayerUseCase get() {
    // The scheduler is fetched before the dependency bundle.
    return newInstance(schedulerProvider.get(), depsProvider.get());
  }

  public static PlayerUseCase_Factory create(Provider<Scheduler> schedulerProvider,
      Provider<PlayerUseCaseDependencies> depsProvider) {
    return new PlayerUseCase_Factory(schedulerProvider, depsProvider);
  }

  public static PlayerUseCase newInstance(Scheduler scheduler, PlayerUseCaseDependencies deps) {
    return new PlayerUseCase(scheduler, deps);
  }
}
