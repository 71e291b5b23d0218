/*
 * Wires StorageHelper for injection. get() resolves the context provider each time and passes the
 * context to newInstance(); create() builds the factory from that one provider.
 */
package com.sylenia.android.core.tools;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new StorageHelper on every get() call.
 */
public final class StorageHelper_Factory implements Factory<StorageHelper> {
  private final Provider<Context> contextProvider;

  public StorageHelper_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public StorageHelper get() {
    return newInstance(contextProvider.get());
  }

  public static StorageHelper_Factory create(Provider<Context> contextProvider) {
    return new StorageHelper_Factory(contextProvider);
  }

  public static StorageHelper newInstance(Context context) {
    return new StorageHelper(context);
  }
}
