/*
 * Declares one Retrofit POST that sends a long url and emits the shortened link once, as a Single.
 */
package com.sylenia.android.network;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Rest api client of the link shortener. The path is relative, so it extends the path of the base
 * url.
 */
public interface BitlyApiClient {

    @POST("v4/shorten")
    Single<BitlyBitlink> shorten(@Body BitlyBitlinkBody body);
}
