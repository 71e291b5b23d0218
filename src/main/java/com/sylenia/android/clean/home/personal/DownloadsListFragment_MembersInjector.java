/*
 * Fills DownloadsListFragment's inherited glide field and its own viewModelFactory. Both providers
 * are resolved during each injectMembers call. The glide field is set through
 * EpisodeListFragment_MembersInjector's static injectGlide, and the factory through this class's
 * static method, which can also be called alone.
 */
package com.sylenia.android.clean.home.personal;

import com.bumptech.glide.RequestManager;
import com.sylenia.android.clean.home.common.episodes.EpisodeListFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects DownloadsListFragment, including the glide field inherited from EpisodeListFragment.
 */
public final class DownloadsListFragment_MembersInjector
    implements MembersInjector<DownloadsListFragment> {
  private final Provider<RequestManager> glideProvider;

  private final Provider<DownloadsListViewModel.Factory> viewModelFactoryProvider;

  public DownloadsListFragment_MembersInjector(Provider<RequestManager> glideProvider,
      Provider<DownloadsListViewModel.Factory> viewModelFactoryProvider) {
    this.glideProvider = glideProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<DownloadsListFragment> create(
      Provider<RequestManager> glideProvider,
      Provider<DownloadsListViewModel.Factory> viewModelFactoryProvider) {
    return new DownloadsListFragment_MembersInjector(glideProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(DownloadsListFragment instance) {
    // The parent field is set first, then this fragment's own field.
    EpisodeListFragment_MembersInjector.injectGlide(instance, glideProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(DownloadsListFragment instance,
      DownloadsListViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
