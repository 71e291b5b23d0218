/*
 * Adapts ApplicationModule.provideNotificationManager to Dagger's Factory. Each get() asks
 * contextProvider for a Context and passes it to the module; the factory holds only the module and
 * the provider. create() builds the factory for the component, and the static method serves
 * generated code that already has both arguments.
 */
package com.sylenia.android.di;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies a NotificationManagerCompat for the context. Unscoped: each call builds a new one.
 */
public final class ApplicationModule_ProvideNotificationManagerFactory
    implements Factory<NotificationManagerCompat> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideNotificationManagerFactory(ApplicationModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public NotificationManagerCompat get() {
    return provideNotificationManager(module, contextProvider.get());
  }

  public static ApplicationModule_ProvideNotificationManagerFactory create(ApplicationModule module,
      Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideNotificationManagerFactory(module, contextProvider);
  }

  public static NotificationManagerCompat provideNotificationManager(ApplicationModule instance,
      Context context) {
    // The Context is resolved before the module runs, and a null result from the module becomes a
    // NullPointerException instead of an injected null.
    return Preconditions.checkNotNullFromProvides(instance.provideNotificationManager(context));
  }
}
