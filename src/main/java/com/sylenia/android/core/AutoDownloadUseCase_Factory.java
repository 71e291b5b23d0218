/*
 * Assembles an AutoDownloadUseCase from four providers: a Scheduler, a PodcastSource, an
 * EpisodeRepository and an EpisodeEditor. The constructor only stores the providers, and nothing
 * is fetched until get(), which reads each provider once and forwards the values to newInstance.
 * newInstance is the single place that calls the AutoDownloadUseCase constructor, so a change to
 * that constructor's parameters must be mirrored there, in get(), and in both the constructor and
 * create() of this factory.
 */
package com.sylenia.android.core;

import com.sylenia.android.data.repository.EpisodeRepository;
import com.sylenia.android.domain.EpisodeEditor;
import com.sylenia.android.domain.PodcastSource;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

public final class AutoDownloadUseCase_Factory implements Factory<AutoDownloadUseCase> {
    private final javax.inject.Provider<Scheduler> schedulerProvider;

    private final javax.inject.Provider<PodcastSource> podcastSourceProvider;

    private final javax.inject.Provider<EpisodeRepository> episodeRepositoryProvider;

    private final javax.inject.Provider<EpisodeEditor> episodeEditorProvider;

    public AutoDownloadUseCase_Factory(javax.inject.Provider<Scheduler> schedulerProvider,
            javax.inject.Provider<PodcastSource> podcastSourceProvider,
            javax.inject.Provider<EpisodeRepository> episodeRepositoryProvider,
            javax.inject.Provider<EpisodeEditor> episodeEditorProvider) {
        this.schedulerProvider = schedulerProvider;
        this.podcastSourceProvider = podcastSourceProvider;
        this.episodeRepositoryProvider = episodeRepositoryProvider;
        this.episodeEditorProvider = episodeEditorProvider;
    }

    @Override
    public AutoDownloadUseCase get() {
        // Values are fetched in the order scheduler, source, repository, editor on every call. No
        // result is cached here, so each get() builds a new use case.
        return newInstance(schedulerProvider.get(), podcastSourceProvider.get(), episodeRepositoryProvider.get(), episodeEditorProvider.get());
    }

    public static AutoDownloadUseCase_Factory create(
            javax.inject.Provider<Scheduler> schedulerProvider,
            javax.inject.Provider<PodcastSource> podcastSourceProvider,
            javax.inject.Provider<EpisodeRepository> episodeRepositoryProvider,
            javax.inject.Provider<EpisodeEditor> episodeEditorProvider) {
        return new AutoDownloadUseCase_Factory(schedulerProvider, podcastSourceProvider, episodeRepositoryProvider, episodeEditorProvider);
    }

    public static AutoDownloadUseCase newInstance(Scheduler scheduler,
            PodcastSource podcastSource, EpisodeRepository episodeRepository,
            EpisodeEditor episodeEditor) {
        return new AutoDownloadUseCase(scheduler, podcastSource, episodeRepository, episodeEditor);
    }
}
