/*
 * Supplies the IO Scheduler from ApplicationModule.provideIOScheduler, asking the module again on
 * every get() because this class keeps only the module reference. A null Scheduler raises a
 * NullPointerException with a fixed message, and create simply wraps the constructor.
 */
package com.sylenia.android.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

public final class ApplicationModule_ProvideIOSchedulerFactory implements Factory<Scheduler> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideIOSchedulerFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public Scheduler get() {
    return provideIOScheduler(module);
  }

  public static ApplicationModule_ProvideIOSchedulerFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideIOSchedulerFactory(module);
  }

  public static Scheduler provideIOScheduler(ApplicationModule instance) {
    return Preconditions.checkNotNull(
        instance.provideIOScheduler(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
