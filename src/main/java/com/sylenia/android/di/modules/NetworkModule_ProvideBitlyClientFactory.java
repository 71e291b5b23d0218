/*
 * Builds a BitlyApiClient from an OkHttpClient via NetworkModule.provideBitlyClient; get()
 * resolves the HTTP client from its provider and passes it with the module to the static method.
 */
package com.sylenia.android.di.modules;

import com.sylenia.android.network.BitlyApiClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideBitlyClientFactory implements Factory<BitlyApiClient> {
  private final NetworkModule module;

  /**
   * Queried on each get(), so the OkHttpClient is not held between calls.
   */
  private final Provider<OkHttpClient> okHttpClientProvider;

  public NetworkModule_ProvideBitlyClientFactory(NetworkModule module,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public BitlyApiClient get() {
    return provideBitlyClient(module, okHttpClientProvider.get());
  }

  public static NetworkModule_ProvideBitlyClientFactory create(NetworkModule module,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new NetworkModule_ProvideBitlyClientFactory(module, okHttpClientProvider);
  }

  public static BitlyApiClient provideBitlyClient(NetworkModule instance, OkHttpClient okHttpClient) {
    // A null client from the module fails here with a NullPointerException.
    return Preconditions.checkNotNull(instance.provideBitlyClient(okHttpClient), "Cannot return null from a non-@Nullable @Provides method");
  }
}
