/*
 * Creates JobManager instances from a context and a WorkManager. get() resolves both providers and
 * passes them to newInstance, which calls the constructor; create wraps the providers in a
 * factory.
 */
package com.sylenia.android.clean.jobs;

import android.content.Context;

import androidx.work.WorkManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds JobManager from the context and WorkManager.
 */
public final class JobManager_Factory implements Factory<JobManager> {
  private final Provider<Context> contextProvider;

  private final Provider<WorkManager> workManagerProvider;

  public JobManager_Factory(Provider<Context> contextProvider,
      Provider<WorkManager> workManagerProvider) {
    this.contextProvider = contextProvider;
    this.workManagerProvider = workManagerProvider;
  }

  /**
   * Each call builds a new JobManager; sharing one instance is left to the scope applied around
   * this factory.
   */
  @Override
  public JobManager get() {
    return newInstance(contextProvider.get(), workManagerProvider.get());
  }

  public static JobManager_Factory create(Provider<Context> contextProvider,
      Provider<WorkManager> workManagerProvider) {
    return new JobManager_Factory(contextProvider, workManagerProvider);
  }

  public static JobManager newInstance(Context context, WorkManager workManager) {
    return new JobManager(context, workManager);
  }
}
