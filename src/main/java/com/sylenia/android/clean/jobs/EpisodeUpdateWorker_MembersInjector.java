/*
 * Puts the four dependencies of EpisodeUpdateWorker into a worker that is already constructed: the
 * use case that updates subscribed podcasts, the notification manager and helper, and settings.
 * injectMembers draws one value from each provider per call and hands it to a static setter that
 * assigns the worker's field directly, so those fields must be visible from this package. Each
 * setter also works on its own to set one field.
 */
package com.sylenia.android.clean.jobs;

import androidx.core.app.NotificationManagerCompat;

import com.sylenia.android.core.UpdateSubscribedPodcastsUseCase;
import com.sylenia.android.util.NotificationHelper;
import com.sylenia.android.util.Settings;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected fields of EpisodeUpdateWorker; WorkManager creates the worker, so it is
 * injected after construction.
 */
public final class EpisodeUpdateWorker_MembersInjector
    implements MembersInjector<EpisodeUpdateWorker> {
  /**
   * Every provider is asked again on each injection, so the binding's scope decides whether
   * workers share the same use case or settings object.
   */
  private final Provider<UpdateSubscribedPodcastsUseCase> podcastUseCaseProvider;

  private final Provider<NotificationManagerCompat> notificationManagerProvider;

  private final Provider<NotificationHelper> notificationHelperProvider;

  private final Provider<Settings> settingsProvider;

  public EpisodeUpdateWorker_MembersInjector(
      Provider<UpdateSubscribedPodcastsUseCase> podcastUseCaseProvider,
      Provider<NotificationManagerCompat> notificationManagerProvider,
      Provider<NotificationHelper> notificationHelperProvider,
      Provider<Settings> settingsProvider) {
    this.podcastUseCaseProvider = podcastUseCaseProvider;
    this.notificationManagerProvider = notificationManagerProvider;
    this.notificationHelperProvider = notificationHelperProvider;
    this.settingsProvider = settingsProvider;
  }

  /**
   * Returns the interface type, so callers see only injectMembers.
   */
  public static MembersInjector<EpisodeUpdateWorker> create(
      Provider<UpdateSubscribedPodcastsUseCase> podcastUseCaseProvider,
      Provider<NotificationManagerCompat> notificationManagerProvider,
      Provider<NotificationHelper> notificationHelperProvider,
      Provider<Settings> settingsProvider) {
    return new EpisodeUpdateWorker_MembersInjector(podcastUseCaseProvider, notificationManagerProvider, notificationHelperProvider, settingsProvider);
  }

  @Override
  public void injectMembers(EpisodeUpdateWorker instance) {
    // If a provider throws, the fields before it are already set and the ones after it stay unset.
    injectPodcastUseCase(instance, podcastUseCaseProvider.get());
    injectNotificationManager(instance, notificationManagerProvider.get());
    injectNotificationHelper(instance, notificationHelperProvider.get());
    injectSettings(instance, settingsProvider.get());
  }

  public static void injectPodcastUseCase(EpisodeUpdateWorker instance,
      UpdateSubscribedPodcastsUseCase podcastUseCase) {
    instance.podcastUseCase = podcastUseCase;
  }

  public static void injectNotificationManager(EpisodeUpdateWorker instance,
      NotificationManagerCompat notificationManager) {
    instance.notificationManager = notificationManager;
  }

  public static void injectNotificationHelper(EpisodeUpdateWorker instance,
      NotificationHelper notificationHelper) {
    instance.notificationHelper = notificationHelper;
  }

  /**
   * Like the other setters, it overwrites whatever the field held, so injecting twice replaces
   * every dependency.
   */
  public static void injectSettings(EpisodeUpdateWorker instance, Settings settings) {
    instance.settings = settings;
  }
}
