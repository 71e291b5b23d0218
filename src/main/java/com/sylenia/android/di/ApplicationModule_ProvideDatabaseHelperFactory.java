/*
 * Derives a SupportSQLiteOpenHelper from the AppDatabase. get() resolves the database from its
 * provider and passes it to ApplicationModule.provideDatabaseHelper, and Dagger's null check
 * rejects a null helper with a NullPointerException.
 */
package com.sylenia.android.di;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.sylenia.android.data.room.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideDatabaseHelperFactory implements Factory<SupportSQLiteOpenHelper> {
  private final ApplicationModule module;

  private final Provider<AppDatabase> appDatabaseProvider;

  public ApplicationModule_ProvideDatabaseHelperFactory(ApplicationModule module,
      Provider<AppDatabase> appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public SupportSQLiteOpenHelper get() {
    // Asking for the helper first resolves the AppDatabase, along with whatever that provider
    // needs. A failure there means no helper is returned.
    return provideDatabaseHelper(module, appDatabaseProvider.get());
  }

  public static ApplicationModule_ProvideDatabaseHelperFactory create(ApplicationModule module,
      Provider<AppDatabase> appDatabaseProvider) {
    return new ApplicationModule_ProvideDatabaseHelperFactory(module, appDatabaseProvider);
  }

  public static SupportSQLiteOpenHelper provideDatabaseHelper(ApplicationModule instance,
      AppDatabase appDatabase) {
    return Preconditions.checkNotNullFromProvides(instance.provideDatabaseHelper(appDatabase));
  }
}
