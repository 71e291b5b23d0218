/*
 * Adapts NetworkModule.provideGsonChapter to Dagger's Factory. It needs no inputs: get() simply
 * asks the module, which delegates to GsonHelper.createChapterGsonInstance().
 */
package com.sylenia.android.di.modules;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the Gson used for chapter lists. Unscoped: each get() builds a new instance.
 */
public final class NetworkModule_ProvideGsonChapterFactory implements Factory<Gson> {
  private final NetworkModule module;

  public NetworkModule_ProvideGsonChapterFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    return provideGsonChapter(module);
  }

  public static NetworkModule_ProvideGsonChapterFactory create(NetworkModule module) {
    return new NetworkModule_ProvideGsonChapterFactory(module);
  }

  public static Gson provideGsonChapter(NetworkModule instance) {
    // A null from the module becomes a NullPointerException here rather than an injected null.
    return Preconditions.checkNotNullFromProvides(instance.provideGsonChapter());
  }
}
