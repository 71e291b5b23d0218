/*
 * Gives OnboardingActivity its Settings. injectMembers resolves the held provider on every call
 * and hands the value to the static injectSettings, which writes the field directly and also
 * accepts a Settings already at hand.
 */
package com.sylenia.android.clean.home.onboarding;

import com.sylenia.android.util.Settings;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the settings field of OnboardingActivity.
 */
public final class OnboardingActivity_MembersInjector
    implements MembersInjector<OnboardingActivity> {
  private final Provider<Settings> settingsProvider;

  public OnboardingActivity_MembersInjector(Provider<Settings> settingsProvider) {
    this.settingsProvider = settingsProvider;
  }

  public static MembersInjector<OnboardingActivity> create(Provider<Settings> settingsProvider) {
    return new OnboardingActivity_MembersInjector(settingsProvider);
  }

  @Override
  public void injectMembers(OnboardingActivity instance) {
    injectSettings(instance, settingsProvider.get());
  }

  public static void injectSettings(OnboardingActivity instance, Settings settings) {
    instance.settings = settings;
  }
}
