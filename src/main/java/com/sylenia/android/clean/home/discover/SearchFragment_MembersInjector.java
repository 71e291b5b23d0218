/*
 * Injects a SearchFragment with a SearchViewModel and an AnalyticsHelper, each pulled from its own
 * Provider when injectMembers runs. The viewModel field is set first and analyticsHelper second.
 * Both setters are public and static, so they can be called without an injector.
 */
package com.sylenia.android.clean.home.discover;

import com.sylenia.android.analytics.AnalyticsHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchFragment_MembersInjector implements MembersInjector<SearchFragment> {
  private final Provider<SearchViewModel> viewModelProvider;

  private final Provider<AnalyticsHelper> analyticsHelperProvider;

  public SearchFragment_MembersInjector(Provider<SearchViewModel> viewModelProvider,
      Provider<AnalyticsHelper> analyticsHelperProvider) {
    this.viewModelProvider = viewModelProvider;
    this.analyticsHelperProvider = analyticsHelperProvider;
  }

  public static MembersInjector<SearchFragment> create(
      Provider<SearchViewModel> viewModelProvider,
      Provider<AnalyticsHelper> analyticsHelperProvider) {
    return new SearchFragment_MembersInjector(viewModelProvider, analyticsHelperProvider);
  }

  @Override
  public void injectMembers(SearchFragment instance) {
    // If the second provider throws, viewModel is already set while analyticsHelper stays unset,
    // because the two writes happen in this order.
    injectViewModel(instance, viewModelProvider.get());
    injectAnalyticsHelper(instance, analyticsHelperProvider.get());
  }

  public static void injectViewModel(SearchFragment instance, SearchViewModel viewModel) {
    instance.viewModel = viewModel;
  }

  public static void injectAnalyticsHelper(SearchFragment instance,
      AnalyticsHelper analyticsHelper) {
    instance.analyticsHelper = analyticsHelper;
  }
}
