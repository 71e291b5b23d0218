/*
 * Fills in the glide field of an EpisodeListFragment, for any view-model type VM, with a
 * RequestManager taken from a Provider. The static injectGlide is public, so injectors for
 * subclasses can set the same inherited field, as InboxFragment_MembersInjector does.
 */
package com.sylenia.android.clean.home.common.episodes;

import com.bumptech.glide.RequestManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EpisodeListFragment_MembersInjector<VM extends EpisodeListViewModel>
    implements MembersInjector<EpisodeListFragment<VM>> {
  private final Provider<RequestManager> glideProvider;

  public EpisodeListFragment_MembersInjector(Provider<RequestManager> glideProvider) {
    this.glideProvider = glideProvider;
  }

  public static <VM extends EpisodeListViewModel> MembersInjector<EpisodeListFragment<VM>> create(
      Provider<RequestManager> glideProvider) {
    return new EpisodeListFragment_MembersInjector<VM>(glideProvider);
  }

  @Override
  public void injectMembers(EpisodeListFragment<VM> instance) {
    // The provider is read on every call, so each injected fragment gets whatever the binding
    // hands out at that moment.
    injectGlide(instance, glideProvider.get());
  }

  public static <VM extends EpisodeListViewModel> void injectGlide(EpisodeListFragment<VM> instance,
      RequestManager glide) {
    instance.glide = glide;
  }
}
