/*
 * Supplies the computation Scheduler from ApplicationModule.provideComputationScheduler, asking
 * the module on each get() with nothing cached in this class.
 */
package com.sylenia.android.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

public final class ApplicationModule_ProvideComputationSchedulerFactory implements Factory<Scheduler> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideComputationSchedulerFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public Scheduler get() {
    return provideComputationScheduler(module);
  }

  public static ApplicationModule_ProvideComputationSchedulerFactory create(
      ApplicationModule module) {
    return new ApplicationModule_ProvideComputationSchedulerFactory(module);
  }

  /**
   * The module's Scheduler passes through unchanged unless it is null. In that case a
   * NullPointerException carrying the fixed message is thrown instead.
   */
  public static Scheduler provideComputationScheduler(ApplicationModule instance) {
    return Preconditions.checkNotNull(
        instance.provideComputationScheduler(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
