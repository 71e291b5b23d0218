/*
 * Writes DonationViewModel.Dependencies into DonationSheet's viewModelDependencies field.
 * injectMembers asks the held provider for a value on each call and passes it to the static
 * injectViewModelDependencies. That method can also set the field directly from a value already at
 * hand.
 */
package com.sylenia.android.clean.donation;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the dependencies from which DonationSheet builds its view model.
 */
public final class DonationSheet_MembersInjector implements MembersInjector<DonationSheet> {
  private final Provider<DonationViewModel.Dependencies> viewModelDependenciesProvider;

  public DonationSheet_MembersInjector(
      Provider<DonationViewModel.Dependencies> viewModelDependenciesProvider) {
    this.viewModelDependenciesProvider = viewModelDependenciesProvider;
  }

  public static MembersInjector<DonationSheet> create(
      Provider<DonationViewModel.Dependencies> viewModelDependenciesProvider) {
    return new DonationSheet_MembersInjector(viewModelDependenciesProvider);
  }

  @Override
  public void injectMembers(DonationSheet instance) {
    // The provider is resolved here, at injection time, not when the injector is built.
    injectViewModelDependencies(instance, viewModelDependenciesProvider.get());
  }

  public static void injectViewModelDependencies(DonationSheet instance,
      DonationViewModel.Dependencies viewModelDependencies) {
    instance.viewModelDependencies = viewModelDependencies;
  }
}
