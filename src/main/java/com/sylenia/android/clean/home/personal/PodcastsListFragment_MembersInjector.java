/*
 * Writes a PodcastListViewModel.Factory into PodcastsListFragment's viewModelFactory field.
 * injectMembers asks the held provider for a value each time it runs and passes it to the static
 * injectViewModelFactory. That method can also set the field from a factory already at hand.
 */
package com.sylenia.android.clean.home.personal;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the view-model factory of PodcastsListFragment.
 */
public final class PodcastsListFragment_MembersInjector
    implements MembersInjector<PodcastsListFragment> {
  private final Provider<PodcastListViewModel.Factory> viewModelFactoryProvider;

  public PodcastsListFragment_MembersInjector(
      Provider<PodcastListViewModel.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<PodcastsListFragment> create(
      Provider<PodcastListViewModel.Factory> viewModelFactoryProvider) {
    return new PodcastsListFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(PodcastsListFragment instance) {
    // The provider is resolved at injection time, not when this injector is created.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(PodcastsListFragment instance,
      PodcastListViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
