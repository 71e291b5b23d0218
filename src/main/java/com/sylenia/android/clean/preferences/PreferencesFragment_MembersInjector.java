/*
 * Sets the fragment's viewModelDependencies field from a provider. injectMembers fetches one
 * Dependencies object per call and hands it to the static injectViewModelDependencies, which does
 * the plain field write. The static form lets a caller that already holds a Dependencies object
 * fill the field without a provider.
 */
package com.sylenia.android.clean.preferences;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * MembersInjector for PreferencesFragment — injects the [Dependencies] blob.
 */
public final class PreferencesFragment_MembersInjector implements MembersInjector<PreferencesFragment> {
  private final Provider<PreferencesViewModel.Dependencies> viewModelDependenciesProvider;

  public PreferencesFragment_MembersInjector(
      Provider<PreferencesViewModel.Dependencies> viewModelDependenciesProvider) {
    this.viewModelDependenciesProvider = viewModelDependenciesProvider;
  }

  public static MembersInjector<PreferencesFragment> create(
      Provider<PreferencesViewModel.Dependencies> viewModelDependenciesProvider) {
    return new PreferencesFragment_MembersInjector(viewModelDependenciesProvider);
  }

  @Override
  public void injectMembers(PreferencesFragment instance) {
    // The provider is asked again on each call, so injecting the same fragment twice assigns
    // whatever the provider returns the second time.
    injectViewModelDependencies(instance, viewModelDependenciesProvider.get());
  }

  public static void injectViewModelDependencies(PreferencesFragment instance,
      PreferencesViewModel.Dependencies viewModelDependencies) {
    instance.viewModelDependencies = viewModelDependencies;
  }
}
