/*
 * Fills HomeActivity's injected fields, including analyticsHelper, which is declared on
 * BaseActivity. The four providers are fixed at construction and each is resolved once per
 * injectMembers call. The inherited field is set through BaseActivity_MembersInjector's static
 * method, and each of HomeActivity's own fields through its own static method, which can also be
 * called alone with a ready value.
 */
package com.sylenia.android.clean.home;

import com.sylenia.android.analytics.AnalyticsHelper;
import com.sylenia.android.clean.common.BaseActivity_MembersInjector;
import com.sylenia.android.core.PodcastImportUseCase;
import com.sylenia.android.util.Settings;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects HomeActivity, including the analyticsHelper field inherited from BaseActivity.
 */
public final class HomeActivity_MembersInjector implements MembersInjector<HomeActivity> {
  /**
   * Supplies the field inherited from BaseActivity, not one declared on HomeActivity.
   */
  private final Provider<AnalyticsHelper> analyticsHelperProvider;

  private final Provider<PodcastImportUseCase> importUseCaseProvider;

  private final Provider<Settings> settingsProvider;

  private final Provider<HomeViewModel.Dependencies> viewModelDependenciesProvider;

  public HomeActivity_MembersInjector(Provider<AnalyticsHelper> analyticsHelperProvider,
      Provider<PodcastImportUseCase> importUseCaseProvider, Provider<Settings> settingsProvider,
      Provider<HomeViewModel.Dependencies> viewModelDependenciesProvider) {
    this.analyticsHelperProvider = analyticsHelperProvider;
    this.importUseCaseProvider = importUseCaseProvider;
    this.settingsProvider = settingsProvider;
    this.viewModelDependenciesProvider = viewModelDependenciesProvider;
  }

  public static MembersInjector<HomeActivity> create(
      Provider<AnalyticsHelper> analyticsHelperProvider,
      Provider<PodcastImportUseCase> importUseCaseProvider, Provider<Settings> settingsProvider,
      Provider<HomeViewModel.Dependencies> viewModelDependenciesProvider) {
    return new HomeActivity_MembersInjector(analyticsHelperProvider, importUseCaseProvider, settingsProvider, viewModelDependenciesProvider);
  }

  @Override
  public void injectMembers(HomeActivity instance) {
    // The base-class field is set first, then importUseCase, settings and viewModelDependencies,
    // each resolved from its provider at this moment.
    BaseActivity_MembersInjector.injectAnalyticsHelper(instance, analyticsHelperProvider.get());
    injectImportUseCase(instance, importUseCaseProvider.get());
    injectSettings(instance, settingsProvider.get());
    injectViewModelDependencies(instance, viewModelDependenciesProvider.get());
  }

  public static void injectImportUseCase(HomeActivity instance,
      PodcastImportUseCase importUseCase) {
    instance.importUseCase = importUseCase;
  }

  public static void injectSettings(HomeActivity instance, Settings settings) {
    instance.settings = settings;
  }

  public static void injectViewModelDependencies(HomeActivity instance,
      HomeViewModel.Dependencies viewModelDependencies) {
    instance.viewModelDependencies = viewModelDependencies;
  }
}
