/*
 * Wires MediaMetadataMapper to an ImageHelperInterface taken from its provider when get() runs.
 * The static newInstance skips the provider and takes an image helper directly, and create wraps a
 * provider in a new factory.
 */
package com.sylenia.android.clean.home.playback.mapper;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new MediaMetadataMapper on every get() call.
 */
public final class MediaMetadataMapper_Factory implements Factory<MediaMetadataMapper> {
  private final Provider<ImageHelperInterface> imageHelperProvider;

  public MediaMetadataMapper_Factory(Provider<ImageHelperInterface> imageHelperProvider) {
    this.imageHelperProvider = imageHelperProvider;
  }

  @Override
  public MediaMetadataMapper get() {
    return newInstance(imageHelperProvider.get());
  }

  public static MediaMetadataMapper_Factory create(
      Provider<ImageHelperInterface> imageHelperProvider) {
    return new MediaMetadataMapper_Factory(imageHelperProvider);
  }

  public static MediaMetadataMapper newInstance(ImageHelperInterface imageHelper) {
    return new MediaMetadataMapper(imageHelper);
  }
}
