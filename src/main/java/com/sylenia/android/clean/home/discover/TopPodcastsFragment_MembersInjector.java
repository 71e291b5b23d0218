/*
 * Hands TopPodcastsFragment its dependencies through Providers kept from construction.
 * injectMembers reads each provider in turn and passes the value to a matching static setter,
 * which assigns the fragment field directly. The order is podcast source, context, settings, then
 * request manager.
 */
package com.sylenia.android.clean.home.discover;

import android.content.Context;

import com.bumptech.glide.RequestManager;
import com.sylenia.android.domain.PodcastSource;
import com.sylenia.android.util.Settings;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets four fields on TopPodcastsFragment: podcast source, app context, settings, and a
 * RequestManager stored as requestManager.
 */
public final class TopPodcastsFragment_MembersInjector
    implements MembersInjector<TopPodcastsFragment> {
  /**
   * The providers are stored and not read until injectMembers, so building the injector resolves
   * nothing and one injector can serve many fragments.
   */
  private final Provider<PodcastSource> podcastSourceProvider;

  private final Provider<Context> appContextProvider;

  private final Provider<Settings> settingsProvider;

  private final Provider<RequestManager> requestManagerProvider;

  /**
   * Each of the four parameters has a different type argument, so passing providers in the wrong
   * order fails to compile rather than wiring a wrong field.
   */
  public TopPodcastsFragment_MembersInjector(Provider<PodcastSource> podcastSourceProvider,
      Provider<Context> appContextProvider, Provider<Settings> settingsProvider,
      Provider<RequestManager> requestManagerProvider) {
    this.podcastSourceProvider = podcastSourceProvider;
    this.appContextProvider = appContextProvider;
    this.settingsProvider = settingsProvider;
    this.requestManagerProvider = requestManagerProvider;
  }

  public static MembersInjector<TopPodcastsFragment> create(
      Provider<PodcastSource> podcastSourceProvider, Provider<Context> appContextProvider,
      Provider<Settings> settingsProvider, Provider<RequestManager> requestManagerProvider) {
    return new TopPodcastsFragment_MembersInjector(podcastSourceProvider, appContextProvider, settingsProvider, requestManagerProvider);
  }

  @Override
  public void injectMembers(TopPodcastsFragment instance) {
    // A provider that throws partway through leaves the earlier fields set and the later ones
    // untouched.
    injectPodcastSource(instance, podcastSourceProvider.get());
    injectAppContext(instance, appContextProvider.get());
    injectSettings(instance, settingsProvider.get());
    injectRequestManager(instance, requestManagerProvider.get());
  }

  public static void injectPodcastSource(TopPodcastsFragment instance,
      PodcastSource podcastSource) {
    instance.podcastSource = podcastSource;
  }

  /**
   * The context is stored exactly as the provider gave it; this setter does not convert or check
   * it.
   */
  public static void injectAppContext(TopPodcastsFragment instance, Context appContext) {
    instance.appContext = appContext;
  }

  public static void injectSettings(TopPodcastsFragment instance, Settings settings) {
    instance.settings = settings;
  }

  /**
   * The value is the app's Glide RequestManager, as with PodcastRowView.
   */
  public static void injectRequestManager(TopPodcastsFragment instance, RequestManager requestManager) {
    instance.requestManager = requestManager;
  }
}
