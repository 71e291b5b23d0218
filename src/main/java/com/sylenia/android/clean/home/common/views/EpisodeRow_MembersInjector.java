/*
 * Sets the glide field of an EpisodeRow from a RequestManager Provider. The constructor and create
 * only store the provider, and the value is fetched when injectMembers runs.
 */
package com.sylenia.android.clean.home.common.views;

import com.bumptech.glide.RequestManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EpisodeRow_MembersInjector implements MembersInjector<EpisodeRow> {
  private final Provider<RequestManager> glideProvider;

  public EpisodeRow_MembersInjector(Provider<RequestManager> glideProvider) {
    this.glideProvider = glideProvider;
  }

  public static MembersInjector<EpisodeRow> create(Provider<RequestManager> glideProvider) {
    return new EpisodeRow_MembersInjector(glideProvider);
  }

  @Override
  public void injectMembers(EpisodeRow instance) {
    injectGlide(instance, glideProvider.get());
  }

  /**
   * Writes the field directly, so glide must be visible from this package rather than private.
   */
  public static void injectGlide(EpisodeRow instance, RequestManager glide) {
    instance.glide = glide;
  }
}
