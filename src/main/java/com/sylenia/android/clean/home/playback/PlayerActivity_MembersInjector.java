/*
 * Sets PlayerActivity's viewModelFactory field from its provider. injectMembers asks the provider
 * once per call and routes the value through the static setter, which can also be used directly
 * with a factory built elsewhere.
 */
package com.sylenia.android.clean.home.playback;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the view-model factory of PlayerActivity.
 */
public final class PlayerActivity_MembersInjector implements MembersInjector<PlayerActivity> {
  private final Provider<PlayerViewModel.Factory> viewModelFactoryProvider;

  public PlayerActivity_MembersInjector(
      Provider<PlayerViewModel.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<PlayerActivity> create(
      Provider<PlayerViewModel.Factory> viewModelFactoryProvider) {
    return new PlayerActivity_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(PlayerActivity instance) {
    // A new get() per injection, so sharing one factory depends on the provider's scope.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(PlayerActivity instance,
      PlayerViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
