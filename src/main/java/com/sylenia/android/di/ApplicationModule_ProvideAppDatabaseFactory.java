/*
 * Supplies the AppDatabase to the dependency graph. It resolves a Context, the Migration from
 * migration9to10Provider and a FixDbIssuesOnOpenCallback, then delegates to
 * ApplicationModule.provideAppDatabase. The static provideAppDatabase here wraps that call in
 * Dagger's null check, so a null database fails at once with a NullPointerException instead of
 * reaching consumers. No result is stored, so each get() calls the module method again.
 */
package com.sylenia.android.di;

import android.content.Context;

import androidx.room.migration.Migration;

import com.sylenia.android.data.room.AppDatabase;
import com.sylenia.android.data.room.FixDbIssuesOnOpenCallback;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideAppDatabaseFactory implements Factory<AppDatabase> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  private final Provider<Migration> migration9to10Provider;

  private final Provider<FixDbIssuesOnOpenCallback> fixDbIssuesOnOpenCallbackProvider;

  public ApplicationModule_ProvideAppDatabaseFactory(ApplicationModule module,
      Provider<Context> contextProvider, Provider<Migration> migration9to10Provider,
      Provider<FixDbIssuesOnOpenCallback> fixDbIssuesOnOpenCallbackProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.migration9to10Provider = migration9to10Provider;
    this.fixDbIssuesOnOpenCallbackProvider = fixDbIssuesOnOpenCallbackProvider;
  }

  @Override
  public AppDatabase get() {
    // Dependencies are resolved in parameter order on every call. A provider that throws stops the
    // database from being built.
    return provideAppDatabase(module, contextProvider.get(), migration9to10Provider.get(), fixDbIssuesOnOpenCallbackProvider.get());
  }

  public static ApplicationModule_ProvideAppDatabaseFactory create(ApplicationModule module,
      Provider<Context> contextProvider, Provider<Migration> migration9to10Provider,
      Provider<FixDbIssuesOnOpenCallback> fixDbIssuesOnOpenCallbackProvider) {
    return new ApplicationModule_ProvideAppDatabaseFactory(module, contextProvider, migration9to10Provider, fixDbIssuesOnOpenCallbackProvider);
  }

  public static AppDatabase provideAppDatabase(ApplicationModule instance, Context context,
      Migration migration9to10, FixDbIssuesOnOpenCallback fixDbIssuesOnOpenCallback) {
    return Preconditions.checkNotNullFromProvides(instance.provideAppDatabase(context, migration9to10, fixDbIssuesOnOpenCallback));
  }
}
