/*
 * Adapts NetworkModule.provideOkHttpClient to Dagger's Factory. get() resolves the Context first
 * and the Cache second, then passes both to the module, which builds a client around the cache.
 * The factory keeps no client of its own.
 */
package com.sylenia.android.di.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

/**
 * Supplies the OkHttpClient shared by the API clients and the feed loader.
 */
public final class NetworkModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<Context> contextProvider;

  private final Provider<Cache> cacheProvider;

  public NetworkModule_ProvideOkHttpClientFactory(NetworkModule module,
      Provider<Context> contextProvider, Provider<Cache> cacheProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient(module, contextProvider.get(), cacheProvider.get());
  }

  public static NetworkModule_ProvideOkHttpClientFactory create(NetworkModule module,
      Provider<Context> contextProvider, Provider<Cache> cacheProvider) {
    return new NetworkModule_ProvideOkHttpClientFactory(module, contextProvider, cacheProvider);
  }

  public static OkHttpClient provideOkHttpClient(NetworkModule instance, Context context,
      Cache cache) {
    // Besides returning the client, the module call stores context in the NetworkModule instance,
    // which its API client providers read for their base URLs. Those providers fail if this has
    // not run on the same module.
    return Preconditions.checkNotNullFromProvides(instance.provideOkHttpClient(context, cache));
  }
}
