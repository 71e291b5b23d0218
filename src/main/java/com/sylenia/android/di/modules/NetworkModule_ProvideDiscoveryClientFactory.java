/*
 * Builds a DiscoveryApiClient from an OkHttpClient through the NetworkModule in the di.modules
 * package. That is a different class from the NetworkModule the BitlyApiClient factory uses in the
 * di package. get() resolves the client and calls provideDiscoveryClient, and Dagger's null check
 * rejects a null result.
 */
package com.sylenia.android.di.modules;

import com.sylenia.android.network.DiscoveryApiClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideDiscoveryClientFactory implements Factory<DiscoveryApiClient> {
  private final NetworkModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public NetworkModule_ProvideDiscoveryClientFactory(NetworkModule module,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public DiscoveryApiClient get() {
    // Resolved on every call. Nothing is cached, so each get() builds through the module again.
    return provideDiscoveryClient(module, okHttpClientProvider.get());
  }

  public static NetworkModule_ProvideDiscoveryClientFactory create(NetworkModule module,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new NetworkModule_ProvideDiscoveryClientFactory(module, okHttpClientProvider);
  }

  public static DiscoveryApiClient provideDiscoveryClient(NetworkModule instance,
      OkHttpClient okHttpClient) {
    return Preconditions.checkNotNullFromProvides(instance.provideDiscoveryClient(okHttpClient));
  }
}
