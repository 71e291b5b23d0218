/*
 * Fills the analyticsHelper field of a BaseActivity for Dagger: injectMembers asks the stored
 * provider for a helper and hands it to the static injectAnalyticsHelper, which writes the field
 * directly.
 */
package com.sylenia.android.clean.common;

import com.sylenia.android.analytics.AnalyticsHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final Provider<AnalyticsHelper> analyticsHelperProvider;

  public BaseActivity_MembersInjector(Provider<AnalyticsHelper> analyticsHelperProvider) {
    this.analyticsHelperProvider = analyticsHelperProvider;
  }

  public static MembersInjector<BaseActivity> create(
      Provider<AnalyticsHelper> analyticsHelperProvider) {
    return new BaseActivity_MembersInjector(analyticsHelperProvider);
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    injectAnalyticsHelper(instance, analyticsHelperProvider.get());
  }

  public static void injectAnalyticsHelper(BaseActivity instance,
      AnalyticsHelper analyticsHelper) {
    // A direct field write, so the field must be visible within this package; it overwrites any
    // value already set.
    instance.analyticsHelper = analyticsHelper;
  }
}
