/*
 * Creates PodcastUseCase objects from eight providers: a ProcastApiClient, a PlaylistEditor, an
 * EpisodeSource, an EpisodeEditor, a PodcastEditor, Settings, a PlayStateRepository and a
 * Scheduler. The constructor and the static create() only store those providers in final fields,
 * and no dependency is resolved until get(). get() then asks each provider for a value and passes
 * all eight, unchanged, to newInstance, the one place that calls the PodcastUseCase constructor.
 */
package com.sylenia.android.core;

import com.sylenia.android.data.repository.PlayStateRepository;
import com.sylenia.android.domain.EpisodeEditor;
import com.sylenia.android.domain.EpisodeSource;
import com.sylenia.android.domain.PlaylistEditor;
import com.sylenia.android.domain.PodcastEditor;
import com.sylenia.android.network.ProcastApiClient;
import com.sylenia.android.util.Settings;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

public final class PodcastUseCase_Factory implements Factory<PodcastUseCase> {
    private final javax.inject.Provider<ProcastApiClient> procastApiClientProvider;

    private final javax.inject.Provider<PlaylistEditor> playlistEditorProvider;

    private final javax.inject.Provider<EpisodeSource> episodeSourceProvider;

    private final javax.inject.Provider<EpisodeEditor> episodeEditorProvider;

    private final javax.inject.Provider<PodcastEditor> podcastEditorProvider;

    private final javax.inject.Provider<Settings> settingsProvider;

    private final javax.inject.Provider<PlayStateRepository> playStateRepositoryProvider;

    /**
     * The Scheduler comes last here, while the AutoDownload, EpisodesUpdated and PodcastUpdate
     * factories in this package take it first. Positional edits copied from those factories would
     * therefore put it in the wrong place.
     */
    private final javax.inject.Provider<Scheduler> schedulerProvider;

    public PodcastUseCase_Factory(javax.inject.Provider<ProcastApiClient> procastApiClientProvider,
            javax.inject.Provider<PlaylistEditor> playlistEditorProvider,
            javax.inject.Provider<EpisodeSource> episodeSourceProvider,
            javax.inject.Provider<EpisodeEditor> episodeEditorProvider,
            javax.inject.Provider<PodcastEditor> podcastEditorProvider,
            javax.inject.Provider<Settings> settingsProvider,
            javax.inject.Provider<PlayStateRepository> playStateRepositoryProvider,
            javax.inject.Provider<Scheduler> schedulerProvider) {
        this.procastApiClientProvider = procastApiClientProvider;
        this.playlistEditorProvider = playlistEditorProvider;
        this.episodeSourceProvider = episodeSourceProvider;
        this.episodeEditorProvider = episodeEditorProvider;
        this.podcastEditorProvider = podcastEditorProvider;
        this.settingsProvider = settingsProvider;
        this.playStateRepositoryProvider = playStateRepositoryProvider;
        this.schedulerProvider = schedulerProvider;
    }

    @Override
    public PodcastUseCase get() {
        // The eight values are fetched left to right in the listed order, once per call. Nothing
        // is stored on the factory, so every call returns a separate PodcastUseCase. Each one gets
        // whatever the providers hand out at that moment, such as a different Settings object if
        // its provider returns a new one.
        return newInstance(procastApiClientProvider.get(), playlistEditorProvider.get(), episodeSourceProvider.get(), episodeEditorProvider.get(), podcastEditorProvider.get(), settingsProvider.get(), playStateRepositoryProvider.get(), schedulerProvider.get());
    }

    public static PodcastUseCase_Factory create(
            javax.inject.Provider<ProcastApiClient> procastApiClientProvider,
            javax.inject.Provider<PlaylistEditor> playlistEditorProvider,
            javax.inject.Provider<EpisodeSource> episodeSourceProvider,
            javax.inject.Provider<EpisodeEditor> episodeEditorProvider,
            javax.inject.Provider<PodcastEditor> podcastEditorProvider,
            javax.inject.Provider<Settings> settingsProvider,
            javax.inject.Provider<PlayStateRepository> playStateRepositoryProvider,
            javax.inject.Provider<Scheduler> schedulerProvider) {
        return new PodcastUseCase_Factory(procastApiClientProvider, playlistEditorProvider, episodeSourceProvider, episodeEditorProvider, podcastEditorProvider, settingsProvider, playStateRepositoryProvider, schedulerProvider);
    }

    /**
     * This static method lets a caller that already holds all eight dependencies skip the
     * providers. The argument order has to match the PodcastUseCase constructor exactly.
     */
    public static PodcastUseCase newInstance(ProcastApiClient procastApiClient,
            PlaylistEditor playlistEditor, EpisodeSource episodeSource,
            EpisodeEditor episodeEditor, PodcastEditor podcastEditor, Settings settings,
            PlayStateRepository playStateRepository, Scheduler scheduler) {
        return new PodcastUseCase(procastApiClient, playlistEditor, episodeSource, episodeEditor, podcastEditor, settings, playStateRepository, scheduler);
    }
}
