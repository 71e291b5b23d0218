/*
 * Sets the requestManager field of a PodcastButtonCell. The injector holds one RequestManager
 * Provider, and injectMembers reads it and passes the value to the static setter.
 */
package com.sylenia.android.clean.home.inbox;

import com.bumptech.glide.RequestManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Gives PodcastButtonCell a Glide RequestManager under the field name requestManager.
 */
public final class PodcastButtonCell_MembersInjector implements MembersInjector<PodcastButtonCell> {
  private final Provider<RequestManager> requestManagerProvider;

  public PodcastButtonCell_MembersInjector(Provider<RequestManager> requestManagerProvider) {
    this.requestManagerProvider = requestManagerProvider;
  }

  public static MembersInjector<PodcastButtonCell> create(
      Provider<RequestManager> requestManagerProvider) {
    return new PodcastButtonCell_MembersInjector(requestManagerProvider);
  }

  @Override
  public void injectMembers(PodcastButtonCell instance) {
    // The provider is read on each injection, so many cells can share one injector while each
    // receives the value current at its own injection.
    injectRequestManager(instance, requestManagerProvider.get());
  }

  /**
   * Assigns without checks, so a null from the caller is stored unchanged.
   */
  public static void injectRequestManager(PodcastButtonCell instance, RequestManager requestManager) {
    instance.requestManager = requestManager;
  }
}
