/*
 * Injects the presenter and a Glide RequestManager into a PodcastActivity that the system has
 * already created. injectMembers resolves both providers and writes the fields through the static
 * setters.
 */
package com.sylenia.android.clean.podcast;

import com.bumptech.glide.RequestManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the presenter of PodcastActivity and its image RequestManager, stored as requestManager.
 */
public final class PodcastActivity_MembersInjector implements MembersInjector<PodcastActivity> {
  /**
   * The providers are resolved on each injection, so a recreated activity gets whatever the
   * binding's scope supplies.
   */
  private final Provider<PodcastPresenter> presenterProvider;

  private final Provider<RequestManager> requestManagerProvider;

  public PodcastActivity_MembersInjector(Provider<PodcastPresenter> presenterProvider,
      Provider<RequestManager> requestManagerProvider) {
    this.presenterProvider = presenterProvider;
    this.requestManagerProvider = requestManagerProvider;
  }

  public static MembersInjector<PodcastActivity> create(
      Provider<PodcastPresenter> presenterProvider, Provider<RequestManager> requestManagerProvider) {
    return new PodcastActivity_MembersInjector(presenterProvider, requestManagerProvider);
  }

  @Override
  public void injectMembers(PodcastActivity instance) {
    // The presenter is set before the request manager, so if the second provider throws, only the
    // presenter is set.
    injectPresenter(instance, presenterProvider.get());
    injectRequestManager(instance, requestManagerProvider.get());
  }

  public static void injectPresenter(PodcastActivity instance, PodcastPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectRequestManager(PodcastActivity instance, RequestManager requestManager) {
    instance.requestManager = requestManager;
  }
}
