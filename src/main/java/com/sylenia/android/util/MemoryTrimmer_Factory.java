/*
 * Dagger factory that builds MemoryTrimmer objects from three injected providers. get() asks each
 * provider for a value on every call and passes the values to newInstance, so every call
 * constructs a new MemoryTrimmer. create() only wraps the providers, and newInstance lets code
 * that already holds the three dependencies construct one directly.
 */
package com.sylenia.android.util;

import com.bumptech.glide.Glide;
import com.sylenia.android.data.repository.ChapterRepository;
import com.sylenia.android.data.repository.RemotePodcastRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MemoryTrimmer_Factory implements Factory<MemoryTrimmer> {
  private final Provider<Glide> glideProvider;

  private final Provider<RemotePodcastRepository> remotePodcastRepositoryProvider;

  private final Provider<ChapterRepository> chapterRepositoryProvider;

  /**
   * Providers are stored without being called; nothing is resolved until get().
   */
  public MemoryTrimmer_Factory(Provider<Glide> glideProvider,
      Provider<RemotePodcastRepository> remotePodcastRepositoryProvider,
      Provider<ChapterRepository> chapterRepositoryProvider) {
    this.glideProvider = glideProvider;
    this.remotePodcastRepositoryProvider = remotePodcastRepositoryProvider;
    this.chapterRepositoryProvider = chapterRepositoryProvider;
  }

  @Override
  public MemoryTrimmer get() {
    // Values are fetched in constructor order: Glide, remote podcast repository, chapter
    // repository.
    return newInstance(glideProvider.get(), remotePodcastRepositoryProvider.get(), chapterRepositoryProvider.get());
  }

  public static MemoryTrimmer_Factory create(Provider<Glide> glideProvider,
      Provider<RemotePodcastRepository> remotePodcastRepositoryProvider,
      Provider<ChapterRepository> chapterRepositoryProvider) {
    return new MemoryTrimmer_Factory(glideProvider, remotePodcastRepositoryProvider, chapterRepositoryProvider);
  }

  public static MemoryTrimmer newInstance(Glide glide,
      RemotePodcastRepository remotePodcastRepository, ChapterRepository chapterRepository) {
    return new MemoryTrimmer(glide, remotePodcastRepository, chapterRepository);
  }
}
