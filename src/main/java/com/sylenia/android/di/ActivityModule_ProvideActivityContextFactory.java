/*
 * Hands out the Context from ActivityModule.provideActivityContext, calling the module on every
 * get() with no caching. A null result becomes a NullPointerException with a fixed message, and
 * the public static methods reach the same lookup without building a factory by hand.
 */
package com.sylenia.android.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityModule_ProvideActivityContextFactory implements Factory<Context> {
  private final ActivityModule module;

  public ActivityModule_ProvideActivityContextFactory(ActivityModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideActivityContext(module);
  }

  public static ActivityModule_ProvideActivityContextFactory create(ActivityModule module) {
    return new ActivityModule_ProvideActivityContextFactory(module);
  }

  public static Context provideActivityContext(ActivityModule instance) {
    return Preconditions.checkNotNull(
        instance.provideActivityContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
