/*
 * Builds PreferencesViewModel.Dependencies from three providers: a Context, a DatabaseUseCase and
 * a StringProvider. get() draws one value from each provider and passes them to newInstance, which
 * calls the Dependencies constructor with the values in that same order. create() is a static
 * shortcut for the constructor. The factory holds only providers and keeps no built object, so
 * every get() yields a new Dependencies.
 */
package com.sylenia.android.clean.preferences;

import android.content.Context;

import com.sylenia.android.clean.common.util.StringProvider;
import com.sylenia.android.core.DatabaseUseCase;

import dagger.internal.Factory;

public final class PreferencesViewModel_Dependencies_Factory implements Factory<PreferencesViewModel.Dependencies> {
    private final javax.inject.Provider<Context> applicationContextProvider;

    private final javax.inject.Provider<DatabaseUseCase> databaseUseCaseProvider;

    private final javax.inject.Provider<StringProvider> stringProvider;

    public PreferencesViewModel_Dependencies_Factory(
            javax.inject.Provider<Context> applicationContextProvider,
            javax.inject.Provider<DatabaseUseCase> databaseUseCaseProvider,
            javax.inject.Provider<StringProvider> stringProvider
            ) {
        this.applicationContextProvider = applicationContextProvider;
        this.databaseUseCaseProvider = databaseUseCaseProvider;
        this.stringProvider = stringProvider;
    }

    @Override
    public PreferencesViewModel.Dependencies get() {
        // Providers are read in constructor-parameter order. A null provider passed to the
        // constructor is not rejected there and only surfaces here as a NullPointerException.
        return newInstance(applicationContextProvider.get(), databaseUseCaseProvider.get(), stringProvider.get());
    }

    public static PreferencesViewModel_Dependencies_Factory create(
            javax.inject.Provider<Context> applicationContextProvider,
            javax.inject.Provider<DatabaseUseCase> databaseUseCaseProvider,
            javax.inject.Provider<StringProvider> stringProvider
            ) {
        return new PreferencesViewModel_Dependencies_Factory(applicationContextProvider, databaseUseCaseProvider, stringProvider);
    }

    /**
     * Lets a caller that already holds the three values skip the providers.
     */
    public static PreferencesViewModel.Dependencies newInstance(Context applicationContext,
            DatabaseUseCase databaseUseCase, StringProvider stringProvider) {
        return new PreferencesViewModel.Dependencies(applicationContext, databaseUseCase, stringProvider);
    }
}
