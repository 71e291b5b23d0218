/*
 * Provides a Room Migration built from Settings. get() resolves Settings and passes it to
 * ApplicationModule.provideMigration9to10, then returns that result once it passes Dagger's
 * non-null check.
 */
package com.sylenia.android.di;

import androidx.room.migration.Migration;

import com.sylenia.android.util.Settings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideMigration9to10Factory implements Factory<Migration> {
  private final ApplicationModule module;

  private final Provider<Settings> settingsProvider;

  public ApplicationModule_ProvideMigration9to10Factory(ApplicationModule module,
      Provider<Settings> settingsProvider) {
    this.module = module;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public Migration get() {
    // Settings is resolved before the module method runs, so a failure getting Settings means no
    // Migration is created. A null Migration throws through Dagger's check.
    return provideMigration9to10(module, settingsProvider.get());
  }

  public static ApplicationModule_ProvideMigration9to10Factory create(ApplicationModule module,
      Provider<Settings> settingsProvider) {
    return new ApplicationModule_ProvideMigration9to10Factory(module, settingsProvider);
  }

  public static Migration provideMigration9to10(ApplicationModule instance, Settings settings) {
    return Preconditions.checkNotNullFromProvides(instance.provideMigration9to10(settings));
  }
}
