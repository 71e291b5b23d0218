/*
 * Fills ChapterFragment's two injected fields from Dagger providers. injectMembers pulls one value
 * from each provider on every call and passes it to a static setter, which writes the fragment's
 * field directly. The static setters can also be called on their own with values built elsewhere.
 */
package com.sylenia.android.clean.home.playback;

import com.bumptech.glide.RequestManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the view-model factory and the image RequestManager of ChapterFragment.
 */
public final class ChapterFragment_MembersInjector implements MembersInjector<ChapterFragment> {
  private final Provider<ChapterViewModel.Factory> viewModelFactoryProvider;

  private final Provider<RequestManager> requestManagerProvider;

  public ChapterFragment_MembersInjector(
      Provider<ChapterViewModel.Factory> viewModelFactoryProvider,
      Provider<RequestManager> requestManagerProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.requestManagerProvider = requestManagerProvider;
  }

  public static MembersInjector<ChapterFragment> create(
      Provider<ChapterViewModel.Factory> viewModelFactoryProvider,
      Provider<RequestManager> requestManagerProvider) {
    return new ChapterFragment_MembersInjector(viewModelFactoryProvider, requestManagerProvider);
  }

  @Override
  public void injectMembers(ChapterFragment instance) {
    // Each call asks the providers afresh, so whether two fragments share a factory or
    // RequestManager depends on how those providers are scoped.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectRequestManager(instance, requestManagerProvider.get());
  }

  public static void injectViewModelFactory(ChapterFragment instance,
      ChapterViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectRequestManager(ChapterFragment instance, RequestManager requestManager) {
    instance.requestManager = requestManager;
  }
}
