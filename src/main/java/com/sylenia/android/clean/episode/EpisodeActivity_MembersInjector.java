/*
 * Fills EpisodeActivity's viewModelFactory and requestManager fields. Both providers are kept from
 * construction and resolved only inside injectMembers, once per injection. Each value goes through
 * its own static method, so either field can be set alone with a ready value.
 */
package com.sylenia.android.clean.episode;

import com.bumptech.glide.RequestManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the view-model factory of EpisodeActivity and its image RequestManager, stored as requestManager.
 */
public final class EpisodeActivity_MembersInjector implements MembersInjector<EpisodeActivity> {
  private final Provider<EpisodeViewModel.Factory> viewModelFactoryProvider;

  private final Provider<RequestManager> requestManagerProvider;

  public EpisodeActivity_MembersInjector(
      Provider<EpisodeViewModel.Factory> viewModelFactoryProvider,
      Provider<RequestManager> requestManagerProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.requestManagerProvider = requestManagerProvider;
  }

  public static MembersInjector<EpisodeActivity> create(
      Provider<EpisodeViewModel.Factory> viewModelFactoryProvider,
      Provider<RequestManager> requestManagerProvider) {
    return new EpisodeActivity_MembersInjector(viewModelFactoryProvider, requestManagerProvider);
  }

  @Override
  public void injectMembers(EpisodeActivity instance) {
    // The factory is set first and the RequestManager second. If resolving the second provider
    // throws, the factory stays set.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectRequestManager(instance, requestManagerProvider.get());
  }

  public static void injectViewModelFactory(EpisodeActivity instance,
      EpisodeViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectRequestManager(EpisodeActivity instance, RequestManager requestManager) {
    instance.requestManager = requestManager;
  }
}
