/*
 * Supplies ChapterListJsonMapper. get() takes the Gson from its provider and passes it to
 * newInstance(), which wraps it in a new mapper. The factory holds only the provider, so which
 * Gson arrives is decided by whoever calls create().
 */
package com.sylenia.android.data.model;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds ChapterListJsonMapper around the Gson the provider returns (the chapter Gson in the
 * component).
 */
public final class ChapterListJsonMapper_Factory implements Factory<ChapterListJsonMapper> {
  private final Provider<Gson> gsonProvider;

  public ChapterListJsonMapper_Factory(Provider<Gson> gsonProvider) {
    this.gsonProvider = gsonProvider;
  }

  @Override
  public ChapterListJsonMapper get() {
    return newInstance(gsonProvider.get());
  }

  public static ChapterListJsonMapper_Factory create(Provider<Gson> gsonProvider) {
    return new ChapterListJsonMapper_Factory(gsonProvider);
  }

  public static ChapterListJsonMapper newInstance(Gson gson) {
    return new ChapterListJsonMapper(gson);
  }
}
