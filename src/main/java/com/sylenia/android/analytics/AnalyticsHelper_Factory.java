/*
 * Supplies AnalyticsHelper instances to Dagger: get pulls a Context from the stored provider on
 * every call and passes it to newInstance, which runs the constructor, so each call builds a new
 * helper.
 */
package com.sylenia.android.analytics;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AnalyticsHelper_Factory implements Factory<AnalyticsHelper> {
  private final Provider<Context> contextProvider;

  public AnalyticsHelper_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AnalyticsHelper get() {
    return newInstance(contextProvider.get());
  }

  public static AnalyticsHelper_Factory create(Provider<Context> contextProvider) {
    return new AnalyticsHelper_Factory(contextProvider);
  }

  public static AnalyticsHelper newInstance(Context context) {
    return new AnalyticsHelper(context);
  }
}
