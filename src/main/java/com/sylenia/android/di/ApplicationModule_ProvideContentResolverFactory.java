/*
 * Provides a ContentResolver. get() obtains a Context from contextProvider and passes it to
 * ApplicationModule.provideContentResolver, throwing a NullPointerException if the module yields
 * null. Both the Context and the resolver are fetched again on every get().
 */
package com.sylenia.android.di;

import android.content.ContentResolver;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideContentResolverFactory implements Factory<ContentResolver> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideContentResolverFactory(ApplicationModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ContentResolver get() {
    // The Context is resolved first, so a failure in the Context binding surfaces here before the
    // module is ever called.
    return provideContentResolver(module, contextProvider.get());
  }

  public static ApplicationModule_ProvideContentResolverFactory create(ApplicationModule module,
      Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideContentResolverFactory(module, contextProvider);
  }

  public static ContentResolver provideContentResolver(ApplicationModule instance,
      Context context) {
    return Preconditions.checkNotNull(
        instance.provideContentResolver(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
