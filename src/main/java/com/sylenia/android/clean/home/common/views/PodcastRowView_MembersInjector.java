/*
 * Supplies a PodcastRowView with its requestManager field. create wraps a Provider, and each
 * injectMembers call pulls one RequestManager from it and hands it to the static setter.
 */
package com.sylenia.android.clean.home.common.views;

import com.bumptech.glide.RequestManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * The field and provider hold the app's Glide RequestManager.
 */
public final class PodcastRowView_MembersInjector implements MembersInjector<PodcastRowView> {
  /**
   * The provider is kept rather than resolved up front, so no RequestManager is looked up until a
   * view is injected.
   */
  private final Provider<RequestManager> requestManagerProvider;

  public PodcastRowView_MembersInjector(Provider<RequestManager> requestManagerProvider) {
    this.requestManagerProvider = requestManagerProvider;
  }

  public static MembersInjector<PodcastRowView> create(Provider<RequestManager> requestManagerProvider) {
    return new PodcastRowView_MembersInjector(requestManagerProvider);
  }

  @Override
  public void injectMembers(PodcastRowView instance) {
    // injectRequestManager writes the app's Glide RequestManager.
    injectRequestManager(instance, requestManagerProvider.get());
  }

  /**
   * Public and static, so the field can be set without an injector instance. There is no null
   * check, so a null argument is stored as it is.
   */
  public static void injectRequestManager(PodcastRowView instance, RequestManager requestManager) {
    instance.requestManager = requestManager;
  }
}
