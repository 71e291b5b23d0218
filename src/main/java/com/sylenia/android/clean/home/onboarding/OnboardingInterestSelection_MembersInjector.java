/*
 * Writes an OnboardingInterestSelectionPresenter into the presenter field of
 * OnboardingInterestSelection. The provider is kept from construction and asked for a presenter on
 * every injectMembers call. Whether two injections share one presenter therefore depends only on
 * the provider.
 */
package com.sylenia.android.clean.home.onboarding;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the presenter of the onboarding interest selection.
 */
public final class OnboardingInterestSelection_MembersInjector
    implements MembersInjector<OnboardingInterestSelection> {
  private final Provider<OnboardingInterestSelectionPresenter> presenterProvider;

  public OnboardingInterestSelection_MembersInjector(
      Provider<OnboardingInterestSelectionPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<OnboardingInterestSelection> create(
      Provider<OnboardingInterestSelectionPresenter> presenterProvider) {
    return new OnboardingInterestSelection_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(OnboardingInterestSelection instance) {
    // Injecting the same instance twice replaces the earlier presenter.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(OnboardingInterestSelection instance,
      OnboardingInterestSelectionPresenter presenter) {
    instance.presenter = presenter;
  }
}
