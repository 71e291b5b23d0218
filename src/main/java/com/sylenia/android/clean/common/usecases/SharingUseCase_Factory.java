/*
 * Builds SharingUseCase objects for Dagger from providers of a Context, a BitlyApiClient and an
 * RxJava Scheduler. The providers are stored at construction and only read inside get, which
 * passes the three results to newInstance and so to the SharingUseCase constructor.
 */
package com.sylenia.android.clean.common.usecases;

import android.content.Context;

import com.sylenia.android.network.BitlyApiClient;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class SharingUseCase_Factory implements Factory<SharingUseCase> {
  private final Provider<Context> contextProvider;

  private final Provider<BitlyApiClient> bitlyClientProvider;

  private final Provider<Scheduler> schedulerProvider;

  public SharingUseCase_Factory(Provider<Context> contextProvider,
      Provider<BitlyApiClient> bitlyClientProvider, Provider<Scheduler> schedulerProvider) {
    this.contextProvider = contextProvider;
    this.bitlyClientProvider = bitlyClientProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public SharingUseCase get() {
    // Each get resolves all three providers afresh and returns a new SharingUseCase; no instance
    // is cached here.
    return newInstance(contextProvider.get(), bitlyClientProvider.get(), schedulerProvider.get());
  }

  public static SharingUseCase_Factory create(Provider<Context> contextProvider,
      Provider<BitlyApiClient> bitlyClientProvider, Provider<Scheduler> schedulerProvider) {
    return new SharingUseCase_Factory(contextProvider, bitlyClientProvider, schedulerProvider);
  }

  public static SharingUseCase newInstance(Context context, BitlyApiClient bitlyClient,
      Scheduler scheduler) {
    return new SharingUseCase(context, bitlyClient, scheduler);
  }
}
