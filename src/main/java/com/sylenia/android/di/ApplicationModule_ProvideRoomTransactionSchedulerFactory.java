/*
 * Supplies a second Scheduler from the AppDatabase, this one through
 * ApplicationModule.provideRoomTransactionScheduler. The flow matches the other scheduler factory:
 * it resolves the database on every get() and rejects a null result through Dagger's check.
 */
package com.sylenia.android.di;

import com.sylenia.android.data.room.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class ApplicationModule_ProvideRoomTransactionSchedulerFactory implements Factory<Scheduler> {
  private final ApplicationModule module;

  private final Provider<AppDatabase> dbProvider;

  public ApplicationModule_ProvideRoomTransactionSchedulerFactory(ApplicationModule module,
      Provider<AppDatabase> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public Scheduler get() {
    return provideRoomTransactionScheduler(module, dbProvider.get());
  }

  public static ApplicationModule_ProvideRoomTransactionSchedulerFactory create(
      ApplicationModule module, Provider<AppDatabase> dbProvider) {
    return new ApplicationModule_ProvideRoomTransactionSchedulerFactory(module, dbProvider);
  }

  /**
   * Callable without a factory instance when a resolved AppDatabase is already at hand. The null
   * check still applies.
   */
  public static Scheduler provideRoomTransactionScheduler(ApplicationModule instance,
      AppDatabase db) {
    return Preconditions.checkNotNullFromProvides(instance.provideRoomTransactionScheduler(db));
  }
}
