/*
 * Builds BillingUseCase objects for Dagger from three providers: a Context, a PurchaseRepository
 * and an RxJava Scheduler. create and the constructor only store the providers; nothing is
 * resolved until get, which reads all three and forwards them to newInstance in constructor order.
 */
package com.sylenia.android.clean.common.billing;

import android.content.Context;

import com.sylenia.android.data.purchase.PurchaseRepository;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class BillingUseCase_Factory implements Factory<BillingUseCase> {
  private final Provider<Context> contextProvider;

  private final Provider<PurchaseRepository> purchaseRepositoryProvider;

  private final Provider<Scheduler> schedulerProvider;

  public BillingUseCase_Factory(Provider<Context> contextProvider,
      Provider<PurchaseRepository> purchaseRepositoryProvider,
      Provider<Scheduler> schedulerProvider) {
    this.contextProvider = contextProvider;
    this.purchaseRepositoryProvider = purchaseRepositoryProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public BillingUseCase get() {
    // Providers are read in argument order, Context first, then the repository, then the
    // scheduler, and a new BillingUseCase is built on each call.
    return newInstance(contextProvider.get(), purchaseRepositoryProvider.get(), schedulerProvider.get());
  }

  public static BillingUseCase_Factory create(Provider<Context> contextProvider,
      Provider<PurchaseRepository> purchaseRepositoryProvider,
      Provider<Scheduler> schedulerProvider) {
    return new BillingUseCase_Factory(contextProvider, purchaseRepositoryProvider, schedulerProvider);
  }

  public static BillingUseCase newInstance(Context context, PurchaseRepository purchaseRepository,
      Scheduler scheduler) {
    // Usable directly when the three dependencies are already in hand, bypassing the providers.
    return new BillingUseCase(context, purchaseRepository, scheduler);
  }
}
