/*
 * Produces DownloadFinishedToastUseCase objects from providers of a Context, a DownloadRepository,
 * an EpisodeRepository and a StringProvider. The constructor and create() only keep the four
 * providers. get() asks each for a value and passes them to newInstance, the sole caller of the
 * use case constructor. The parameter order across the constructor, create(), get() and
 * newInstance must stay the same as in the DownloadFinishedToastUseCase constructor.
 */
package com.sylenia.android.core;

import android.content.Context;

import com.sylenia.android.clean.common.util.StringProvider;
import com.sylenia.android.data.repository.DownloadRepository;
import com.sylenia.android.data.repository.EpisodeRepository;

import dagger.internal.Factory;

public final class DownloadFinishedToastUseCase_Factory implements Factory<DownloadFinishedToastUseCase> {
    private final javax.inject.Provider<Context> appContextProvider;

    private final javax.inject.Provider<DownloadRepository> downloadRepositoryProvider;

    private final javax.inject.Provider<EpisodeRepository> episodeRepositoryProvider;

    /**
     * Despite the name, this is a javax.inject.Provider, and its get() yields the StringProvider
     * passed on to the use case.
     */
    private final javax.inject.Provider<StringProvider> stringProvider;

    public DownloadFinishedToastUseCase_Factory(
            javax.inject.Provider<Context> appContextProvider,
            javax.inject.Provider<DownloadRepository> downloadRepositoryProvider,
            javax.inject.Provider<EpisodeRepository> episodeRepositoryProvider,
            javax.inject.Provider<StringProvider> stringProvider) {
        this.appContextProvider = appContextProvider;
        this.downloadRepositoryProvider = downloadRepositoryProvider;
        this.episodeRepositoryProvider = episodeRepositoryProvider;
        this.stringProvider = stringProvider;
    }

    @Override
    public DownloadFinishedToastUseCase get() {
        // No result is cached, so repeated calls return distinct use cases, each built from
        // whatever the providers return at that moment.
        return newInstance(appContextProvider.get(), downloadRepositoryProvider.get(), episodeRepositoryProvider.get(), stringProvider.get());
    }

    public static DownloadFinishedToastUseCase_Factory create(
            javax.inject.Provider<Context> appContextProvider,
            javax.inject.Provider<DownloadRepository> downloadRepositoryProvider,
            javax.inject.Provider<EpisodeRepository> episodeRepositoryProvider,
            javax.inject.Provider<StringProvider> stringProvider) {
        return new DownloadFinishedToastUseCase_Factory(appContextProvider, downloadRepositoryProvider, episodeRepositoryProvider, stringProvider);
    }

    public static DownloadFinishedToastUseCase newInstance(Context appContext,
            DownloadRepository downloadRepository, EpisodeRepository episodeRepository,
            StringProvider stringProvider) {
        return new DownloadFinishedToastUseCase(appContext, downloadRepository, episodeRepository, stringProvider);
    }
}
