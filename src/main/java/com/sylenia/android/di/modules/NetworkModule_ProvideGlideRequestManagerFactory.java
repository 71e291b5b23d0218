/*
 * Adapts NetworkModule.provideGlideRequestManager to Dagger's Factory. Each get() resolves a
 * Context from contextProvider and hands it to the module, which calls Glide.with on it. The
 * factory holds only the module and the provider, and the static methods let generated code create
 * it or call the module directly.
 */
package com.sylenia.android.di.modules;

import android.content.Context;

import com.bumptech.glide.RequestManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the Glide RequestManager bound to the application context.
 */
public final class NetworkModule_ProvideGlideRequestManagerFactory
    implements Factory<RequestManager> {
  private final NetworkModule module;

  private final Provider<Context> contextProvider;

  public NetworkModule_ProvideGlideRequestManagerFactory(NetworkModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public RequestManager get() {
    return provideGlideRequestManager(module, contextProvider.get());
  }

  public static NetworkModule_ProvideGlideRequestManagerFactory create(NetworkModule module,
      Provider<Context> contextProvider) {
    return new NetworkModule_ProvideGlideRequestManagerFactory(module, contextProvider);
  }

  public static RequestManager provideGlideRequestManager(NetworkModule instance, Context context) {
    // Which RequestManager comes back depends on the kind of context: for a non-Activity context,
    // Glide returns its application-wide manager, whose requests no screen's lifecycle pauses or
    // clears.
    return Preconditions.checkNotNullFromProvides(instance.provideGlideRequestManager(context));
  }
}
