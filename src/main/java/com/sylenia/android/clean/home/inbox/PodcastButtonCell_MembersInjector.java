package com.sylenia.android.clean.home.inbox;

import com.bumptech.glide.RequestManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Gives PodcastButtonCell a Glide RequestManager under the field name picasso.
 */
public final class PodcastButtonCell_MembersInjector implements MembersInjector<PodcastButtonCell> {
  private final Provider<RequestManager> picassoProvider;

  public PodcastButtonCell_MembersInjector(Provider<RequestManager> picassoProvider) {
    this.picassoProvider = picassoProvider;
  }

  public static MembersInjector<PodcastButtonCell> create(
      Provider<RequestManager> picassoProvider) {
    return new PodcastButtonCell_MembersInjector(picassoProvider);
  }

  @Override
  public void injectMembers(PodcastButtonCell instance) {
    // The provider is read once per injection. Nothing is cached on this injector.
    injectPicasso(instance, picassoProvider.get());
  }

  public static void injectPicasso(PodcastButtonCell instance, RequestManager picasso) {
    instance.picasso = picasso;
  }
}
