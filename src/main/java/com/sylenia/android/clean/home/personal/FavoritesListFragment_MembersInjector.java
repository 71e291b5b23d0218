/*
 * Fills FavoritesListFragment's glide field, inherited from EpisodeListFragment, and its own
 * viewModelFactory. Both providers are resolved on every injectMembers call. The inherited field
 * is set through EpisodeListFragment_MembersInjector's static injectGlide, and the factory through
 * this class's static method, which also works alone with a ready value.
 */
package com.sylenia.android.clean.home.personal;

import com.bumptech.glide.RequestManager;
import com.sylenia.android.clean.home.common.episodes.EpisodeListFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects FavoritesListFragment, including the glide field inherited from EpisodeListFragment.
 */
public final class FavoritesListFragment_MembersInjector
    implements MembersInjector<FavoritesListFragment> {
  private final Provider<RequestManager> glideProvider;

  private final Provider<FavoritesListViewModel.Factory> viewModelFactoryProvider;

  public FavoritesListFragment_MembersInjector(Provider<RequestManager> glideProvider,
      Provider<FavoritesListViewModel.Factory> viewModelFactoryProvider) {
    this.glideProvider = glideProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<FavoritesListFragment> create(
      Provider<RequestManager> glideProvider,
      Provider<FavoritesListViewModel.Factory> viewModelFactoryProvider) {
    return new FavoritesListFragment_MembersInjector(glideProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(FavoritesListFragment instance) {
    // The inherited field is set before the fragment's own field.
    EpisodeListFragment_MembersInjector.injectGlide(instance, glideProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(FavoritesListFragment instance,
      FavoritesListViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
