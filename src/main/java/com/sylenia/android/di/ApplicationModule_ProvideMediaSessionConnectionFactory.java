/*
 * Builds a MediaSessionConnection by passing the Context from contextProvider to
 * ApplicationModule.provideMediaSessionConnection, and exposes the result as a Dagger Factory.
 */
package com.sylenia.android.di;

import android.content.Context;

import com.sylenia.android.clean.common.MediaSessionConnection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideMediaSessionConnectionFactory implements Factory<MediaSessionConnection> {
  /**
   * Module whose provide method does the actual construction; it is kept for the factory's whole
   * lifetime.
   */
  private final ApplicationModule module;

  /**
   * Resolved again on every get(), so this factory never stores the Context itself.
   */
  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideMediaSessionConnectionFactory(ApplicationModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public MediaSessionConnection get() {
    // Nothing is cached here; each call goes back through the module method.
    return provideMediaSessionConnection(module, contextProvider.get());
  }

  public static ApplicationModule_ProvideMediaSessionConnectionFactory create(ApplicationModule module,
      Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideMediaSessionConnectionFactory(module, contextProvider);
  }

  public static MediaSessionConnection provideMediaSessionConnection(ApplicationModule instance,
      Context context) {
    // A null from the module becomes a NullPointerException carrying this message instead of being
    // returned.
    return Preconditions.checkNotNull(instance.provideMediaSessionConnection(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
