/*
 * Obtains the SupportSQLiteOpenHelper from an AppDatabase via
 * DatabaseModule.provideDatabaseHelper; get() resolves the database from its provider first, so
 * asking for the helper also asks for a database.
 */
package com.sylenia.android.di.modules;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.sylenia.android.data.room.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideDatabaseHelperFactory implements Factory<SupportSQLiteOpenHelper> {
  private final DatabaseModule module;

  /**
   * Fetched on every get(); whether that database is shared or newly built depends on the Provider
   * passed in.
   */
  private final Provider<AppDatabase> appDatabaseProvider;

  public DatabaseModule_ProvideDatabaseHelperFactory(DatabaseModule module,
      Provider<AppDatabase> appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public SupportSQLiteOpenHelper get() {
    return provideDatabaseHelper(module, appDatabaseProvider.get());
  }

  public static DatabaseModule_ProvideDatabaseHelperFactory create(DatabaseModule module,
      Provider<AppDatabase> appDatabaseProvider) {
    return new DatabaseModule_ProvideDatabaseHelperFactory(module, appDatabaseProvider);
  }

  public static SupportSQLiteOpenHelper provideDatabaseHelper(DatabaseModule instance,
      AppDatabase appDatabase) {
    // A null from the module becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideDatabaseHelper(appDatabase), "Cannot return null from a non-@Nullable @Provides method");
  }
}
