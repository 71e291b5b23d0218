/*
 * Adapts ChapterSource's constructor to Dagger's Factory. The four providers are stored at
 * creation and read only in get(), which resolves them in constructor order and builds a new
 * ChapterSource each time. create() is how the component obtains the factory, and newInstance lets
 * it construct ChapterSource directly from instances it already holds.
 */
package com.sylenia.android.domain;

import com.sylenia.android.data.repository.ChapterRepository;
import com.sylenia.android.data.repository.PodcastRepository;
import com.sylenia.android.data.repository.RemotePodcastRepository;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

/**
 * Builds ChapterSource from its scheduler and the podcast, chapter and remote repositories.
 */
public final class ChapterSource_Factory implements Factory<ChapterSource> {
  private final Provider<Scheduler> schedulerProvider;

  private final Provider<PodcastRepository> podcastRepositoryProvider;

  private final Provider<ChapterRepository> chapterRepositoryProvider;

  private final Provider<RemotePodcastRepository> remotePodcastRepositoryProvider;

  public ChapterSource_Factory(Provider<Scheduler> schedulerProvider,
      Provider<PodcastRepository> podcastRepositoryProvider,
      Provider<ChapterRepository> chapterRepositoryProvider,
      Provider<RemotePodcastRepository> remotePodcastRepositoryProvider) {
    this.schedulerProvider = schedulerProvider;
    this.podcastRepositoryProvider = podcastRepositoryProvider;
    this.chapterRepositoryProvider = chapterRepositoryProvider;
    this.remotePodcastRepositoryProvider = remotePodcastRepositoryProvider;
  }

  @Override
  public ChapterSource get() {
    // No instance is kept here, so two get() calls give two ChapterSource objects; whether they
    // share repositories depends on the providers.
    return newInstance(schedulerProvider.get(), podcastRepositoryProvider.get(), chapterRepositoryProvider.get(), remotePodcastRepositoryProvider.get());
  }

  public static ChapterSource_Factory create(Provider<Scheduler> schedulerProvider,
      Provider<PodcastRepository> podcastRepositoryProvider,
      Provider<ChapterRepository> chapterRepositoryProvider,
      Provider<RemotePodcastRepository> remotePodcastRepositoryProvider) {
    return new ChapterSource_Factory(schedulerProvider, podcastRepositoryProvider, chapterRepositoryProvider, remotePodcastRepositoryProvider);
  }

  public static ChapterSource newInstance(Scheduler scheduler, PodcastRepository podcastRepository,
      ChapterRepository chapterRepository, RemotePodcastRepository remotePodcastRepository) {
    // Arguments must stay in the constructor's order; the four parameters have distinct types, so
    // a mismatch fails to compile.
    return new ChapterSource(scheduler, podcastRepository, chapterRepository, remotePodcastRepository);
  }
}
