/*
 * Produces the default SharedPreferences through
 * ApplicationModule.provideDefaultSharedPreferences, feeding it a Context drawn from
 * contextProvider on every get(). This class holds no preferences instance, and a null return from
 * the module raises a NullPointerException with a fixed message.
 */
package com.sylenia.android.di;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideDefaultSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideDefaultSharedPreferencesFactory(ApplicationModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    return provideDefaultSharedPreferences(module, contextProvider.get());
  }

  public static ApplicationModule_ProvideDefaultSharedPreferencesFactory create(
      ApplicationModule module, Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideDefaultSharedPreferencesFactory(module, contextProvider);
  }

  /**
   * Public and static, so code that already has a module and a Context can run the same
   * null-checked lookup without creating this factory.
   */
  public static SharedPreferences provideDefaultSharedPreferences(ApplicationModule instance,
      Context context) {
    return Preconditions.checkNotNull(
        instance.provideDefaultSharedPreferences(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
