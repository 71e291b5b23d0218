/*
 * Creates a FixDbIssuesOnOpenCallback from a Context via DatabaseModule.provideRoomCallback; its
 * output type is the callback input that DatabaseModule_ProvideAppDatabaseFactory takes.
 */
package com.sylenia.android.di.modules;

import android.content.Context;

import com.sylenia.android.data.room.FixDbIssuesOnOpenCallback;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideRoomCallbackFactory implements Factory<FixDbIssuesOnOpenCallback> {
  private final DatabaseModule module;

  /**
   * Resolved per get() and never at construction.
   */
  private final Provider<Context> contextProvider;

  public DatabaseModule_ProvideRoomCallbackFactory(DatabaseModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public FixDbIssuesOnOpenCallback get() {
    // No callback is kept here; each get() goes back to the module.
    return provideRoomCallback(module, contextProvider.get());
  }

  public static DatabaseModule_ProvideRoomCallbackFactory create(DatabaseModule module,
      Provider<Context> contextProvider) {
    return new DatabaseModule_ProvideRoomCallbackFactory(module, contextProvider);
  }

  public static FixDbIssuesOnOpenCallback provideRoomCallback(DatabaseModule instance,
      Context context) {
    // A null callback from the module fails here with a NullPointerException instead of being
    // returned.
    return Preconditions.checkNotNull(instance.provideRoomCallback(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
