/*
 * Supplies FeedConverter instances through one factory object created by a holder class, while
 * each get() still builds a new FeedConverter.
 */
package com.sylenia.android.feeds.xml;

import dagger.internal.Factory;

public final class FeedConverter_Factory implements Factory<FeedConverter> {
  @Override
  public FeedConverter get() {
    return newInstance();
  }

  public static FeedConverter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static FeedConverter newInstance() {
    return new FeedConverter();
  }

  /**
   * The holder class is initialised on the first create() call, so the single factory instance is
   * built then, exactly once.
   */
  private static final class InstanceHolder {
    private static final FeedConverter_Factory INSTANCE = new FeedConverter_Factory();
  }
}
