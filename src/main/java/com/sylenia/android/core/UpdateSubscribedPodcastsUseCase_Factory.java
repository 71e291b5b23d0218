/*
 * Supplies UpdateSubscribedPodcastsUseCase instances built from a Scheduler, a
 * RemotePodcastRepository, a PodcastSource and a Settings object. The constructor or create() sets
 * the four providers once into final fields. get() resolves them on demand and passes the values
 * to newInstance, which calls the use case constructor.
 */
package com.sylenia.android.core;

import com.sylenia.android.data.repository.RemotePodcastRepository;
import com.sylenia.android.domain.PodcastSource;
import com.sylenia.android.util.Settings;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

public final class UpdateSubscribedPodcastsUseCase_Factory implements Factory<UpdateSubscribedPodcastsUseCase> {
    private final javax.inject.Provider<Scheduler> schedulerProvider;

    private final javax.inject.Provider<RemotePodcastRepository> remotePodcastRepositoryProvider;

    private final javax.inject.Provider<PodcastSource> podcastSourceProvider;

    private final javax.inject.Provider<Settings> settingsProvider;

    public UpdateSubscribedPodcastsUseCase_Factory(
            javax.inject.Provider<Scheduler> schedulerProvider,
            javax.inject.Provider<RemotePodcastRepository> remotePodcastRepositoryProvider,
            javax.inject.Provider<PodcastSource> podcastSourceProvider,
            javax.inject.Provider<Settings> settingsProvider) {
        this.schedulerProvider = schedulerProvider;
        this.remotePodcastRepositoryProvider = remotePodcastRepositoryProvider;
        this.podcastSourceProvider = podcastSourceProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public UpdateSubscribedPodcastsUseCase get() {
        // Reads all four providers on every call, in field order, and caches nothing, so each call
        // constructs a distinct UpdateSubscribedPodcastsUseCase. An exception from any provider
        // propagates, and no instance is produced.
        return newInstance(schedulerProvider.get(), remotePodcastRepositoryProvider.get(), podcastSourceProvider.get(), settingsProvider.get());
    }

    public static UpdateSubscribedPodcastsUseCase_Factory create(
            javax.inject.Provider<Scheduler> schedulerProvider,
            javax.inject.Provider<RemotePodcastRepository> remotePodcastRepositoryProvider,
            javax.inject.Provider<PodcastSource> podcastSourceProvider,
            javax.inject.Provider<Settings> settingsProvider) {
        return new UpdateSubscribedPodcastsUseCase_Factory(schedulerProvider, remotePodcastRepositoryProvider, podcastSourceProvider, settingsProvider);
    }

    /**
     * Takes ready values instead of providers. The parameter order (scheduler, remote repository,
     * source, settings) must follow the UpdateSubscribedPodcastsUseCase constructor.
     */
    public static UpdateSubscribedPodcastsUseCase newInstance(Scheduler scheduler,
            RemotePodcastRepository remotePodcastRepository, PodcastSource podcastSource,
            Settings settings) {
        return new UpdateSubscribedPodcastsUseCase(scheduler, remotePodcastRepository, podcastSource, settings);
    }
}
