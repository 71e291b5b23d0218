/*
 * Assembles the Room AppDatabase by passing a Context, a Migration and a FixDbIssuesOnOpenCallback
 * to DatabaseModule.provideAppDatabase. get() resolves the three providers left to right, so any
 * work they do runs in that order. The Migration and callback types are exactly what
 * DatabaseModule_ProvideMigration9to10Factory and DatabaseModule_ProvideRoomCallbackFactory
 * produce. The resulting AppDatabase is the input type taken by the DAO, helper and scheduler
 * factories.
 */
package com.sylenia.android.di.modules;

import android.content.Context;

import androidx.room.migration.Migration;

import com.sylenia.android.data.room.AppDatabase;
import com.sylenia.android.data.room.FixDbIssuesOnOpenCallback;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideAppDatabaseFactory implements Factory<AppDatabase> {
  private final DatabaseModule module;

  private final Provider<Context> contextProvider;

  /**
   * Called on every get(), so a Migration is obtained each time a database is built.
   */
  private final Provider<Migration> migration9to10Provider;

  private final Provider<FixDbIssuesOnOpenCallback> fixDbIssuesOnOpenCallbackProvider;

  public DatabaseModule_ProvideAppDatabaseFactory(DatabaseModule module,
      Provider<Context> contextProvider, Provider<Migration> migration9to10Provider,
      Provider<FixDbIssuesOnOpenCallback> fixDbIssuesOnOpenCallbackProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.migration9to10Provider = migration9to10Provider;
    // Only stored here; the callback provider is not asked until get() runs.
    this.fixDbIssuesOnOpenCallbackProvider = fixDbIssuesOnOpenCallbackProvider;
  }

  @Override
  public AppDatabase get() {
    return provideAppDatabase(module, contextProvider.get(), migration9to10Provider.get(), fixDbIssuesOnOpenCallbackProvider.get());
  }

  public static DatabaseModule_ProvideAppDatabaseFactory create(DatabaseModule module,
      Provider<Context> contextProvider, Provider<Migration> migration9to10Provider,
      Provider<FixDbIssuesOnOpenCallback> fixDbIssuesOnOpenCallbackProvider) {
    return new DatabaseModule_ProvideAppDatabaseFactory(module, contextProvider, migration9to10Provider, fixDbIssuesOnOpenCallbackProvider);
  }

  public static AppDatabase provideAppDatabase(DatabaseModule instance, Context context,
      Migration migration9to10, FixDbIssuesOnOpenCallback fixDbIssuesOnOpenCallback) {
    // If the module returns null, a NullPointerException with this message is thrown instead of
    // returning a database.
    return Preconditions.checkNotNull(instance.provideAppDatabase(context, migration9to10, fixDbIssuesOnOpenCallback), "Cannot return null from a non-@Nullable @Provides method");
  }
}
