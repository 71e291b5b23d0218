/*
 * Builds PodcastImportUseCase objects from six providers: a Context, a Scheduler, a PodcastSource,
 * a PodcastEditor, a RemotePodcastRepository and an EpisodeEditor. Constructing the factory only
 * records the providers. Each get() call pulls a fresh value from all six and passes them through
 * newInstance to the use case constructor. create() does the same thing as the public constructor,
 * and neither checks its arguments.
 */
package com.sylenia.android.core;

import android.content.Context;

import com.sylenia.android.data.repository.RemotePodcastRepository;
import com.sylenia.android.domain.EpisodeEditor;
import com.sylenia.android.domain.PodcastEditor;
import com.sylenia.android.domain.PodcastSource;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

public final class PodcastImportUseCase_Factory implements Factory<PodcastImportUseCase> {
    private final javax.inject.Provider<Context> appContextProvider;

    private final javax.inject.Provider<Scheduler> schedulerProvider;

    private final javax.inject.Provider<PodcastSource> podcastSourceProvider;

    private final javax.inject.Provider<PodcastEditor> podcastEditorProvider;

    private final javax.inject.Provider<RemotePodcastRepository> remotePodcastRepositoryProvider;

    private final javax.inject.Provider<EpisodeEditor> episodeEditorProvider;

    public PodcastImportUseCase_Factory(javax.inject.Provider<Context> appContextProvider,
            javax.inject.Provider<Scheduler> schedulerProvider,
            javax.inject.Provider<PodcastSource> podcastSourceProvider,
            javax.inject.Provider<PodcastEditor> podcastEditorProvider,
            javax.inject.Provider<RemotePodcastRepository> remotePodcastRepositoryProvider,
            javax.inject.Provider<EpisodeEditor> episodeEditorProvider) {
        // The fields are final and set once here, so a factory resolves through the same six
        // providers for its whole lifetime.
        this.appContextProvider = appContextProvider;
        this.schedulerProvider = schedulerProvider;
        this.podcastSourceProvider = podcastSourceProvider;
        this.podcastEditorProvider = podcastEditorProvider;
        this.remotePodcastRepositoryProvider = remotePodcastRepositoryProvider;
        this.episodeEditorProvider = episodeEditorProvider;
    }

    @Override
    public PodcastImportUseCase get() {
        // The six values are requested left to right: context, scheduler, source, podcast editor,
        // remote repository, episode editor. If a provider throws, the call stops before any use
        // case is built, and nothing is cached between calls.
        return newInstance(appContextProvider.get(), schedulerProvider.get(), podcastSourceProvider.get(), podcastEditorProvider.get(), remotePodcastRepositoryProvider.get(), episodeEditorProvider.get());
    }

    public static PodcastImportUseCase_Factory create(
            javax.inject.Provider<Context> appContextProvider,
            javax.inject.Provider<Scheduler> schedulerProvider,
            javax.inject.Provider<PodcastSource> podcastSourceProvider,
            javax.inject.Provider<PodcastEditor> podcastEditorProvider,
            javax.inject.Provider<RemotePodcastRepository> remotePodcastRepositoryProvider,
            javax.inject.Provider<EpisodeEditor> episodeEditorProvider) {
        return new PodcastImportUseCase_Factory(appContextProvider, schedulerProvider, podcastSourceProvider, podcastEditorProvider, remotePodcastRepositoryProvider, episodeEditorProvider);
    }

    /**
     * Direct construction path that bypasses the providers. Its argument order must stay aligned
     * with the PodcastImportUseCase constructor and with get().
     */
    public static PodcastImportUseCase newInstance(Context appContext, Scheduler scheduler,
            PodcastSource podcastSource, PodcastEditor podcastEditor,
            RemotePodcastRepository remotePodcastRepository, EpisodeEditor episodeEditor) {
        return new PodcastImportUseCase(appContext, scheduler, podcastSource, podcastEditor, remotePodcastRepository, episodeEditor);
    }
}
