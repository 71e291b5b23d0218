/*
 * Builds InboxViewModel.Factory objects, the type InboxFragment_MembersInjector injects, from
 * eight dependencies: a context, a JobManager, a PodcastUseCase, an EpisodeSource, a
 * PlayerUseCase, a UserPreferenceRepository, a Settings and a StringProvider. The class stores one
 * Provider per dependency. get() reads all eight and passes them to newInstance, which calls the
 * InboxViewModel.Factory constructor. The class name repeats Factory because it makes the nested
 * class named Factory.
 */
package com.sylenia.android.clean.home.inbox;

import android.content.Context;

import com.sylenia.android.clean.common.util.StringProvider;
import com.sylenia.android.clean.home.playback.PlayerUseCase;
import com.sylenia.android.clean.jobs.JobManager;
import com.sylenia.android.core.PodcastUseCase;
import com.sylenia.android.data.repository.UserPreferenceRepository;
import com.sylenia.android.domain.EpisodeSource;
import com.sylenia.android.util.Settings;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InboxViewModel_Factory_Factory
    implements Factory<InboxViewModel.Factory> {
  private final Provider<Context> appContextProvider;

  private final Provider<JobManager> jobManagerProvider;

  private final Provider<PodcastUseCase> podcastUseCaseProvider;

  private final Provider<EpisodeSource> episodeSourceProvider;

  private final Provider<PlayerUseCase> playerUseCaseProvider;

  private final Provider<UserPreferenceRepository> userPreferenceRepositoryProvider;

  private final Provider<Settings> settingsProvider;

  /**
   * Unlike the other fields, this name has no Provider suffix. stringProvider is a Provider of
   * StringProvider, and its get() yields the StringProvider passed last.
   */
  private final Provider<StringProvider> stringProvider;

  /**
   * All eight parameters have distinct type arguments, so a misordered call fails to compile
   * rather than wiring the wrong dependency.
   */
  public InboxViewModel_Factory_Factory(Provider<Context> appContextProvider,
      Provider<JobManager> jobManagerProvider,
      Provider<PodcastUseCase> podcastUseCaseProvider,
      Provider<EpisodeSource> episodeSourceProvider,
      Provider<PlayerUseCase> playerUseCaseProvider,
      Provider<UserPreferenceRepository> userPreferenceRepositoryProvider,
      Provider<Settings> settingsProvider, Provider<StringProvider> stringProvider) {
    this.appContextProvider = appContextProvider;
    this.jobManagerProvider = jobManagerProvider;
    this.podcastUseCaseProvider = podcastUseCaseProvider;
    this.episodeSourceProvider = episodeSourceProvider;
    this.playerUseCaseProvider = playerUseCaseProvider;
    this.userPreferenceRepositoryProvider = userPreferenceRepositoryProvider;
    this.settingsProvider = settingsProvider;
    this.stringProvider = stringProvider;
  }

  @Override
  public InboxViewModel.Factory get() {
    // Every call reads all eight providers and returns a new InboxViewModel.Factory; nothing is
    // cached here.
    return newInstance(appContextProvider.get(), jobManagerProvider.get(), podcastUseCaseProvider.get(), episodeSourceProvider.get(), playerUseCaseProvider.get(), userPreferenceRepositoryProvider.get(), settingsProvider.get(), stringProvider.get());
  }

  public static InboxViewModel_Factory_Factory create(Provider<Context> appContextProvider,
      Provider<JobManager> jobManagerProvider,
      Provider<PodcastUseCase> podcastUseCaseProvider,
      Provider<EpisodeSource> episodeSourceProvider,
      Provider<PlayerUseCase> playerUseCaseProvider,
      Provider<UserPreferenceRepository> userPreferenceRepositoryProvider,
      Provider<Settings> settingsProvider, Provider<StringProvider> stringProvider) {
    return new InboxViewModel_Factory_Factory(appContextProvider, jobManagerProvider, podcastUseCaseProvider, episodeSourceProvider, playerUseCaseProvider, userPreferenceRepositoryProvider, settingsProvider, stringProvider);
  }

  /**
   * Argument order must follow the InboxViewModel.Factory constructor, with the context first and
   * the StringProvider last.
   */
  public static InboxViewModel.Factory newInstance(Context appContext, JobManager jobManager,
      PodcastUseCase podcastUseCase, EpisodeSource episodeSource,
      PlayerUseCase playerUseCase,
      UserPreferenceRepository userPreferenceRepository, Settings settings,
      StringProvider stringProvider) {
    return new InboxViewModel.Factory(appContext, jobManager, podcastUseCase, episodeSource, playerUseCase, userPreferenceRepository, settings, stringProvider);
  }
}
