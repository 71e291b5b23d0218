/*
 * Supplies the FixDbIssuesOnOpenCallback by calling ApplicationModule.provideRoomCallback, which
 * takes no dependencies, so this factory holds only the module. Dagger's null check rejects a null
 * callback, and each get() calls the module method again.
 */
package com.sylenia.android.di;

import com.sylenia.android.data.room.FixDbIssuesOnOpenCallback;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideRoomCallbackFactory implements Factory<FixDbIssuesOnOpenCallback> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideRoomCallbackFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public FixDbIssuesOnOpenCallback get() {
    return provideRoomCallback(module);
  }

  public static ApplicationModule_ProvideRoomCallbackFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideRoomCallbackFactory(module);
  }

  public static FixDbIssuesOnOpenCallback provideRoomCallback(ApplicationModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideRoomCallback());
  }
}
