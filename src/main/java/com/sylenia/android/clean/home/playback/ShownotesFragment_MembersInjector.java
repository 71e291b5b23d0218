/*
 * Sets ShownotesFragment's viewModelFactoryDeps field to a Dependencies object from its provider,
 * rather than to a finished view-model factory. injectMembers gets one value per call and routes
 * it through the static setter. That setter writes the field directly and can also be called alone
 * with a Dependencies object built elsewhere.
 */
package com.sylenia.android.clean.home.playback;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the dependencies from which ShownotesFragment builds its view-model factory.
 */
public final class ShownotesFragment_MembersInjector implements MembersInjector<ShownotesFragment> {
  private final Provider<ShownotesFragmentViewModel.Factory.Dependencies> viewModelFactoryDepsProvider;

  public ShownotesFragment_MembersInjector(
      Provider<ShownotesFragmentViewModel.Factory.Dependencies> viewModelFactoryDepsProvider) {
    this.viewModelFactoryDepsProvider = viewModelFactoryDepsProvider;
  }

  public static MembersInjector<ShownotesFragment> create(
      Provider<ShownotesFragmentViewModel.Factory.Dependencies> viewModelFactoryDepsProvider) {
    return new ShownotesFragment_MembersInjector(viewModelFactoryDepsProvider);
  }

  @Override
  public void injectMembers(ShownotesFragment instance) {
    injectViewModelFactoryDeps(instance, viewModelFactoryDepsProvider.get());
  }

  public static void injectViewModelFactoryDeps(ShownotesFragment instance,
      ShownotesFragmentViewModel.Factory.Dependencies viewModelFactoryDeps) {
    // A direct field write, so viewModelFactoryDeps must not be private in ShownotesFragment.
    instance.viewModelFactoryDeps = viewModelFactoryDeps;
  }
}
