/*
 * Fills the injectable fields of a PodcastEpisodesFragment that already exists. injectMembers
 * takes one value from each provider and writes it into the fragment. The inherited glide field is
 * set first, through EpisodeListFragment's injector, and the view-model factory is set second,
 * through the static setter below.
 */
package com.sylenia.android.clean.podcast;

import com.bumptech.glide.RequestManager;
import com.sylenia.android.clean.home.common.episodes.EpisodeListFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects PodcastEpisodesFragment, including the glide field inherited from EpisodeListFragment.
 */
public final class PodcastEpisodesFragment_MembersInjector
    implements MembersInjector<PodcastEpisodesFragment> {
  private final Provider<RequestManager> glideProvider;

  private final Provider<PodcastEpisodesViewModel.Factory> viewModelFactoryProvider;

  public PodcastEpisodesFragment_MembersInjector(Provider<RequestManager> glideProvider,
      Provider<PodcastEpisodesViewModel.Factory> viewModelFactoryProvider) {
    this.glideProvider = glideProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<PodcastEpisodesFragment> create(
      Provider<RequestManager> glideProvider,
      Provider<PodcastEpisodesViewModel.Factory> viewModelFactoryProvider) {
    return new PodcastEpisodesFragment_MembersInjector(glideProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(PodcastEpisodesFragment instance) {
    EpisodeListFragment_MembersInjector.injectGlide(instance, glideProvider.get());
    // Every injectMembers call asks both providers again, so injecting the same fragment twice
    // overwrites both fields with whatever the providers return then.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Public and static so a caller that holds the value but no injector can set the field directly;
   * no null check is made.
   */
  public static void injectViewModelFactory(PodcastEpisodesFragment instance,
      PodcastEpisodesViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
