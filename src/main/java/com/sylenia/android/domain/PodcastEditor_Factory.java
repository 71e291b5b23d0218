/*
 * Lets Dagger construct PodcastEditor on demand. Construction stores four providers. get()
 * resolves each once and passes the results by position to newInstance, which calls the
 * PodcastEditor constructor. Two providers yield the same Scheduler type, so only their position
 * keeps them apart, and each must stay in its slot in the constructor, get() and newInstance
 * alike. No instance is cached, so every get() makes a new editor.
 */
package com.sylenia.android.domain;

import com.sylenia.android.data.repository.PodcastRepository;
import com.sylenia.android.data.repository.RemotePodcastRepository;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

/**
 * Builds PodcastEditor. The two schedulers have one type, so their order is that of the
 * constructor: single first.
 */
public final class PodcastEditor_Factory implements Factory<PodcastEditor> {
  private final Provider<Scheduler> singleSchedulerProvider;

  private final Provider<Scheduler> schedulerProvider;

  private final Provider<PodcastRepository> podcastRepositoryProvider;

  private final Provider<RemotePodcastRepository> remotePodcastRepositoryProvider;

  public PodcastEditor_Factory(Provider<Scheduler> singleSchedulerProvider,
      Provider<Scheduler> schedulerProvider, Provider<PodcastRepository> podcastRepositoryProvider,
      Provider<RemotePodcastRepository> remotePodcastRepositoryProvider) {
    this.singleSchedulerProvider = singleSchedulerProvider;
    this.schedulerProvider = schedulerProvider;
    this.podcastRepositoryProvider = podcastRepositoryProvider;
    this.remotePodcastRepositoryProvider = remotePodcastRepositoryProvider;
  }

  @Override
  public PodcastEditor get() {
    // Both leading arguments are Scheduler, so swapping them here would still compile, yet it
    // would give the editor each scheduler in the other's role.
    return newInstance(singleSchedulerProvider.get(), schedulerProvider.get(), podcastRepositoryProvider.get(), remotePodcastRepositoryProvider.get());
  }

  public static PodcastEditor_Factory create(Provider<Scheduler> singleSchedulerProvider,
      Provider<Scheduler> schedulerProvider, Provider<PodcastRepository> podcastRepositoryProvider,
      Provider<RemotePodcastRepository> remotePodcastRepositoryProvider) {
    return new PodcastEditor_Factory(singleSchedulerProvider, schedulerProvider, podcastRepositoryProvider, remotePodcastRepositoryProvider);
  }

  public static PodcastEditor newInstance(Scheduler singleScheduler, Scheduler scheduler,
      PodcastRepository podcastRepository, RemotePodcastRepository remotePodcastRepository) {
    return new PodcastEditor(singleScheduler, scheduler, podcastRepository, remotePodcastRepository);
  }
}
