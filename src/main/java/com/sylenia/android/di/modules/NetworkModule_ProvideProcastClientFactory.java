/*
 * Adapts NetworkModule.provideProcastClient to Dagger's Factory. get() resolves the OkHttpClient
 * and passes it to the module. The module builds a Retrofit for the api_base_url_procast string
 * and creates the ProcastApiClient interface from it.
 */
package com.sylenia.android.di.modules;

import com.sylenia.android.network.ProcastApiClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Supplies ProcastApiClient built on the OkHttpClient that the provider returns when get is called.
 */
public final class NetworkModule_ProvideProcastClientFactory implements Factory<ProcastApiClient> {
  private final NetworkModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public NetworkModule_ProvideProcastClientFactory(NetworkModule module,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public ProcastApiClient get() {
    return provideProcastClient(module, okHttpClientProvider.get());
  }

  public static NetworkModule_ProvideProcastClientFactory create(NetworkModule module,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new NetworkModule_ProvideProcastClientFactory(module, okHttpClientProvider);
  }

  public static ProcastApiClient provideProcastClient(NetworkModule instance,
      OkHttpClient okHttpClient) {
    // provideOkHttpClient must already have run on this same NetworkModule instance, or reading
    // its lateinit context throws UninitializedPropertyAccessException. When okHttpClientProvider
    // is backed by that module, resolving it first ensures this.
    return Preconditions.checkNotNullFromProvides(instance.provideProcastClient(okHttpClient));
  }
}
