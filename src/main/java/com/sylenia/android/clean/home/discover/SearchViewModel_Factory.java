/*
 * Builds SearchViewModel objects from three dependencies: a PodcastUseCase, a PodcastSource and a
 * Scheduler. create stores three Providers, and get() reads each once and passes the values to
 * newInstance, which calls the constructor. newInstance can also be called directly when the
 * values are already at hand.
 */
package com.sylenia.android.clean.home.discover;

import com.sylenia.android.core.PodcastUseCase;
import com.sylenia.android.domain.PodcastSource;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class SearchViewModel_Factory implements Factory<SearchViewModel> {
  private final Provider<PodcastUseCase> podcastUseCaseProvider;

  private final Provider<PodcastSource> podcastSourceProvider;

  private final Provider<Scheduler> singleSchedulerProvider;

  public SearchViewModel_Factory(Provider<PodcastUseCase> podcastUseCaseProvider,
      Provider<PodcastSource> podcastSourceProvider,
      Provider<Scheduler> singleSchedulerProvider) {
    this.podcastUseCaseProvider = podcastUseCaseProvider;
    this.podcastSourceProvider = podcastSourceProvider;
    this.singleSchedulerProvider = singleSchedulerProvider;
  }

  @Override
  public SearchViewModel get() {
    // Each call constructs a new SearchViewModel, since newInstance always uses new. The providers
    // are read in constructor order.
    return newInstance(podcastUseCaseProvider.get(), podcastSourceProvider.get(), singleSchedulerProvider.get());
  }

  public static SearchViewModel_Factory create(
      Provider<PodcastUseCase> podcastUseCaseProvider,
      Provider<PodcastSource> podcastSourceProvider, Provider<Scheduler> singleSchedulerProvider) {
    return new SearchViewModel_Factory(podcastUseCaseProvider, podcastSourceProvider, singleSchedulerProvider);
  }

  /**
   * Parameter order mirrors the SearchViewModel constructor, so reordering either side breaks the
   * mapping.
   */
  public static SearchViewModel newInstance(PodcastUseCase podcastUseCase, PodcastSource podcastSource, Scheduler singleScheduler) {
    return new SearchViewModel(podcastUseCase, podcastSource, singleScheduler);
  }
}
