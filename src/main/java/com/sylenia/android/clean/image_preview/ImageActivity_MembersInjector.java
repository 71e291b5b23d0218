/*
 * Fills ImageActivity's two injected fields. The analytics helper is written by the base class's
 * injector, and the RequestManager by this class's injectGlide. Each injectMembers call pulls one
 * value from each provider.
 */
package com.sylenia.android.clean.image_preview;

import com.bumptech.glide.RequestManager;
import com.sylenia.android.analytics.AnalyticsHelper;
import com.sylenia.android.clean.common.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects ImageActivity, including the analyticsHelper field inherited from BaseActivity.
 */
public final class ImageActivity_MembersInjector implements MembersInjector<ImageActivity> {
  private final Provider<AnalyticsHelper> analyticsHelperProvider;

  private final Provider<RequestManager> glideProvider;

  public ImageActivity_MembersInjector(Provider<AnalyticsHelper> analyticsHelperProvider,
      Provider<RequestManager> glideProvider) {
    this.analyticsHelperProvider = analyticsHelperProvider;
    this.glideProvider = glideProvider;
  }

  public static MembersInjector<ImageActivity> create(
      Provider<AnalyticsHelper> analyticsHelperProvider, Provider<RequestManager> glideProvider) {
    return new ImageActivity_MembersInjector(analyticsHelperProvider, glideProvider);
  }

  @Override
  public void injectMembers(ImageActivity instance) {
    // The base-class field is set first; nothing in this code makes the order matter.
    BaseActivity_MembersInjector.injectAnalyticsHelper(instance, analyticsHelperProvider.get());
    injectGlide(instance, glideProvider.get());
  }

  public static void injectGlide(ImageActivity instance, RequestManager glide) {
    instance.glide = glide;
  }
}
