/*
 * Fills PlaylistFragment's RequestManager and view-model factory. The RequestManager goes through
 * EpisodeListFragment_MembersInjector's static setter, and the factory through this class's own
 * injectViewModelFactory. Each injectMembers call asks both providers once.
 */
package com.sylenia.android.clean.home.playlist;

import com.bumptech.glide.RequestManager;
import com.sylenia.android.clean.home.common.episodes.EpisodeListFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects PlaylistFragment, including the glide field inherited from EpisodeListFragment.
 * PlayerPlaylistFragment is injected through the same static methods.
 */
public final class PlaylistFragment_MembersInjector implements MembersInjector<PlaylistFragment> {
  private final Provider<RequestManager> glideProvider;

  private final Provider<PlaylistViewModel.Factory> viewModelFactoryProvider;

  public PlaylistFragment_MembersInjector(Provider<RequestManager> glideProvider,
      Provider<PlaylistViewModel.Factory> viewModelFactoryProvider) {
    this.glideProvider = glideProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<PlaylistFragment> create(Provider<RequestManager> glideProvider,
      Provider<PlaylistViewModel.Factory> viewModelFactoryProvider) {
    return new PlaylistFragment_MembersInjector(glideProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(PlaylistFragment instance) {
    // This order only decides which provider is asked first; the two fields don't depend on each
    // other here.
    EpisodeListFragment_MembersInjector.injectGlide(instance, glideProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(PlaylistFragment instance,
      PlaylistViewModel.Factory viewModelFactory) {
    // A direct field write, so viewModelFactory must not be private in PlaylistFragment.
    instance.viewModelFactory = viewModelFactory;
  }
}
