/*
 * Produces the Room Migration through DatabaseModule.provideMigration9to10, which takes a Settings
 * object; get() resolves Settings from its provider and passes it along with the module.
 */
package com.sylenia.android.di.modules;

import androidx.room.migration.Migration;

import com.sylenia.android.util.Settings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideMigration9to10Factory implements Factory<Migration> {
  private final DatabaseModule module;

  /**
   * Asked on each get(), so creating this factory does not yet require Settings.
   */
  private final Provider<Settings> settingsProvider;

  public DatabaseModule_ProvideMigration9to10Factory(DatabaseModule module,
      Provider<Settings> settingsProvider) {
    this.module = module;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public Migration get() {
    return provideMigration9to10(module, settingsProvider.get());
  }

  public static DatabaseModule_ProvideMigration9to10Factory create(DatabaseModule module,
      Provider<Settings> settingsProvider) {
    return new DatabaseModule_ProvideMigration9to10Factory(module, settingsProvider);
  }

  /**
   * This Migration is the type the AppDatabase factory's migration provider expects.
   */
  public static Migration provideMigration9to10(DatabaseModule instance, Settings settings) {
    return Preconditions.checkNotNull(instance.provideMigration9to10(settings), "Cannot return null from a non-@Nullable @Provides method");
  }
}
