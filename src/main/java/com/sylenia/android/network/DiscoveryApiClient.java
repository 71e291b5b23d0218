/*
 * Declares the Retrofit HTTP endpoints for finding podcasts: lookup by id, term search over all
 * fields or only descriptions for a country, a top-podcasts chart by language, genre, size and
 * explicit flag, and the podcast genre list. Retrofit turns each annotated method into a request
 * against the base URL of the Retrofit instance that creates it. Each method returns an RxJava
 * Single or Observable that emits the parsed response body.
 */
package com.sylenia.android.network;

import com.sylenia.android.data.model.discovery.ApiDiscoveredPodcastFeedWrapper;
import com.sylenia.android.feeds.itunes.ITunesGenreMap;
import com.sylenia.android.feeds.itunes.ITunesPodcastResultList;

import io.reactivex.Observable;
import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Rest api client definition
 */
public interface DiscoveryApiClient {

    @GET("/lookup")
    Observable<ITunesPodcastResultList> lookup(@Query("id") String itunesId);

    /**
     * The fixed query parameters in the path are kept, and the term and country arguments are
     * appended after them.
     */
    @GET("/search?media=podcast&entity=podcast")
    Single<ITunesPodcastResultList> search(@Query("term") String search, @Query("country") String country);

    @GET("/search?media=podcast&entity=podcast&attribute=descriptionTerm")
    Single<ITunesPodcastResultList> searchDescription(@Query("term") String search, @Query("country") String country);

    /**
     * Each path argument is URL-encoded into its placeholder, and the boolean is written as true
     * or false.
     */
    @GET("/{language}/rss/toppodcasts/limit={limit}/genre={genreId}/explicit={explicit}/json")
    Single<ApiDiscoveredPodcastFeedWrapper> getTopPodcasts(@Path("language") String language, @Path("limit") int limit, @Path("explicit") boolean explicit, @Path("genreId") String genreId);

    /**
     * The argument named itunesId is sent as the cc query parameter, next to the fixed id in the
     * path.
     */
    @GET("/WebObjects/MZStoreServices.woa/ws/genres?id=26")
    Observable<ITunesGenreMap> getPodcastCategories(@Query("cc") String itunesId);
}
