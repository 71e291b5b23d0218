package com.sylenia.android.clean.podcast;

import com.bumptech.glide.RequestManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the presenter of PodcastActivity and its image RequestManager, stored as picasso.
 */
public final class PodcastActivity_MembersInjector implements MembersInjector<PodcastActivity> {
  private final Provider<PodcastPresenter> presenterProvider;

  private final Provider<RequestManager> picassoProvider;

  public PodcastActivity_MembersInjector(Provider<PodcastPresenter> presenterProvider,
      Provider<RequestManager> picassoProvider) {
    this.presenterProvider = presenterProvider;
    this.picassoProvider = picassoProvider;
  }

  public static MembersInjector<PodcastActivity> create(
      Provider<PodcastPresenter> presenterProvider, Provider<RequestManager> picassoProvider) {
    return new PodcastActivity_MembersInjector(presenterProvider, picassoProvider);
  }

  @Override
  public void injectMembers(PodcastActivity instance) {
    injectPresenter(instance, presenterProvider.get());
    injectPicasso(instance, picassoProvider.get());
  }

  public static void injectPresenter(PodcastActivity instance, PodcastPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectPicasso(PodcastActivity instance, RequestManager picasso) {
    instance.picasso = picasso;
  }
}
