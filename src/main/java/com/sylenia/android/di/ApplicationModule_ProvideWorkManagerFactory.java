/*
 * Adapts ApplicationModule.provideWorkManager to Dagger's Factory. get() resolves the Context,
 * then calls the module with it; nothing is cached here. The static create and provideWorkManager
 * methods let the component either wrap the factory or call the module directly.
 */
package com.sylenia.android.di;

import android.content.Context;

import androidx.work.WorkManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies WorkManager for the context. Unscoped: each get() asks WorkManager for its instance
 * again.
 */
public final class ApplicationModule_ProvideWorkManagerFactory implements Factory<WorkManager> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideWorkManagerFactory(ApplicationModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public WorkManager get() {
    return provideWorkManager(module, contextProvider.get());
  }

  public static ApplicationModule_ProvideWorkManagerFactory create(ApplicationModule module,
      Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideWorkManagerFactory(module, contextProvider);
  }

  public static WorkManager provideWorkManager(ApplicationModule instance, Context context) {
    // A null WorkManager from the module is turned into a NullPointerException by
    // checkNotNullFromProvides before any caller sees it.
    return Preconditions.checkNotNullFromProvides(instance.provideWorkManager(context));
  }
}
