/*
 * Builds a BitlyApiClient for the dependency graph from an OkHttpClient. get() resolves the HTTP
 * client and passes it to NetworkModule.provideBitlyClient, whose result must be non-null or
 * Dagger's check throws a NullPointerException.
 */
package com.sylenia.android.di;

import com.sylenia.android.network.BitlyApiClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideBitlyClientFactory implements Factory<BitlyApiClient> {
  private final NetworkModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public NetworkModule_ProvideBitlyClientFactory(NetworkModule module,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public BitlyApiClient get() {
    // The OkHttpClient is fetched on each call. Its provider decides whether the same client
    // instance is shared with other API clients.
    return provideBitlyClient(module, okHttpClientProvider.get());
  }

  public static NetworkModule_ProvideBitlyClientFactory create(NetworkModule module,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new NetworkModule_ProvideBitlyClientFactory(module, okHttpClientProvider);
  }

  public static BitlyApiClient provideBitlyClient(NetworkModule instance,
      OkHttpClient okHttpClient) {
    return Preconditions.checkNotNullFromProvides(instance.provideBitlyClient(okHttpClient));
  }
}
