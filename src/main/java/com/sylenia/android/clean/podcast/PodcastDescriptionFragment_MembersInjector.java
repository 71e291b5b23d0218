/*
 * Injects the presenter into a PodcastDescriptionFragment after it is created. injectMembers
 * resolves the provider once per call and writes the field through injectPresenter.
 */
package com.sylenia.android.clean.podcast;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the presenter of PodcastDescriptionFragment.
 */
public final class PodcastDescriptionFragment_MembersInjector
    implements MembersInjector<PodcastDescriptionFragment> {
  private final Provider<PodcastDescriptionPresenter> presenterProvider;

  public PodcastDescriptionFragment_MembersInjector(
      Provider<PodcastDescriptionPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<PodcastDescriptionFragment> create(
      Provider<PodcastDescriptionPresenter> presenterProvider) {
    return new PodcastDescriptionFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(PodcastDescriptionFragment instance) {
    // Each call draws a new value from the provider, so injecting again replaces the presenter
    // with whatever the binding's scope supplies.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(PodcastDescriptionFragment instance,
      PodcastDescriptionPresenter presenter) {
    instance.presenter = presenter;
  }
}
