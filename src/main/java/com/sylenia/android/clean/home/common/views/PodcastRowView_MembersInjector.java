package com.sylenia.android.clean.home.common.views;

import com.bumptech.glide.RequestManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * The field and provider are named picasso, but the type injected is a Glide RequestManager.
 */
public final class PodcastRowView_MembersInjector implements MembersInjector<PodcastRowView> {
  private final Provider<RequestManager> picassoProvider;

  public PodcastRowView_MembersInjector(Provider<RequestManager> picassoProvider) {
    this.picassoProvider = picassoProvider;
  }

  public static MembersInjector<PodcastRowView> create(Provider<RequestManager> picassoProvider) {
    return new PodcastRowView_MembersInjector(picassoProvider);
  }

  @Override
  public void injectMembers(PodcastRowView instance) {
    // injectPicasso writes a RequestManager, and the name alone does not say what loader it is.
    injectPicasso(instance, picassoProvider.get());
  }

  public static void injectPicasso(PodcastRowView instance, RequestManager picasso) {
    instance.picasso = picasso;
  }
}
