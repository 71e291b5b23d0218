/*
 * Provides a SharedPreferences by passing the resolved Context to
 * ApplicationModule.providePurchasePreferences and checking the result for null.
 */
package com.sylenia.android.di;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvidePurchasePreferencesFactory implements Factory<SharedPreferences> {
  private final ApplicationModule module;

  /**
   * Looked up on each get() call and never at construction, so creating the factory does not yet
   * need a Context.
   */
  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvidePurchasePreferencesFactory(ApplicationModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    return providePurchasePreferences(module, contextProvider.get());
  }

  public static ApplicationModule_ProvidePurchasePreferencesFactory create(ApplicationModule module,
      Provider<Context> contextProvider) {
    return new ApplicationModule_ProvidePurchasePreferencesFactory(module, contextProvider);
  }

  public static SharedPreferences providePurchasePreferences(ApplicationModule instance,
      Context context) {
    // If the module returns null, a NullPointerException with this message is thrown instead of an
    // unusable preferences object being returned.
    return Preconditions.checkNotNull(instance.providePurchasePreferences(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
