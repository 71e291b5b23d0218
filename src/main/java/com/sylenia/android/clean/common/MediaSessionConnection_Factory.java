/*
 * Builds MediaSessionConnection objects for Dagger from two providers, one for a Context and one
 * for the ComponentName of a service. get reads both providers and passes the results to
 * newInstance in the order context then component, matching the constructor.
 */
package com.sylenia.android.clean.common;

import android.content.ComponentName;
import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MediaSessionConnection_Factory implements Factory<MediaSessionConnection> {
  private final Provider<Context> contextProvider;

  private final Provider<ComponentName> serviceComponentProvider;

  public MediaSessionConnection_Factory(Provider<Context> contextProvider,
      Provider<ComponentName> serviceComponentProvider) {
    this.contextProvider = contextProvider;
    this.serviceComponentProvider = serviceComponentProvider;
  }

  @Override
  public MediaSessionConnection get() {
    // Both providers are read again on every get, so each call yields a separate connection
    // object.
    return newInstance(contextProvider.get(), serviceComponentProvider.get());
  }

  public static MediaSessionConnection_Factory create(Provider<Context> contextProvider,
      Provider<ComponentName> serviceComponentProvider) {
    return new MediaSessionConnection_Factory(contextProvider, serviceComponentProvider);
  }

  public static MediaSessionConnection newInstance(Context context,
      ComponentName serviceComponent) {
    return new MediaSessionConnection(context, serviceComponent);
  }
}
