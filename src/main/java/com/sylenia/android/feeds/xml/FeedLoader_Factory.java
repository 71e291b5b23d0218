/*
 * Produces FeedLoader objects for dependency injection from four providers: a Scheduler, an
 * OkHttpClient, a FeedConverter and an ITunesLoader. The constructor only stores the providers.
 * Each get() asks every provider for a value and hands the four results to newInstance, which
 * invokes the FeedLoader constructor with the arguments in that same order. create() is the static
 * way to build the factory, and newInstance lets callers that already hold the four dependencies
 * skip the providers.
 */
package com.sylenia.android.feeds.xml;

import com.sylenia.android.feeds.itunes.ITunesLoader;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class FeedLoader_Factory implements Factory<FeedLoader> {
  private final Provider<Scheduler> schedulerProvider;

  private final Provider<OkHttpClient> okHttpProvider;

  private final Provider<FeedConverter> feedConverterProvider;

  private final Provider<ITunesLoader> iTunesLoaderProvider;

  public FeedLoader_Factory(Provider<Scheduler> schedulerProvider,
      Provider<OkHttpClient> okHttpProvider, Provider<FeedConverter> feedConverterProvider,
      Provider<ITunesLoader> iTunesLoaderProvider) {
    this.schedulerProvider = schedulerProvider;
    this.okHttpProvider = okHttpProvider;
    this.feedConverterProvider = feedConverterProvider;
    this.iTunesLoaderProvider = iTunesLoaderProvider;
  }

  @Override
  public FeedLoader get() {
    return newInstance(schedulerProvider.get(), okHttpProvider.get(),
        feedConverterProvider.get(), iTunesLoaderProvider.get());
  }

  public static FeedLoader_Factory create(Provider<Scheduler> schedulerProvider,
      Provider<OkHttpClient> okHttpProvider, Provider<FeedConverter> feedConverterProvider,
      Provider<ITunesLoader> iTunesLoaderProvider) {
    return new FeedLoader_Factory(schedulerProvider, okHttpProvider, feedConverterProvider,
        iTunesLoaderProvider);
  }

  /**
   * The argument order here must match the FeedLoader constructor, because all four parameters are
   * passed through positionally.
   */
  public static FeedLoader newInstance(Scheduler scheduler, OkHttpClient okHttp,
      FeedConverter feedConverter, ITunesLoader iTunesLoader) {
    return new FeedLoader(scheduler, okHttp, feedConverter, iTunesLoader);
  }
}
