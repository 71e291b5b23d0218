/*
 * Supplies FileOperator for injection. get() takes the context from its provider and hands it to
 * newInstance(), which wraps it in a FileOperator; create() builds the factory from that provider.
 */
package com.sylenia.android.data.repository;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new FileOperator on every get() call.
 */
public final class FileOperator_Factory implements Factory<FileOperator> {
  private final Provider<Context> contextProvider;

  public FileOperator_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public FileOperator get() {
    return newInstance(contextProvider.get());
  }

  public static FileOperator_Factory create(Provider<Context> contextProvider) {
    return new FileOperator_Factory(contextProvider);
  }

  public static FileOperator newInstance(Context context) {
    return new FileOperator(context);
  }
}
