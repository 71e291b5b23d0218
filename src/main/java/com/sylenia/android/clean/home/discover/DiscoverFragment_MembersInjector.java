/*
 * Gives a DiscoverFragment its Settings: the injector keeps a Settings Provider and, in
 * injectMembers, reads one value from it and assigns it to the fragment's settings field.
 */
package com.sylenia.android.clean.home.discover;

import com.sylenia.android.util.Settings;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DiscoverFragment_MembersInjector implements MembersInjector<DiscoverFragment> {
  private final Provider<Settings> settingsProvider;

  public DiscoverFragment_MembersInjector(Provider<Settings> settingsProvider) {
    this.settingsProvider = settingsProvider;
  }

  public static MembersInjector<DiscoverFragment> create(Provider<Settings> settingsProvider) {
    return new DiscoverFragment_MembersInjector(settingsProvider);
  }

  @Override
  public void injectMembers(DiscoverFragment instance) {
    // get() runs once per injection, so a fragment injected twice receives two separate reads of
    // the provider.
    injectSettings(instance, settingsProvider.get());
  }

  public static void injectSettings(DiscoverFragment instance, Settings settings) {
    instance.settings = settings;
  }
}
