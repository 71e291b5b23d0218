/*
 * Supplies an RxJava Scheduler derived from the AppDatabase. get() resolves the database and
 * passes it to ApplicationModule.provideRoomScheduler, and Dagger's null check guards the result.
 */
package com.sylenia.android.di;

import com.sylenia.android.data.room.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class ApplicationModule_ProvideRoomSchedulerFactory implements Factory<Scheduler> {
  private final ApplicationModule module;

  private final Provider<AppDatabase> dbProvider;

  public ApplicationModule_ProvideRoomSchedulerFactory(ApplicationModule module,
      Provider<AppDatabase> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public Scheduler get() {
    // Each call fetches the database first. The module method decides how the Scheduler relates to
    // it.
    return provideRoomScheduler(module, dbProvider.get());
  }

  public static ApplicationModule_ProvideRoomSchedulerFactory create(ApplicationModule module,
      Provider<AppDatabase> dbProvider) {
    return new ApplicationModule_ProvideRoomSchedulerFactory(module, dbProvider);
  }

  public static Scheduler provideRoomScheduler(ApplicationModule instance, AppDatabase db) {
    return Preconditions.checkNotNullFromProvides(instance.provideRoomScheduler(db));
  }
}
