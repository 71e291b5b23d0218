/*
 * Supplies the JobScheduler that ApplicationModule.provideJobScheduler returns for a Context from
 * contextProvider. Both steps are redone on every get(), and a null result raises a
 * NullPointerException.
 */
package com.sylenia.android.di;

import android.app.job.JobScheduler;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideJobSchedulerFactory implements Factory<JobScheduler> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideJobSchedulerFactory(ApplicationModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public JobScheduler get() {
    return provideJobScheduler(module, contextProvider.get());
  }

  public static ApplicationModule_ProvideJobSchedulerFactory create(ApplicationModule module,
      Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideJobSchedulerFactory(module, contextProvider);
  }

  /**
   * Static and public, so the same null-checked lookup runs from a module and a Context with no
   * factory instance or provider needed.
   */
  public static JobScheduler provideJobScheduler(ApplicationModule instance, Context context) {
    return Preconditions.checkNotNull(
        instance.provideJobScheduler(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
