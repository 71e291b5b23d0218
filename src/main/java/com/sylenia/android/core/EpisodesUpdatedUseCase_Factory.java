/*
 * Creates EpisodesUpdatedUseCase instances from a Scheduler, a PodcastRepository, an
 * EpisodeRepository and a RemotePodcastRepository. The four providers are captured by the
 * constructor or the static create() and kept in final fields. get() reads each provider once, in
 * the same order as the fields, and delegates construction to newInstance. New instances therefore
 * come only through the use case constructor called there.
 */
package com.sylenia.android.core;

import com.sylenia.android.data.repository.EpisodeRepository;
import com.sylenia.android.data.repository.PodcastRepository;
import com.sylenia.android.data.repository.RemotePodcastRepository;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

public final class EpisodesUpdatedUseCase_Factory implements Factory<EpisodesUpdatedUseCase> {
    private final javax.inject.Provider<Scheduler> schedulerProvider;

    private final javax.inject.Provider<PodcastRepository> podcastRepositoryProvider;

    private final javax.inject.Provider<EpisodeRepository> episodeRepositoryProvider;

    private final javax.inject.Provider<RemotePodcastRepository> remotePodcastRepositoryProvider;

    public EpisodesUpdatedUseCase_Factory(javax.inject.Provider<Scheduler> schedulerProvider,
            javax.inject.Provider<PodcastRepository> podcastRepositoryProvider,
            javax.inject.Provider<EpisodeRepository> episodeRepositoryProvider,
            javax.inject.Provider<RemotePodcastRepository> remotePodcastRepositoryProvider) {
        this.schedulerProvider = schedulerProvider;
        this.podcastRepositoryProvider = podcastRepositoryProvider;
        this.episodeRepositoryProvider = episodeRepositoryProvider;
        this.remotePodcastRepositoryProvider = remotePodcastRepositoryProvider;
    }

    @Override
    public EpisodesUpdatedUseCase get() {
        // Nothing fetched here is stored on the factory. A second get() re-reads all four
        // providers and returns another EpisodesUpdatedUseCase.
        return newInstance(schedulerProvider.get(), podcastRepositoryProvider.get(), episodeRepositoryProvider.get(), remotePodcastRepositoryProvider.get());
    }

    public static EpisodesUpdatedUseCase_Factory create(
            javax.inject.Provider<Scheduler> schedulerProvider,
            javax.inject.Provider<PodcastRepository> podcastRepositoryProvider,
            javax.inject.Provider<EpisodeRepository> episodeRepositoryProvider,
            javax.inject.Provider<RemotePodcastRepository> remotePodcastRepositoryProvider) {
        return new EpisodesUpdatedUseCase_Factory(schedulerProvider, podcastRepositoryProvider, episodeRepositoryProvider, remotePodcastRepositoryProvider);
    }

    /**
     * This method is static and needs no providers, so code that already holds the four
     * dependencies can build the use case directly. The argument order must match the
     * EpisodesUpdatedUseCase constructor.
     */
    public static EpisodesUpdatedUseCase newInstance(Scheduler scheduler,
            PodcastRepository podcastRepository, EpisodeRepository episodeRepository,
            RemotePodcastRepository remotePodcastRepository) {
        return new EpisodesUpdatedUseCase(scheduler, podcastRepository, episodeRepository, remotePodcastRepository);
    }
}
