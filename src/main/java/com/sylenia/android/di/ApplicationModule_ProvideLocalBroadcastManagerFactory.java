/*
 * Returns the LocalBroadcastManager that ApplicationModule.provideLocalBroadcastManager gives for
 * a Context drawn from contextProvider. This class stores only its module and provider, so every
 * get() fetches a Context and calls the module again, and a null manager raises a
 * NullPointerException.
 */
package com.sylenia.android.di;

import android.content.Context;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideLocalBroadcastManagerFactory implements Factory<LocalBroadcastManager> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideLocalBroadcastManagerFactory(ApplicationModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public LocalBroadcastManager get() {
    // The Context is resolved before the module call, so an exception from the Context binding
    // leaves the module untouched.
    return provideLocalBroadcastManager(module, contextProvider.get());
  }

  public static ApplicationModule_ProvideLocalBroadcastManagerFactory create(
      ApplicationModule module, Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideLocalBroadcastManagerFactory(module, contextProvider);
  }

  public static LocalBroadcastManager provideLocalBroadcastManager(ApplicationModule instance,
      Context context) {
    return Preconditions.checkNotNull(
        instance.provideLocalBroadcastManager(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
