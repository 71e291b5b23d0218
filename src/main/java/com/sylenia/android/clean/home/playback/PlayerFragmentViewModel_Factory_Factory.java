/*
 * Builds PlayerFragmentViewModel.Factory objects for the dependency graph. It takes one value from
 * each of seven providers and passes them, in a fixed order, to that Factory's constructor. get()
 * is the path the graph uses, and create() only wraps the providers. newInstance() is the
 * construction step that get() ends in, and it can also be called directly with ready-made values.
 * Nothing is cached here, so each get() call asks every provider again and builds a fresh Factory.
 */
package com.sylenia.android.clean.home.playback;

import android.content.Context;

import com.sylenia.android.analytics.AnalyticsHelper;
import com.sylenia.android.clean.common.HowManyTimesRepository;
import com.sylenia.android.clean.common.usecases.SharingUseCase;
import com.sylenia.android.clean.common.util.StringProvider;
import com.sylenia.android.core.PodcastUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlayerFragmentViewModel_Factory_Factory implements Factory<PlayerFragmentViewModel.Factory> {
  /**
   * Kept unresolved and resolved again on each get() call, so the provider decides whether the
   * same Context comes back each time.
   */
  private final Provider<Context> contextProvider;

  private final Provider<PlayerUseCase> playerUseCaseProvider;

  private final Provider<PodcastUseCase> podcastUseCaseProvider;

  private final Provider<SharingUseCase> sharingUseCaseProvider;

  private final Provider<HowManyTimesRepository> howManyTimesRepositoryProvider;

  private final Provider<AnalyticsHelper> analyticsHelperProvider;

  private final Provider<StringProvider> stringProvider;

  /**
   * Only stores the providers and calls none of them, so building this object builds none of its
   * dependencies.
   */
  public PlayerFragmentViewModel_Factory_Factory(Provider<Context> contextProvider,
      Provider<PlayerUseCase> playerUseCaseProvider,
      Provider<PodcastUseCase> podcastUseCaseProvider,
      Provider<SharingUseCase> sharingUseCaseProvider,
      Provider<HowManyTimesRepository> howManyTimesRepositoryProvider,
      Provider<AnalyticsHelper> analyticsHelperProvider,
      Provider<StringProvider> stringProvider) {
    this.contextProvider = contextProvider;
    this.playerUseCaseProvider = playerUseCaseProvider;
    this.podcastUseCaseProvider = podcastUseCaseProvider;
    this.sharingUseCaseProvider = sharingUseCaseProvider;
    this.howManyTimesRepositoryProvider = howManyTimesRepositoryProvider;
    this.analyticsHelperProvider = analyticsHelperProvider;
    this.stringProvider = stringProvider;
  }

  @Override
  public PlayerFragmentViewModel.Factory get() {
    // Each call resolves all seven providers in argument order and returns a new Factory. If any
    // provider throws, no Factory is built.
    return newInstance(contextProvider.get(), playerUseCaseProvider.get(), podcastUseCaseProvider.get(), sharingUseCaseProvider.get(), howManyTimesRepositoryProvider.get(), analyticsHelperProvider.get(), stringProvider.get());
  }

  public static PlayerFragmentViewModel_Factory_Factory create(
      Provider<Context> contextProvider, Provider<PlayerUseCase> playerUseCaseProvider,
      Provider<PodcastUseCase> podcastUseCaseProvider,
      Provider<SharingUseCase> sharingUseCaseProvider,
      Provider<HowManyTimesRepository> howManyTimesRepositoryProvider,
      Provider<AnalyticsHelper> analyticsHelperProvider,
      Provider<StringProvider> stringProvider) {
    return new PlayerFragmentViewModel_Factory_Factory(contextProvider, playerUseCaseProvider, podcastUseCaseProvider, sharingUseCaseProvider, howManyTimesRepositoryProvider, analyticsHelperProvider, stringProvider);
  }

  /**
   * Takes already-resolved values, so code holding plain objects rather than providers builds the
   * Factory the same way get() does.
   */
  public static PlayerFragmentViewModel.Factory newInstance(Context context,
      PlayerUseCase playerUseCase, PodcastUseCase podcastUseCase, SharingUseCase sharingUseCase,
      HowManyTimesRepository howManyTimesRepository, AnalyticsHelper analyticsHelper,
      StringProvider stringProvider) {
    return new PlayerFragmentViewModel.Factory(context, playerUseCase, podcastUseCase, sharingUseCase, howManyTimesRepository, analyticsHelper, stringProvider);
  }
}
