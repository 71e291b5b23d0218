/*
 * Adapts NetworkModule.provideGlide to Dagger's Factory. Each get() resolves a Context and calls
 * the module, which asks Glide for its instance. The static methods serve the component either
 * way.
 */
package com.sylenia.android.di.modules;

import android.content.Context;

import com.bumptech.glide.Glide;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the Glide instance for the application context.
 */
public final class NetworkModule_ProvideGlideFactory implements Factory<Glide> {
  private final NetworkModule module;

  private final Provider<Context> contextProvider;

  public NetworkModule_ProvideGlideFactory(NetworkModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Glide get() {
    return provideGlide(module, contextProvider.get());
  }

  public static NetworkModule_ProvideGlideFactory create(NetworkModule module,
      Provider<Context> contextProvider) {
    return new NetworkModule_ProvideGlideFactory(module, contextProvider);
  }

  public static Glide provideGlide(NetworkModule instance, Context context) {
    // Glide.get returns the process-wide Glide object and initialises it on first use, so repeated
    // calls yield the same instance even though this factory caches nothing.
    return Preconditions.checkNotNullFromProvides(instance.provideGlide(context));
  }
}
