/*
 * Sets PlayerFragment's viewModelFactoryDeps field to a Dependencies object from its provider,
 * rather than to a finished view-model factory. injectMembers gets one value per call and routes
 * it through the static setter. That setter writes the field directly, so it can also be called on
 * its own with a Dependencies object built elsewhere.
 */
package com.sylenia.android.clean.home.playback;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the dependencies from which PlayerFragment builds its view-model factory.
 */
public final class PlayerFragment_MembersInjector implements MembersInjector<PlayerFragment> {
  private final Provider<PlayerFragmentViewModel.Factory.Dependencies> viewModelFactoryDepsProvider;

  public PlayerFragment_MembersInjector(
      Provider<PlayerFragmentViewModel.Factory.Dependencies> viewModelFactoryDepsProvider) {
    this.viewModelFactoryDepsProvider = viewModelFactoryDepsProvider;
  }

  public static MembersInjector<PlayerFragment> create(
      Provider<PlayerFragmentViewModel.Factory.Dependencies> viewModelFactoryDepsProvider) {
    return new PlayerFragment_MembersInjector(viewModelFactoryDepsProvider);
  }

  @Override
  public void injectMembers(PlayerFragment instance) {
    injectViewModelFactoryDeps(instance, viewModelFactoryDepsProvider.get());
  }

  public static void injectViewModelFactoryDeps(PlayerFragment instance,
      PlayerFragmentViewModel.Factory.Dependencies viewModelFactoryDeps) {
    // A direct field write, so viewModelFactoryDeps must not be private in PlayerFragment.
    instance.viewModelFactoryDeps = viewModelFactoryDeps;
  }
}
