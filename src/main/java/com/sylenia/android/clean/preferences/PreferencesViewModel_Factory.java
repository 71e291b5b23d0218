/*
 * Creates a PreferencesViewModel from a provider of its Dependencies. get() pulls one Dependencies
 * per call, and newInstance passes it to the view model constructor, so each get() returns a new
 * view model. The provider can be a PreferencesViewModel_Dependencies_Factory, whose get()
 * likewise builds one new object per call.
 */
package com.sylenia.android.clean.preferences;

import dagger.internal.Factory;

public final class PreferencesViewModel_Factory implements Factory<PreferencesViewModel> {
    private final javax.inject.Provider<PreferencesViewModel.Dependencies> dependenciesProvider;

    public PreferencesViewModel_Factory(
            javax.inject.Provider<PreferencesViewModel.Dependencies> dependenciesProvider
            ) {
        this.dependenciesProvider = dependenciesProvider;
    }

    @Override
    public PreferencesViewModel get() {
        return newInstance(dependenciesProvider.get());
    }

    public static PreferencesViewModel_Factory create(
            javax.inject.Provider<PreferencesViewModel.Dependencies> dependenciesProvider
            ) {
        return new PreferencesViewModel_Factory(dependenciesProvider);
    }

    public static PreferencesViewModel newInstance(PreferencesViewModel.Dependencies dependencies) {
        return new PreferencesViewModel(dependencies);
    }
}
