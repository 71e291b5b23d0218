/*
 * Adapts ApplicationModule.provideApplicationContext to Dagger's Factory. get() takes the
 * SyleniaApp from appProvider on every call and passes it to the module, keeping no result of its
 * own. create() is how the component builds this factory, while the static method lets generated
 * code call the module directly with an instance it already holds.
 */
package com.sylenia.android.di;

import android.content.Context;

import com.sylenia.android.SyleniaApp;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the application Context from SyleniaApp. The component memoizes it, so the module method
 * runs once.
 */
public final class ApplicationModule_ProvideApplicationContextFactory implements Factory<Context> {
  private final ApplicationModule module;

  private final Provider<SyleniaApp> appProvider;

  public ApplicationModule_ProvideApplicationContextFactory(ApplicationModule module,
      Provider<SyleniaApp> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public Context get() {
    return provideApplicationContext(module, appProvider.get());
  }

  public static ApplicationModule_ProvideApplicationContextFactory create(ApplicationModule module,
      Provider<SyleniaApp> appProvider) {
    return new ApplicationModule_ProvideApplicationContextFactory(module, appProvider);
  }

  /**
   * checkNotNullFromProvides throws NullPointerException if the module returns null, so callers of
   * this method never receive a null Context.
   */
  public static Context provideApplicationContext(ApplicationModule instance, SyleniaApp app) {
    return Preconditions.checkNotNullFromProvides(instance.provideApplicationContext(app));
  }
}
