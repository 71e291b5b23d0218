/*
 * Puts a PlaybackOptionsSheetPresenter from its provider into the sheet's presenter field.
 * injectMembers fetches a value from the provider on each call and passes it to the static
 * injectPresenter, which can also be called with a presenter built elsewhere.
 */
package com.sylenia.android.clean.home.playback;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the presenter of the playback options sheet.
 */
public final class PlaybackOptionsSheet_MembersInjector
    implements MembersInjector<PlaybackOptionsSheet> {
  private final Provider<PlaybackOptionsSheetPresenter> presenterProvider;

  public PlaybackOptionsSheet_MembersInjector(
      Provider<PlaybackOptionsSheetPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<PlaybackOptionsSheet> create(
      Provider<PlaybackOptionsSheetPresenter> presenterProvider) {
    return new PlaybackOptionsSheet_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(PlaybackOptionsSheet instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(PlaybackOptionsSheet instance,
      PlaybackOptionsSheetPresenter presenter) {
    instance.presenter = presenter;
  }
}
