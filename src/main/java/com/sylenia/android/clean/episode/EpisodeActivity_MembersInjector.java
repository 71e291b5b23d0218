package com.sylenia.android.clean.episode;

import com.bumptech.glide.RequestManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the view-model factory of EpisodeActivity and its image RequestManager, stored as picasso.
 */
public final class EpisodeActivity_MembersInjector implements MembersInjector<EpisodeActivity> {
  private final Provider<EpisodeViewModel.Factory> viewModelFactoryProvider;

  private final Provider<RequestManager> picassoProvider;

  public EpisodeActivity_MembersInjector(
      Provider<EpisodeViewModel.Factory> viewModelFactoryProvider,
      Provider<RequestManager> picassoProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.picassoProvider = picassoProvider;
  }

  public static MembersInjector<EpisodeActivity> create(
      Provider<EpisodeViewModel.Factory> viewModelFactoryProvider,
      Provider<RequestManager> picassoProvider) {
    return new EpisodeActivity_MembersInjector(viewModelFactoryProvider, picassoProvider);
  }

  @Override
  public void injectMembers(EpisodeActivity instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectPicasso(instance, picassoProvider.get());
  }

  public static void injectViewModelFactory(EpisodeActivity instance,
      EpisodeViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectPicasso(EpisodeActivity instance, RequestManager picasso) {
    instance.picasso = picasso;
  }
}
