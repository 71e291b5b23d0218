/*
 * Hands out the Scheduler returned by ApplicationModule.provideSingleScheduler; it needs no other
 * input, so only the module is stored.
 */
package com.sylenia.android.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

public final class ApplicationModule_ProvideSingleSchedulerFactory implements Factory<Scheduler> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideSingleSchedulerFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public Scheduler get() {
    // Each call reaches the module afresh; this class stores no Scheduler.
    return provideSingleScheduler(module);
  }

  public static ApplicationModule_ProvideSingleSchedulerFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideSingleSchedulerFactory(module);
  }

  public static Scheduler provideSingleScheduler(ApplicationModule instance) {
    // A null from the module raises a NullPointerException here.
    return Preconditions.checkNotNull(instance.provideSingleScheduler(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
