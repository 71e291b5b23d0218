/*
 * Produces PodcastUpdateUseCase from providers of a Scheduler, a PodcastRepository and a
 * RemotePodcastRepository. The three providers are held in final fields. get() draws one value
 * from each and hands them to newInstance, which invokes the PodcastUpdateUseCase constructor.
 * create() mirrors the constructor as a static entry point.
 */
package com.sylenia.android.core;

import com.sylenia.android.data.repository.PodcastRepository;
import com.sylenia.android.data.repository.RemotePodcastRepository;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

public final class PodcastUpdateUseCase_Factory implements Factory<PodcastUpdateUseCase> {
    private final javax.inject.Provider<Scheduler> schedulerProvider;

    private final javax.inject.Provider<PodcastRepository> podcastRepositoryProvider;

    private final javax.inject.Provider<RemotePodcastRepository> remotePodcastRepositoryProvider;

    public PodcastUpdateUseCase_Factory(javax.inject.Provider<Scheduler> schedulerProvider,
            javax.inject.Provider<PodcastRepository> podcastRepositoryProvider,
            javax.inject.Provider<RemotePodcastRepository> remotePodcastRepositoryProvider) {
        this.schedulerProvider = schedulerProvider;
        this.podcastRepositoryProvider = podcastRepositoryProvider;
        this.remotePodcastRepositoryProvider = remotePodcastRepositoryProvider;
    }

    @Override
    public PodcastUpdateUseCase get() {
        // Each call queries all three providers again and keeps no result, so every call yields
        // its own PodcastUpdateUseCase. If any provider throws, no use case is made.
        return newInstance(schedulerProvider.get(), podcastRepositoryProvider.get(), remotePodcastRepositoryProvider.get());
    }

    public static PodcastUpdateUseCase_Factory create(
            javax.inject.Provider<Scheduler> schedulerProvider,
            javax.inject.Provider<PodcastRepository> podcastRepositoryProvider,
            javax.inject.Provider<RemotePodcastRepository> remotePodcastRepositoryProvider) {
        return new PodcastUpdateUseCase_Factory(schedulerProvider, podcastRepositoryProvider, remotePodcastRepositoryProvider);
    }

    /**
     * Provider-free path for callers that already hold the three values, passed in the
     * constructor's order.
     */
    public static PodcastUpdateUseCase newInstance(Scheduler scheduler,
            PodcastRepository podcastRepository, RemotePodcastRepository remotePodcastRepository) {
        return new PodcastUpdateUseCase(scheduler, podcastRepository, remotePodcastRepository);
    }
}
