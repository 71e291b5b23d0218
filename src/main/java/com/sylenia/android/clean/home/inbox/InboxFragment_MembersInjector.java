/*
 * Injects an InboxFragment with a RequestManager, a Settings and an InboxViewModel.Factory. The
 * RequestManager goes through EpisodeListFragment_MembersInjector.injectGlide, which type-checks
 * only because InboxFragment is an EpisodeListFragment. The inherited glide field is therefore set
 * by the parent's setter before the two fields declared for the inbox.
 */
package com.sylenia.android.clean.home.inbox;

import com.bumptech.glide.RequestManager;
import com.sylenia.android.clean.home.common.episodes.EpisodeListFragment_MembersInjector;
import com.sylenia.android.util.Settings;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InboxFragment_MembersInjector implements MembersInjector<InboxFragment> {
  private final Provider<RequestManager> glideProvider;

  private final Provider<Settings> settingsProvider;

  private final Provider<InboxViewModel.Factory> viewModelFactoryProvider;

  public InboxFragment_MembersInjector(Provider<RequestManager> glideProvider,
      Provider<Settings> settingsProvider,
      Provider<InboxViewModel.Factory> viewModelFactoryProvider) {
    this.glideProvider = glideProvider;
    this.settingsProvider = settingsProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<InboxFragment> create(Provider<RequestManager> glideProvider,
      Provider<Settings> settingsProvider,
      Provider<InboxViewModel.Factory> viewModelFactoryProvider) {
    return new InboxFragment_MembersInjector(glideProvider, settingsProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(InboxFragment instance) {
    // Reusing the parent's static setter keeps the glide write in one place, so a change to that
    // setter applies here too.
    EpisodeListFragment_MembersInjector.injectGlide(instance, glideProvider.get());
    injectSettings(instance, settingsProvider.get());
    // The fragment receives a factory rather than a view model, so building the InboxViewModel is
    // left to the fragment.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectSettings(InboxFragment instance, Settings settings) {
    instance.settings = settings;
  }

  public static void injectViewModelFactory(InboxFragment instance,
      InboxViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
